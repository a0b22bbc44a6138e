// Stand-in for the OpenVPN engine library's profile store (de.blinkt.openvpn.core), which no
// registry serves. It keeps the profiles in a file of the app's private storage, and whether the
// profile is to stay connected in the engine's preferences.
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
    static final String KEY = "profile-to-connect";

    private final ArrayList<VpnProfile> profiles = new ArrayList<>();

    /** The store, as saved in the app's private storage. */
    public static ProfileManager getInstance(Context context) {
        // Reads a new store from the file on each call, so unsaved additions are not seen by the
        // next call; the library keeps one shared instance.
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

    public Collection<VpnProfile> getProfiles() {
        return profiles;
    }

    public void addProfile(VpnProfile profile) {
        profiles.add(profile);
    }

    /** Saves the store with that profile. */
    public void saveProfile(Context context, VpnProfile profile) {
        saveProfileList(context);
    }

    /** Saves the store. */
    public void saveProfileList(Context context) {
        try (ObjectOutputStream out = new ObjectOutputStream(
                context.openFileOutput(FILE, Context.MODE_PRIVATE))) {
            out.writeObject(profiles);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static void setProfileToConnect(Context context, boolean connect) {
        context.getSharedPreferences("openvpn", Context.MODE_PRIVATE).edit()
                .putBoolean(KEY, connect).commit();
    }

    static boolean isProfileToConnect(Context context) {
        return context.getSharedPreferences("openvpn", Context.MODE_PRIVATE).getBoolean(KEY, false);
    }

    /** Marks the profile as no longer to be connected; the library spells the name so. */
    public static void setConntectedVpnProfileDisconnected(Context context) {
        setProfileToConnect(context, false);
    }
}
