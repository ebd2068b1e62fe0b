/*
 * Stand-in for the ads SDK's base of its parcelable classes, which can't be had here.
 */
package parceling;

import android.os.Parcelable;

public abstract class ParcelableBase implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
