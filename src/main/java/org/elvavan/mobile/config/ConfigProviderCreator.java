/*
 * Lets Android rebuild AnonymousConfigProvider objects when unparcelling, by handing the Parcel to
 * the provider's Parcel constructor and making typed arrays of the requested size.
 */
package org.elvavan.mobile.config;

import android.os.Parcel;
import android.os.Parcelable;

final class ConfigProviderCreator implements Parcelable.Creator<AnonymousConfigProvider> {
    @Override
    public AnonymousConfigProvider createFromParcel(Parcel source) {
        return new AnonymousConfigProvider(source);
    }

    @Override
    public AnonymousConfigProvider[] newArray(int size) {
        return new AnonymousConfigProvider[size];
    }
}
