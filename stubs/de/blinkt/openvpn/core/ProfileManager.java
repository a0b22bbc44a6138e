// Stand-in for the OpenVPN engine library's profile store (de.blinkt.openvpn.core), which no
// registry serves. It keeps the profiles in a file of the app's private storage.
package de.blinkt.openvpn.core;

import android.content.Context;

import de.blinkt.openvpn.VpnProfile;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;

public class ProfileManager {

    private static final String FILE = "vpn-profiles";

    private final ArrayList<VpnProfile> profiles = new ArrayList<>();

    /** The store, as saved in the app's private storage. */
    public static ProfileManager a(Context context) {
        ProfileManager manager = new ProfileManager();
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(FILE))) {
            for (Object profile : (ArrayList<?>) in.readObject()) {
                manager.profiles.add((VpnProfile) profile);
            }
        } catch (IOException | ClassNotFoundException e) {
            // nothing saved yet
        }
        return manager;
    }

    public Collection<VpnProfile> a() {
        return profiles;
    }

    public void a(VpnProfile profile) {
        profiles.add(profile);
    }

    /** Saves the store with that profile. */
    public void b(Context context, VpnProfile profile) {
        c(context);
    }

    /** Saves the store. */
    public void c(Context context) {
        try (ObjectOutputStream out = new ObjectOutputStream(
                context.openFileOutput(FILE, Context.MODE_PRIVATE))) {
            out.writeObject(profiles);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
