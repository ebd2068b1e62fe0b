/*
 * Checks the ad classes under Robolectric. Two parcelable types are written to a Parcel and read
 * back, AdOptions.Builder is built several times to show which values it keeps, and MediaView is
 * checked for holding what its setters were given. roundTrip and readBack share the parcel steps,
 * and held reads MediaView's private fields by reflection.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Rewinds to the start before reading, because writing leaves the position at the end of the
     * data and createFromParcel would otherwise read from there.
     */
    private static <T> T readBack(Parcel parcel, Parcelable.Creator<T> creator) {
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    /**
     * Writes with no flags into a fresh Parcel and reads it back through the given creator, so
     * each test compares what came out with what went in.
     */
    private static <T> T roundTrip(Parcelable written, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        written.writeToParcel(parcel, 0);
        return readBack(parcel, creator);
    }

    @Test
    public void configParcelComesBackWithItsBinders() {
        Binder controller = new Binder();
        Binder ad = new Binder();
        // assertSame shows the reader hands back the very binders that were written, not copies.
        AdConfigParcel read = roundTrip(new AdConfigParcel(true, controller, ad), AdConfigParcel.CREATOR);
        assertTrue(read.getStartMuted());
        assertSame(controller, read.getVideoController().asBinder());
        assertSame(ad, read.getAdInterface().asBinder());

        // Null binders read back as null interfaces, and the false flag stays false.
        AdConfigParcel empty = roundTrip(new AdConfigParcel(false, null, null), AdConfigParcel.CREATOR);
        assertFalse(empty.getStartMuted());
        assertNull(empty.getVideoController());
        assertNull(empty.getAdInterface());
    }

    @Test
    public void interfaceParcelComesBackAndSkipsUnknownFields() {
        Binder binder = new Binder();
        AdInterfaceParcel read = roundTrip(new AdInterfaceParcel(true, binder), AdInterfaceParcel.CREATOR);
        assertTrue(read.getMediaEnabled());
        assertSame(binder, read.getAdInterface().asBinder());

        // The parcel is built by hand: an unknown field id 9 comes before field 1, so the reader
        // has to skip a field it does not know and still find the boolean.
        Parcel parcel = Parcel.obtain();
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeIBinder(parcel, 9, new Binder(), false);
        SafeParcelWriter.writeBoolean(parcel, 1, true);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        AdInterfaceParcel skipped = readBack(parcel, AdInterfaceParcel.CREATOR);
        assertTrue(skipped.getMediaEnabled());
        // No binder field was written, so the interface stays null, and a position equal to
        // dataSize shows that the whole object, header included, was read.
        assertNull(skipped.getAdInterface());
        assertEquals(parcel.dataSize(), parcel.dataPosition());
    }

    @Test
    public void optionsBuilderKeepsDefaultsAndSetValuesAcrossBuilds() {
        AdOptions.Builder builder = new AdOptions.Builder();
        // A build with nothing set gives the defaults: orientation 1, AdChoices placement -1,
        // aspect ratio 0, every flag false and no video options.
        AdOptions defaults = builder.build();
        assertEquals(1, defaults.getImageOrientation());
        assertEquals(-1, defaults.getAdChoicesPlacement());
        assertEquals(0, defaults.getMediaAspectRatio());
        assertFalse(defaults.getRequestMultipleImages() || defaults.getReturnUrlsForImages() || defaults.getStartMuted());
        assertNull(defaults.getVideoOptions());

        VideoOptions video = new VideoOptions.Builder().build();
        AdOptions set = builder.setImageOrientation(2).setAdChoicesPlacement(3).setMediaAspectRatio(4)
                .setRequestMultipleImages(true).setReturnUrlsForImages(true).setStartMuted(true)
                .setVideoOptions(video).build();
        assertEquals(2, set.getImageOrientation());
        assertEquals(3, set.getAdChoicesPlacement());
        assertEquals(4, set.getMediaAspectRatio());
        assertTrue(set.getRequestMultipleImages() && set.getReturnUrlsForImages() && set.getStartMuted());
        assertSame(video, set.getVideoOptions());
        // The first build still has orientation 1 after the builder changed, so each build is a
        // separate AdOptions.
        assertEquals(1, defaults.getImageOrientation());

        // Only orientation is set here; the placement 3 from the earlier chain carries over, and
        // set still reports 2.
        AdOptions again = builder.setImageOrientation(5).build();
        assertEquals(5, again.getImageOrientation());
        assertEquals(3, again.getAdChoicesPlacement());
        assertEquals(2, set.getImageOrientation());
    }

    @Test
    public void mediaViewHoldsContentAndScaleType() throws Exception {
        MediaView view = new MediaView(RuntimeEnvironment.getApplication());
        // A proxy whose every method returns null is enough here, because only its identity is
        // compared.
        MediaContent content = (MediaContent) Proxy.newProxyInstance(
                MediaContent.class.getClassLoader(), new Class<?>[] {MediaContent.class}, (proxy, method, args) -> null);
        view.setMediaContent(content);
        view.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        assertSame(content, held(view, "mediaContent"));
        assertSame(ImageView.ScaleType.CENTER_CROP, held(view, "imageScaleType"));
    }

    /**
     * Reads a private field of the view by name, so the test can see what the setters stored.
     */
    private static Object held(MediaView view, String name) throws Exception {
        Field field = MediaView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(view);
    }
}
