/*
 * Stand-in for the ads SDK's field-tagged parcel reader, which can't be had here. It reads what
 * ParcelWriter writes: an object's length, then fields of id, length and value.
 */
package parceling;

import android.os.BadParcelableException;
import android.os.IBinder;
import android.os.Parcel;

public final class ParcelReader {
    private ParcelReader() {
    }

    /** Reads an object's length and returns the position where the object ends. */
    public static int readObjectEnd(Parcel parcel) {
        int length = parcel.readInt();
        return parcel.dataPosition() + length;
    }

    /** Reads a field's header, which is its id; its length follows. */
    public static int readFieldHeader(Parcel parcel) {
        return parcel.readInt();
    }

    public static int fieldId(int header) {
        return header;
    }

    public static boolean readBoolean(Parcel parcel, int header) {
        int end = readObjectEnd(parcel);
        boolean value = parcel.readInt() != 0;
        parcel.setDataPosition(end);
        return value;
    }

    /** An empty field gives null. */
    public static IBinder readBinder(Parcel parcel, int header) {
        int end = readObjectEnd(parcel);
        IBinder binder = end > parcel.dataPosition() ? parcel.readStrongBinder() : null;
        parcel.setDataPosition(end);
        return binder;
    }

    public static void skipField(Parcel parcel, int header) {
        parcel.setDataPosition(readObjectEnd(parcel));
    }

    public static void checkEnd(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new BadParcelableException("Object ends at " + end + ", read up to " + parcel.dataPosition());
        }
    }
}
