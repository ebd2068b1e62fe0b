/*
 * Reads an AdInterfaceParcel from a parcel. It loops over the tagged fields until the end given by
 * the header: id 1 sets the flag and id 2 the binder, and anything else is skipped. Fields that
 * are absent stay false or null.
 */
package ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AdInterfaceParcelCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new AdInterfaceParcel[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        IBinder iBinder = null;
        boolean mediaEnabled = false;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                mediaEnabled = SafeParcelReader.readBoolean(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                iBinder = SafeParcelReader.readIBinder(parcel, header);
            }
        }
        // Throws if the fields read did not finish exactly at the recorded end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new AdInterfaceParcel(mediaEnabled, iBinder);
    }
}
