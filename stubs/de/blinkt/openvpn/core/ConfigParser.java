// Stand-in for the OpenVPN engine library's config parser (de.blinkt.openvpn.core), which no
// registry serves. It reads the client options that pick the server: remote, proto and port.
package de.blinkt.openvpn.core;

import de.blinkt.openvpn.VpnProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public class ConfigParser {

    private String host;
    private String port = "1194";
    private String proto = "udp";

    /** Reads an OpenVPN client config. */
    public void parseConfig(Reader reader) throws IOException, ConfigParseError {
        BufferedReader in = new BufferedReader(reader);
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            if ("remote".equals(words[0])) {
                if (words.length < 2) {
                    throw new ConfigParseError("remote without a host");
                }
                // Each remote line overwrites the kept host, port and proto, so only the last
                // survives; the library keeps every remote as its own connection.
                host = words[1];
                if (words.length > 2) {
                    port = words[2];
                }
                if (words.length > 3) {
                    proto = words[3];
                }
            } else if ("proto".equals(words[0]) && words.length > 1) {
                proto = words[1];
            } else if ("port".equals(words[0]) && words.length > 1) {
                port = words[1];
            }
        }
    }

    /** Turns what was read into a profile with one remote. */
    public VpnProfile convertProfile() throws ConfigParseError {
        if (host == null) {
            throw new ConfigParseError("no remote in the config");
        }
        Connection connection = new Connection();
        connection.mServerName = host;
        connection.mServerPort = port;
        connection.mUseUdp = !proto.startsWith("tcp");
        VpnProfile profile = new VpnProfile();
        profile.mConnections = new Connection[]{connection};
        return profile;
    }
}
