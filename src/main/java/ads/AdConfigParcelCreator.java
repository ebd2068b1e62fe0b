package ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import parceling.ParcelReader;

public final class AdConfigParcelCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new AdConfigParcel[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Fields are read in any order until the object end, and a field seen twice keeps its last
        // value.
        int end = ParcelReader.readObjectEnd(parcel);
        IBinder iBinder = null;
        IBinder adBinder = null;
        boolean startMuted = false;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            int fieldId = ParcelReader.fieldId(header);
            if (fieldId == 1) {
                startMuted = ParcelReader.readBoolean(parcel, header);
            } else if (fieldId == 2) {
                iBinder = ParcelReader.readBinder(parcel, header);
            } else if (fieldId != 3) {
                ParcelReader.skipField(parcel, header);
            } else {
                adBinder = ParcelReader.readBinder(parcel, header);
            }
        }
        ParcelReader.checkEnd(parcel, end);
        return new AdConfigParcel(startMuted, iBinder, adBinder);
    }
}
