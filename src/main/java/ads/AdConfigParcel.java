/*
 * Carries a start-muted flag, an optional video controller and an optional ad binder across a
 * Binder parcel. The constructor turns the controller binder into an interface at once, while the
 * ad binder stays raw and is converted by getAdInterface each time it is asked for. writeToParcel
 * writes field ids 1, 2 and 3, which AdConfigParcelCreator reads back and passes to the same
 * constructor.
 */
package ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.u30;
import com.google.android.gms.internal.ads.v30;

import client.RemoteInterface;
import client.RemoteInterfaceStub;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

@Deprecated
public final class AdConfigParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AdConfigParcel> CREATOR = new AdConfigParcelCreator();
    private final IBinder adBinder;
    private final boolean startMuted;
    private final RemoteInterface videoController;

    /**
     * Package-private, so instances come from the creator while a parcel is read; either binder
     * may be null.
     */
    AdConfigParcel(boolean startMuted, IBinder controllerBinder, IBinder adBinder) {
        RemoteInterface controller;
        this.startMuted = startMuted;
        if (controllerBinder != null) {
            controller = RemoteInterfaceStub.asInterface(controllerBinder);
        } else {
            controller = null;
        }
        this.videoController = controller;
        this.adBinder = adBinder;
    }

    public final boolean getStartMuted() {
        return this.startMuted;
    }

    public final RemoteInterface getVideoController() {
        return this.videoController;
    }

    public final v30 getAdInterface() {
        IBinder iBinder = this.adBinder;
        if (iBinder == null) {
            return null;
        }
        // Builds a new wrapper around the stored binder on every call; a null binder gives null
        // instead.
        return u30.i5(iBinder);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBoolean(parcel, 1, getStartMuted());
        IInterface controller = this.videoController;
        // The controller is turned back into its binder. With writeNull set to false, a null
        // binder writes no field, so the reader keeps its null default.
        SafeParcelWriter.writeIBinder(parcel, 2, controller == null ? null : controller.asBinder(), false);
        SafeParcelWriter.writeIBinder(parcel, 3, this.adBinder, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
