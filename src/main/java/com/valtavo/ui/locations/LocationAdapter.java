/*
 * Feeds a flat list of Cluster locations to a single-choice list, one row each. The dialog
 * fragment passes its list in at construction and reads rows back by position through getLocation.
 * getView fills each checked row with the location's country and name.
 */
package com.valtavo.ui.locations;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.valtavo.model.Cluster;

import java.util.List;

public final class LocationAdapter extends BaseAdapter {
    private List<Cluster> items;
    /**
     * Used only to reach the activity for the layout inflater, so rows can be built only while the
     * fragment is attached.
     */
    final LocationsDialogFragment fragment;

    public LocationAdapter(final LocationsDialogFragment fragment, final List<Cluster> items) {
        super();
        this.fragment = fragment;
        this.items = items;
    }

    public Cluster getLocation(final int position) {
        return this.items.get(position);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(final int pos) {
        return getLocation(pos);
    }

    @Override
    public long getItemId(final int pos) {
        // The row position doubles as the id.
        return pos;
    }

    @Override
    public View getView(final int pos, final View convertView, final ViewGroup parent) {
        // Reuses a recycled row when given; otherwise inflates the platform single-choice layout,
        // whose root is a CheckedTextView, which the cast below relies on.
        final View view = convertView == null
                ? LayoutInflater.from(this.fragment.getActivity()).inflate(
                android.R.layout.simple_list_item_single_choice,
                parent,
                false)
                : convertView;
        final Cluster location = getLocation(pos);
        final CheckedTextView tv = ((CheckedTextView) view);
        // A null or empty name shows the country alone. Otherwise it shows "country, name",
        // e.g. "France, Paris".
        if (TextUtils.isEmpty(location.name)) {
            tv.setText(location.country);
        }
        else {
            tv.setText(location.country + ", " + location.name);
        }
        return view;
    }
}
