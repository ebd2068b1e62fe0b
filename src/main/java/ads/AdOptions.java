/*
 * Immutable settings for ad requests, filled in through the nested Builder and copied into final
 * fields when build is called. Builder defaults are image orientation 1, ad choices placement -1,
 * media aspect ratio 0, all three flags false and no video options. Setters accept any value
 * without checks and return the builder so calls can chain. Only the most recent value for a
 * setting is kept. Changing the builder after build does not change options that were already
 * built.
 */
package ads;

import com.google.android.gms.ads.VideoOptions;

@Deprecated
public final class AdOptions {
    private final int adChoicesPlacement;
    private final int imageOrientation;
    private final int mediaAspectRatio;
    private final boolean requestMultipleImages;
    private final boolean returnUrlsForImages;
    private final boolean startMuted;
    private final VideoOptions videoOptions;

    /**
     * Copies every setting out of the builder through its static accessors. build passes null as
     * the tag, and only the builder's values are used.
     */
    AdOptions(Builder builder, AccessTag tag) {
        this.startMuted = Builder.getStartMuted(builder);
        this.adChoicesPlacement = Builder.getAdChoicesPlacement(builder);
        this.mediaAspectRatio = Builder.getMediaAspectRatio(builder);
        this.requestMultipleImages = Builder.getRequestMultipleImages(builder);
        this.imageOrientation = Builder.getImageOrientation(builder);
        this.videoOptions = Builder.getVideoOptions(builder);
        this.returnUrlsForImages = Builder.getReturnUrlsForImages(builder);
    }

    public int getImageOrientation() {
        return this.imageOrientation;
    }

    @Deprecated
    public int getAdChoicesPlacement() {
        return this.adChoicesPlacement;
    }

    public int getMediaAspectRatio() {
        return this.mediaAspectRatio;
    }

    /**
     * Null unless setVideoOptions was called on the builder.
     */
    public VideoOptions getVideoOptions() {
        return this.videoOptions;
    }

    public boolean getRequestMultipleImages() {
        return this.requestMultipleImages;
    }

    public boolean getStartMuted() {
        return this.startMuted;
    }

    public final boolean getReturnUrlsForImages() {
        return this.returnUrlsForImages;
    }

    /**
     * Holds the values in progress. A Builder can be reused: each build call makes a new AdOptions
     * from whatever values the builder holds at that moment.
     */
    public static final class Builder {
        private int imageOrientation = 1;
        /**
         * -1 is the placement reported when setAdChoicesPlacement is never called.
         */
        private int adChoicesPlacement = -1;
        private boolean requestMultipleImages = false;
        private boolean returnUrlsForImages = false;
        private boolean startMuted = false;
        private int mediaAspectRatio = 0;
        private VideoOptions videoOptions;

        /**
         * These static accessors are how the outer constructor reads the builder's private fields.
         */
        static int getImageOrientation(Builder builder) {
            return builder.imageOrientation;
        }

        static int getAdChoicesPlacement(Builder builder) {
            return builder.adChoicesPlacement;
        }

        static int getMediaAspectRatio(Builder builder) {
            return builder.mediaAspectRatio;
        }

        static VideoOptions getVideoOptions(Builder builder) {
            return builder.videoOptions;
        }

        static boolean getRequestMultipleImages(Builder builder) {
            return builder.requestMultipleImages;
        }

        static boolean getStartMuted(Builder builder) {
            return builder.startMuted;
        }

        static boolean getReturnUrlsForImages(Builder builder) {
            return builder.returnUrlsForImages;
        }

        /**
         * For example, new Builder().setStartMuted(true).build() gives startMuted true and
         * orientation 1, with every other setting at its default.
         */
        public AdOptions build() {
            return new AdOptions(this, null);
        }

        public Builder setImageOrientation(int imageOrientation) {
            this.imageOrientation = imageOrientation;
            return this;
        }

        @Deprecated
        public Builder setAdChoicesPlacement(int adChoicesPlacement) {
            this.adChoicesPlacement = adChoicesPlacement;
            return this;
        }

        public Builder setMediaAspectRatio(int mediaAspectRatio) {
            this.mediaAspectRatio = mediaAspectRatio;
            return this;
        }

        public Builder setReturnUrlsForImages(boolean returnUrlsForImages) {
            this.returnUrlsForImages = returnUrlsForImages;
            return this;
        }

        public Builder setRequestMultipleImages(boolean requestMultipleImages) {
            this.requestMultipleImages = requestMultipleImages;
            return this;
        }

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public Builder setVideoOptions(VideoOptions videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }
    }
}
