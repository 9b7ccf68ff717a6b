/*
 * Video size limits, read from a bundle by the Builder and copied into an immutable params object.
 */
package selection;

import android.os.Bundle;

import player.BundleValue;

/** Limits on the video tracks to select. */
public final class SelectionParams implements BundleValue {
    public final int maxVideoWidth;
    public final int maxVideoHeight;

    public SelectionParams(Builder builder) {
        maxVideoWidth = builder.maxVideoWidth;
        maxVideoHeight = builder.maxVideoHeight;
    }

    public static final class Builder {
        int maxVideoWidth;
        int maxVideoHeight;

        /** Missing limits mean no limit. */
        public Builder(Bundle bundle) {
            // Keys "0" and "1" hold width and height; an absent key gives Integer.MAX_VALUE, which
            // no int width or height can exceed.
            maxVideoWidth = bundle.getInt(Integer.toString(0, 36), Integer.MAX_VALUE);
            maxVideoHeight = bundle.getInt(Integer.toString(1, 36), Integer.MAX_VALUE);
        }
    }
}
