package com.valtavo.ui.base;

public abstract class VpnFragment extends BaseFragment {

    public VpnActivity getVpnActivity() {
        // Throws ClassCastException when getActivity() returns something other than a VpnActivity.
        return (VpnActivity) getActivity();
    }

}
