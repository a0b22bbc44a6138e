/*
 * A Parcelable that describes a VPN app by its display name, package name and connection status,
 * and is carried in broadcast extras. writeToParcel and the Parcel constructor used by CREATOR
 * must keep the same order of name, package name, then status, or the values are read into the
 * wrong fields. Status is the only mutable field.
 */
package se.ixdelio.api.vpn;

import android.os.Parcel;
import android.os.Parcelable;

public final class VpnClient implements Parcelable {

    public static final Parcelable.Creator<VpnClient> CREATOR = new Parcelable.Creator<VpnClient>() {
        @Override
        public VpnClient createFromParcel(Parcel source) {
            return new VpnClient(source);
        }

        @Override
        public VpnClient[] newArray(int size) {
            return new VpnClient[size];
        }
    };

    public static final int STATUS_CONNECTED = 1;
    public static final int STATUS_DISCONNECTED = 2;

    private final String name;
    private final String packageName;
    /**
     * New instances start as STATUS_DISCONNECTED, and setStatus accepts any int, not only the two
     * constants.
     */
    private int status = STATUS_DISCONNECTED;

    protected VpnClient(Parcel in) {
        name = in.readString();
        packageName = in.readString();
        status = in.readInt();
    }

    public VpnClient(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(packageName);
        dest.writeInt(status);
    }

}
