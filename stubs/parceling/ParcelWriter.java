/*
 * Stand-in for the ads SDK's field-tagged parcel writer, which can't be had here. An object is its
 * byte length followed by its fields; a field is its id, its byte length and its value, so that a
 * reader can skip a field it doesn't know.
 */
package parceling;

import android.os.IBinder;
import android.os.Parcel;

public final class ParcelWriter {
    private ParcelWriter() {
    }

    /** Starts an object and returns the position of its length, which endObject fills in. */
    public static int beginObject(Parcel parcel) {
        int header = parcel.dataPosition();
        parcel.writeInt(0);
        return header;
    }

    public static void endObject(Parcel parcel, int header) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(header);
        parcel.writeInt(end - header - 4);
        parcel.setDataPosition(end);
    }

    public static void writeBoolean(Parcel parcel, int id, boolean value) {
        int header = beginField(parcel, id);
        parcel.writeInt(value ? 1 : 0);
        endObject(parcel, header);
    }

    /** A null binder writes an empty field when writeNull is set, and no field otherwise. */
    public static void writeBinder(Parcel parcel, int id, IBinder binder, boolean writeNull) {
        if (binder == null && !writeNull) {
            return;
        }
        int header = beginField(parcel, id);
        if (binder != null) {
            parcel.writeStrongBinder(binder);
        }
        endObject(parcel, header);
    }

    private static int beginField(Parcel parcel, int id) {
        parcel.writeInt(id);
        return beginObject(parcel);
    }
}
