/*
 * Holder for server groups plus a plain array of host names, both publicly assignable.
 */
package com.valtavo.model;

import java.util.List;

public final class ServerList {
    public List<ServerGroup> groups;
    public String[] hosts;
}
