/*
 * Gives fixed int layout ids so code can name the main activity and fragment layouts.
 */
package com.valtavo.resources;

/**
 * Layout ids, pinned to these values in res/values/public.xml. They follow the support library's
 * layouts, in alphabetical order of name.
 */
public final class LayoutRes
{
    public static final int activity_main = 0x7f04001c;
    public static final int fragment_main = 0x7f04001d;
}
