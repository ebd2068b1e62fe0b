/*
 * A FrameLayout that keeps an image scale type and a media content object supplied through
 * setters. Each setter only stores its value on the view.
 */
package ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.MediaContent;

@Deprecated
public class MediaView extends FrameLayout {
    private ImageView.ScaleType imageScaleType;
    private MediaContent mediaContent;

    public MediaView(Context context) {
        super(context);
    }

    /**
     * Stores the type without checking it; null is accepted.
     */
    public void setImageScaleType(ImageView.ScaleType scaleType) {
        this.imageScaleType = scaleType;
    }

    public void setMediaContent(MediaContent content) {
        this.mediaContent = content;
    }
}
