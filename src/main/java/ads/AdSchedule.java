/*
 * Holds one ad break as an immutable value: the time it plays, how many ads it has, per-ad arrays
 * of states, URIs and durations, a content resume offset and a server-side flag.
 */
package ads;

import android.net.Uri;

import player.BundleValue;

public final class AdSchedule {
    /** The ads played at one point of the content. */
    public static final class AdBreak implements BundleValue {
        public final long timeUs;
        public final int count;
        public final int[] states;
        public final Uri[] uris;
        public final long[] durationsUs;
        public final long contentResumeOffsetUs;
        public final boolean serverSideInserted;

        /**
         * The arrays are stored as given, not copied, so later changes made by the caller show
         * through.
         */
        public AdBreak(long timeUs, int count, int[] states, Uri[] uris, long[] durationsUs, long contentResumeOffsetUs,
                boolean serverSideInserted) {
            this.timeUs = timeUs;
            this.count = count;
            this.states = states;
            this.uris = uris;
            this.durationsUs = durationsUs;
            this.contentResumeOffsetUs = contentResumeOffsetUs;
            this.serverSideInserted = serverSideInserted;
        }

        /**
         * Bundle keys are the field index in base 36, so 0 gives "0" and 11 gives "b".
         */
        public static String fieldKey(int i) {
            return Integer.toString(i, 36);
        }
    }
}
