package com.valtavo.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    /**
     * Layout id is used to define the root view of the fragment, if positive,
     * {@code BaseFragment#bindViews} is called accordingly
     */
    protected abstract int getLayoutId();

    /**
     * Text handed to the action bar when this fragment becomes current
     */
    protected abstract String getToolbarSubtitle();

    /**
     * Flag handed to the action bar when this fragment becomes current
     */
    protected abstract boolean showsHomeAsUp();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        // Zero or negative ids inflate nothing, and the null root skips bindViews.
        if (getLayoutId() > 0) {
            // false: the returned view is not added to container here.
            rootView = inflater.inflate(getLayoutId(), container, false);
            if (rootView != null) {
                bindViews(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Called in order to find and attach essential element to the UI,
     * this method will be called only if a valid layout id is provided.
     *
     * @param rootView the inflated root view
     */
    protected abstract void bindViews(View rootView);

    /**
     * Override to intercept back press, return true if you want to consume the event
     */
    protected boolean interceptsBackPress() {
        // Default false leaves the back press to BaseActivity.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Calls onBackPressed of getActivity(), so interceptsBackPress also covers the home item when
            // that is a BaseActivity.
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
