/*
 * Protocol values mapped to display names, kept in insertion order: udp, then tcp.
 */
package com.valtavo.ui.settings;

import java.util.LinkedHashMap;

final class ProtocolNames extends LinkedHashMap<String, String> {
    ProtocolNames() {
        this.put("udp", "UDP");
        this.put("tcp", "TCP");
    }
}
