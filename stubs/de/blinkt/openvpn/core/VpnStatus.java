// Stand-in for the OpenVPN engine library's state hub (de.blinkt.openvpn.core), which no registry
// serves: the engine reports its states here and the listeners get each one.
package de.blinkt.openvpn.core;

import com.valtavo.resources.StringResources;

import java.util.ArrayList;
import java.util.List;

public final class VpnStatus {

    private static final List<StateListener> listeners = new ArrayList<>();
    private static String lastState = "NOTCONNECTED";
    private static String lastMessage = "";
    private static int lastResId = StringResources.state_disconnected;
    private static ConnectionStatus lastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;

    private VpnStatus() {
    }

    /** Registers the listener and tells it the last state reported. */
    public static synchronized void addStateListener(StateListener listener) {
        listeners.add(listener);
        listener.updateState(lastState, lastMessage, lastResId, lastLevel);
    }

    public static synchronized void removeStateListener(StateListener listener) {
        listeners.remove(listener);
    }

    /** Reports a state to every listener and keeps it as the last one. */
    public static synchronized void updateStateString(String state, String message, int resId,
                                                      ConnectionStatus level) {
        lastState = state;
        lastMessage = message;
        lastResId = resId;
        lastLevel = level;
        for (StateListener listener : new ArrayList<>(listeners)) {
            listener.updateState(state, message, resId, level);
        }
    }
}
