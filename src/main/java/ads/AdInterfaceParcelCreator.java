package ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import parceling.ParcelReader;

public final class AdInterfaceParcelCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new AdInterfaceParcel[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Fields are read in any order until the position reaches this end mark.
        int end = ParcelReader.readObjectEnd(parcel);
        IBinder iBinder = null;
        boolean mediaEnabled = false;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            int fieldId = ParcelReader.fieldId(header);
            if (fieldId == 1) {
                mediaEnabled = ParcelReader.readBoolean(parcel, header);
            } else if (fieldId != 2) {
                ParcelReader.skipField(parcel, header);
            } else {
                iBinder = ParcelReader.readBinder(parcel, header);
            }
        }
        ParcelReader.checkEnd(parcel, end);
        return new AdInterfaceParcel(mediaEnabled, iBinder);
    }
}
