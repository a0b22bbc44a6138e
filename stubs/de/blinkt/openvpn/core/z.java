// Stand-in for the OpenVPN engine library's state hub (de.blinkt.openvpn.core), which no registry
// serves: the engine reports its states here and the listeners get each one.
package de.blinkt.openvpn.core;

import com.valtavo.resources.StringResources;

import java.util.ArrayList;
import java.util.List;

public final class z {

    private static final List<ah> listeners = new ArrayList<>();
    private static String lastState = "NOTCONNECTED";
    private static String lastMessage = "";
    private static int lastResId = StringResources.state_disconnected;
    private static ac lastLevel = ac.LEVEL_NOTCONNECTED;

    private z() {
    }

    /** Registers the listener and tells it the last state reported. */
    public static synchronized void a(ah listener) {
        listeners.add(listener);
        listener.a(lastState, lastMessage, lastResId, lastLevel);
    }

    public static synchronized void b(ah listener) {
        listeners.remove(listener);
    }

    /** Reports a state to every listener and keeps it as the last one. */
    public static synchronized void a(String state, String message, int resId, ac level) {
        lastState = state;
        lastMessage = message;
        lastResId = resId;
        lastLevel = level;
        for (ah listener : new ArrayList<>(listeners)) {
            listener.a(state, message, resId, level);
        }
    }
}
