/*
 * Rebuilds an AdConfigParcel from a parcel by walking the tagged fields up to the object's end
 * position. Field 1 is the muted flag, and 2 and 3 are the controller and ad binders. Any other id
 * is skipped, and a missing field keeps its default of false or null.
 */
package ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AdConfigParcelCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new AdConfigParcel[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        IBinder iBinder = null;
        IBinder adBinder = null;
        boolean startMuted = false;
        // Fields may come in any order, because each one is chosen by its id and not by its
        // position.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                startMuted = SafeParcelReader.readBoolean(parcel, header);
            } else if (fieldId == 2) {
                iBinder = SafeParcelReader.readIBinder(parcel, header);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                adBinder = SafeParcelReader.readIBinder(parcel, header);
            }
        }
        // Fails if reading stopped anywhere other than the end that the header recorded.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new AdConfigParcel(startMuted, iBinder, adBinder);
    }
}
