/*
 * Parcels a URL task as nothing but its params array: writeToParcel writes the array, and the
 * Parcel constructor reads it back in the same order.
 */
package com.valtavo.task;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A task whose params are urls, fetched as text. It is parcelled with its urls.
 */
public abstract class UrlFetchTask<Result> extends Task<String, String, Result, String>
        implements Parcelable {

    protected UrlFetchTask() {
    }

    protected UrlFetchTask(Parcel parcel) {
        // Must read exactly what writeToParcel wrote, in the same order; any field a subclass adds
        // needs its own write and read.
        params = parcel.createStringArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(params);
    }
}
