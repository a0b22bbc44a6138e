/*
 * Main VPN screen: it collects credentials and a location, gets VPN permission through
 * PrepareVPNActivity, and then starts the tunnel with StartVpnTask. Helper classes in the package
 * share its package-private fields: the state listener writes connectionState and pendingAction,
 * the service connection stores the bound service, and every change goes through postStateUpdate
 * to UiMessageHandler, which redraws the header, inputs and buttons. Listeners are registered in
 * onCreate and removed in onDestroy, while the service is bound in onStart and unbound in onStop.
 * The intent actions action-connect and action-disconnect can start or stop the VPN without a tap.
 */
package com.valtavo.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavo.log.AppLog;
import com.valtavo.model.Cluster;
import com.valtavo.model.ConnectionState;
import com.valtavo.prefs.Prefs;
import com.valtavo.resources.LayoutRes;
import com.valtavo.resources.MenuIds;
import com.valtavo.resources.StringResources;
import com.valtavo.resources.ViewIds;
import com.valtavo.ui.base.VpnFragment;
import com.valtavo.ui.settings.SettingsActivity;

import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.StateListener;
import de.blinkt.openvpn.core.VpnStatus;

public abstract class MainFragment extends VpnFragment {

    /**
     * Set by VpnServiceConnection while bound and null otherwise; disconnecting and the no-network
     * redraw both check it before use.
     */
    OpenVPNService vpnService;
    /**
     * Non-null only while the connecting dialog is on screen; it also guards against opening a
     * second dialog.
     */
    private ProgressDialog progressDialog;
    View headerShade;
    private TextView headerTitle;
    private TextView headerInfo;
    /**
     * Written by this class and by VpnStateListener, and read by UiMessageHandler to pick the
     * screen layout; it is set to UNKNOWN in onCreate.
     */
    ConnectionState connectionState;
    /**
     * Helper objects are built once per fragment so that the same references can be unregistered
     * later.
     */
    private final ServiceConnection serviceConnection = new VpnServiceConnection(this);
    private final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PrefsChangeListener(this);
    private final LocationSelectionListener locationListener = new LocationSelectAdapter(this);
    private final StateListener stateListener = new VpnStateListener(this);
    /**
     * The handler is bound to the looper of the thread creating the fragment, so redraws posted
     * from status callbacks run on that thread.
     */
    private final Handler uiHandler = new Handler(new UiMessageHandler(this));
    private Button serverButton;
    protected EditText usernameField;
    protected EditText passwordField;
    CheckBox saveCredentialsCheckBox;
    Button connectButton;
    /**
     * Action from the launching intent that is still waiting for its matching state;
     * VpnStateListener clears it once that state is reached.
     */
    String pendingAction;

    @Override
    protected final boolean showsHomeAsUp() {
        return false;
    }

    @Override
    protected final int getLayoutId() {
        return LayoutRes.fragment_main;
    }

    final void disconnectVpn() {
        // The profile is marked disconnected first; the tunnel is stopped only when a bound
        // service exposes its management interface, otherwise only the mark is made.
        ProfileManager.setConntectedVpnProfileDisconnected(getActivity());
        if (vpnService != null && vpnService.getManagement() != null) {
            vpnService.getManagement().stopVPN(false);
        }
    }

    final void showConnectingDialog() {
        // The CONNECTING state is set only when a new dialog is created; a call while a dialog is
        // already showing changes nothing.
        if (progressDialog == null) {
            connectionState = ConnectionState.CONNECTING;

            progressDialog = new ProgressDialog(getContext());

            progressDialog.setTitle(getContext()
                    .getApplicationInfo()
                    .loadLabel(getContext()
                            .getPackageManager()));

            progressDialog.setMessage(getString(StringResources.connecting));
            progressDialog.setIndeterminate(true);
            // Back cannot close the dialog, so it goes away only through its disconnect button or
            // when a redraw for another state dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setButton(
                    ProgressDialog.BUTTON_NEGATIVE, getString(StringResources.disconnect),
                    new CancelDialogListener(this));
            progressDialog.show();
        }
    }

    /**
     * Subclasses supply the colors and button backgrounds; UiMessageHandler picks idle, connected
     * or error by state.
     */
    protected abstract int getIdleColor();

    protected abstract int getConnectedColor();

    protected abstract int getErrorColor();

    protected abstract int getConnectButtonBackground();

    protected abstract int getDisconnectButtonBackground();

    /**
     * Null or empty text hides the label completely instead of leaving a blank line.
     */
    private void setTextOrHide(TextView label, String text) {
        if (TextUtils.isEmpty(text)) {
            label.setVisibility(View.GONE);
        } else {
            label.setVisibility(View.VISIBLE);
            label.setText(text);
        }
    }

    void updateServerButton(Cluster location) {

        // Does nothing before bindViews has found the button. For example, country Germany with an
        // empty name shows "Germany", and with name Berlin it shows "Germany, Berlin".
        if (serverButton != null) {
            if (location == null) {
                serverButton.setText(StringResources.select_location);
            } else {
                if (TextUtils.isEmpty(location.name)) {
                    serverButton.setText(location.country);
                } else {
                    serverButton.setText(location.country + ", " + location.name);
                }
            }
        }
    }

    void updateHeader(String title, String message) {
        setTextOrHide(headerTitle, title);
        setTextOrHide(headerInfo, message);
    }

    /**
     * Must run after bindViews, since the views are used without null checks.
     */
    void setInputsEnabled(boolean enable) {
        serverButton.setEnabled(enable);
        usernameField.setEnabled(enable);
        passwordField.setEnabled(enable);
        saveCredentialsCheckBox.setEnabled(enable);
    }

    final void dismissConnectingDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The message carries no data; the handler reads connectionState when it runs, so several
     * quick posts all draw the latest state.
     */
    final void postStateUpdate() {
        uiHandler.sendEmptyMessage(0);
    }

    /**
     * Typed credentials are copied into the profile before any check. Checks run in the order
     * username, password, location, and the first failure shows a toast and stops; only when all
     * pass does the permission step begin.
     */
    protected void validateAndConnect() {

        getVpnActivity().getVpnProfile().mUsername = usernameField.getText()
                .toString();

        getVpnActivity().getVpnProfile().mPassword = passwordField.getText()
                .toString();

        // Saving defaults to on and happens before the emptiness checks, so even rejected values
        // are stored.
        if (Prefs.getStore().getBoolean("save-vpn-credentials", true)) {
            Prefs.getStore().putString("vpn-username", getVpnActivity().getVpnProfile().mUsername);
            Prefs.getStore().putString("vpn-password", getVpnActivity().getVpnProfile().mPassword);
        }

        if (TextUtils.isEmpty(getVpnActivity().getVpnProfile().mUsername)) {
            Toast.makeText(
                    getActivity(), StringResources.username_field_cannot_be_empty,
                    Toast.LENGTH_SHORT)
                    .show();
            usernameField.requestFocus();
        } else if (TextUtils.isEmpty(getVpnActivity().getVpnProfile().mPassword)) {
            Toast.makeText(
                    getActivity(), StringResources.password_field_cannot_be_empty,
                    Toast.LENGTH_SHORT)
                    .show();
            passwordField.requestFocus();
        } else {
            // The location comes from the activity, not from the screen fields.
            if (getVpnActivity().getSelectedLocation() == null) {
                Toast.makeText(getActivity(), StringResources.select_location, Toast.LENGTH_SHORT)
                        .show();
            } else {
                prepareAndStartVpn();
            }
        }
    }

    private void prepareAndStartVpn() {
        // checkProfile returns a string resource id; only the no-error id proceeds, and any other
        // id is logged as a warning with its text while nothing starts.
        int ok = getVpnActivity().getVpnProfile()
                .checkProfile(getActivity());

        if (ok == StringResources.no_error_found) {
            Intent openvpnSettings = new Intent(getActivity(), PrepareVPNActivity.class);
            // Request code 70 ties this launch to onActivityResult; PrepareVPNActivity returns OK
            // when VPN permission is granted or already held.
            startActivityForResult(openvpnSettings, 70);
        } else {
            AppLog.warn(getString(ok));
        }
    }

    protected abstract Class<? extends OpenVPNService> getVpnServiceClass();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.info("MainFragment<onActivityResult>: " + requestCode + "/" + resultCode);

        // Any other request code, or a result other than OK such as a denied permission, leaves
        // the state and screen unchanged.
        if (requestCode == 70) {
            if (resultCode == Activity.RESULT_OK) {
                // Only an OK result from the permission step starts the tunnel.
                new StartVpnTask(this).execute(); // proceed starting the vpn service
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The state stays UNKNOWN until a status callback arrives; bindViews and onActivityCreated
        // treat only DISCONNECTED as a known idle state.
        connectionState = ConnectionState.UNKNOWN;

        getVpnActivity().addLocationListener(locationListener);

        // VpnStatus is a static registry, so this listener must be removed again in onDestroy.
        VpnStatus.addStateListener(stateListener);

        Prefs.getStore().addListener(prefsListener);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(MenuIds.main_menu, menu);
    }

    /**
     * Looks up the views, attaches listeners and fills the credentials. Saved credentials are used
     * only when the state is already DISCONNECTED; otherwise the fields show the current profile,
     * which holds what was last submitted.
     */
    @Override
    protected final void bindViews(View view) {

        ((ImageView) view.findViewById(ViewIds.headerMascot)).setImageResource(
                getMascotResource());

        headerShade = view.findViewById(ViewIds.headerShade);
        headerTitle = headerShade.findViewById(ViewIds.headerTitle);
        headerInfo = headerShade.findViewById(ViewIds.headerInformation);

        serverButton = view.findViewById(ViewIds.serverBtn);
        serverButton.setOnClickListener(new ConnectClickListener(this));

        // update location
        updateServerButton(getVpnActivity().getSelectedLocation());

        usernameField = view.findViewById(ViewIds.usernameField);

        passwordField = view.findViewById(ViewIds.passwordField);
        passwordField.setOnEditorActionListener(new UsernameImeListener(this));

        // UNKNOWN also takes the profile branch, so saved credentials appear only after a
        // disconnected status has been seen.
        if (ConnectionState.DISCONNECTED == connectionState) {
            AppLog.info("MainFragment<populate>: credentials from prefs");
            usernameField.setText(Prefs.getStore().getString("vpn-username", ""));
            passwordField.setText(Prefs.getStore().getString("vpn-password", ""));
        } else {
            AppLog.info("MainFragment<populate>: credentials from profile");
            usernameField.setText(getVpnActivity().getVpnProfile().mUsername);
            passwordField.setText(getVpnActivity().getVpnProfile().mPassword);
        }

        saveCredentialsCheckBox = view.findViewById(ViewIds.saveCredentialsCkb);

        // Defaults to checked, matching the default read in validateAndConnect.
        saveCredentialsCheckBox.setChecked(Prefs.getStore().getBoolean("save-vpn-credentials", true));
        saveCredentialsCheckBox.setOnCheckedChangeListener(new SaveCredentialsListener(this));

        connectButton = view.findViewById(ViewIds.connectBtn);
        connectButton.requestFocus();
        connectButton.setOnClickListener(new ConnectButtonListener(this));

        TextView signUpLabel = view.findViewById(ViewIds.createAccount);
        // The label text is wrapped in underline markup so it reads like a link.
        signUpLabel.setText(
                Html.fromHtml("<u>" + getString(StringResources.create_account) + "</u>"));
        signUpLabel.setOnClickListener(new ActionClickListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (ViewIds.menu_create_account == item.getItemId()) {
            openCreateAccount();
            return true;
        } else if (ViewIds.menu_homepage == item.getItemId()) {
            openHomepage();
            return true;
        } else if (ViewIds.menu_settings == item.getItemId()) {
            Intent i = new Intent(getContext(), SettingsActivity.class);
            // Settings is told whether the VPN is connected at this moment, not kept informed
            // afterwards.
            i.putExtra("is-vpn-connected", connectionState == ConnectionState.CONNECTED);
            startActivity(i);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    protected abstract int getMascotResource();

    protected final void openUrl(String url) {
        // Opens the url in whatever app handles ACTION_VIEW, in a task of its own.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    protected abstract void openCreateAccount();

    protected abstract void openHomepage();

    /**
     * Acts on the launching intent's action. A plain launch connects only when one-click connect
     * is on and both saved credentials are non-empty; action-connect uses the saved credentials
     * whatever that setting says; action-disconnect is only recorded here and carried out once the
     * service binds. Every automatic connect also needs the state to be DISCONNECTED already.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Cleared first so an action from an earlier launch is not applied again.
        pendingAction = null;

        final String action = getActivity().getIntent()
                .getAction();

        AppLog.info("MainFragment<onActivityCreated>: " + action);

        if (Intent.ACTION_MAIN.equals(action)) {
            if (ConnectionState.DISCONNECTED == connectionState) {
                if (Prefs.getStore().getBoolean("one_click_connect", false)) {
                    if (!TextUtils.isEmpty(Prefs.getStore().getString("vpn-username", ""))) {
                        if (!TextUtils.isEmpty(Prefs.getStore()
                                .getString("vpn-password", ""))) {
                            validateAndConnect();
                        }
                    }
                }
            }
        } else if ("action-connect".equals(action)) {
            // Recorded even when no connect starts, so a later CONNECTED report can still close
            // the screen when the intent asks for that.
            pendingAction = action;

            if (ConnectionState.DISCONNECTED == connectionState) {
                if (!TextUtils.isEmpty(Prefs.getStore().getString("vpn-username", ""))) {
                    if (!TextUtils.isEmpty(Prefs.getStore().getString("vpn-password", ""))) {
                        validateAndConnect();
                    }
                }
            }
        } else if ("action-disconnect".equals(action)) {
            // VpnServiceConnection performs the disconnect once the service binds.
            pendingAction = action;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // the fragment is being displayed; create a connection to the service
        final Intent serviceIntent = new Intent(getActivity(), getVpnServiceClass());
        // Binding with the START_SERVICE action and auto-create brings the service up if needed,
        // so its binder is available for disconnecting and for syncing state.
        serviceIntent.setAction(OpenVPNService.START_SERVICE);
        getActivity().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The unbind pairs with the bind in onStart; unbinding only releases this fragment's
     * connection.
     */
    @Override
    public void onStop() {
        super.onStop();

        // the fragment is no longer visible, so let go of the connection to the service
        getActivity().unbindService(serviceConnection);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each removal matches a registration made in onCreate, so the activity, the status
        // registry and the preferences no longer call this fragment.
        getVpnActivity().removeLocationListener(locationListener);

        VpnStatus.removeStateListener(stateListener);

        Prefs.getStore().removeListener(prefsListener);
    }
}
