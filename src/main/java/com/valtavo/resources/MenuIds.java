/*
 * Holds seven int constants keyed by menu name and has no other behavior.
 */
package com.valtavo.resources;

public final class MenuIds
{
    /**
     * Values climb by one from 0x7f100000, following the alphabetical order of the names.
     */
    public static final int allowed_apps = 0x7f100000;
    public static final int configmenu = 0x7f100001;
    public static final int connections = 0x7f100002;
    public static final int import_menu = 0x7f100003;
    public static final int logmenu = 0x7f100004;
    public static final int main_menu = 0x7f100005;
    public static final int vpnpreferences_menu = 0x7f100006;

    public MenuIds()
    {
    }
}
