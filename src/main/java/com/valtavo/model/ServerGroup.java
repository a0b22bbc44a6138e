/*
 * Named group holding a list of Cluster entries; the list starts empty and can be filled.
 */
package com.valtavo.model;

import java.util.ArrayList;
import java.util.List;

public final class ServerGroup {
    public final String name;
    public final List<Cluster> servers;

    public ServerGroup(String name) {
        servers = new ArrayList<>();
        this.name = name;
    }
}
