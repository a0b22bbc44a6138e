/*
 * Declares an empty final class with only a public no-argument constructor.
 */
package com.valtavo.resources;

public final class ResourceRoot
{
    public ResourceRoot()
    {
    }
}
