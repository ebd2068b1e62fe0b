/*
 * Pairs a media-enabled flag with an optional binder and writes them as parcel fields 1 and 2.
 * AdInterfaceParcelCreator reads them back into the package-private constructor. The binder is
 * kept raw and is only wrapped into an ad interface when getAdInterface is called.
 */
package ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.u30;
import com.google.android.gms.internal.ads.v30;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class AdInterfaceParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AdInterfaceParcel> CREATOR = new AdInterfaceParcelCreator();
    private final IBinder binder;
    private final boolean mediaEnabled;

    /**
     * Takes no copy and no check; a null binder is allowed and makes getAdInterface return null.
     */
    AdInterfaceParcel(boolean mediaEnabled, IBinder binder) {
        this.mediaEnabled = mediaEnabled;
        this.binder = binder;
    }

    public boolean getMediaEnabled() {
        return this.mediaEnabled;
    }

    public final v30 getAdInterface() {
        IBinder iBinder = this.binder;
        if (iBinder == null) {
            return null;
        }
        return u30.i5(iBinder);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBoolean(parcel, 1, getMediaEnabled());
        // A null binder is left out of the parcel rather than written as null, and the reader then
        // keeps null for it.
        SafeParcelWriter.writeIBinder(parcel, 2, this.binder, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
