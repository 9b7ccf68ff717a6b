/*
 * Groups a seek listener with an immutable snapshot of where playback stands. The snapshot names
 * the window and the period both by uid and by index, next to the media entry, two positions in
 * milliseconds and the ad group and ad indices.
 */
package player;

public final class Playback {
    /**
     * With one abstract method, Kotlin can build this listener from a lambda, as the codec test
     * does.
     */
    public interface Listener {
        void onSeekProcessed();
    }

    /** Where playback stands: item, period, positions and the ad playing, if any. */
    public static final class PositionState implements BundleValue {
        public final Object windowUid;
        public final int windowIndex;
        public final MediaEntry mediaEntry;
        public final Object periodUid;
        public final int periodIndex;
        public final long positionMs;
        public final long contentPositionMs;
        public final int adGroupIndex;
        public final int adIndexInGroup;

        public PositionState(Object windowUid, int windowIndex, MediaEntry mediaEntry, Object periodUid, int periodIndex,
                long positionMs, long contentPositionMs, int adGroupIndex, int adIndexInGroup) {
            this.windowUid = windowUid;
            this.windowIndex = windowIndex;
            this.mediaEntry = mediaEntry;
            this.periodUid = periodUid;
            this.periodIndex = periodIndex;
            this.positionMs = positionMs;
            this.contentPositionMs = contentPositionMs;
            this.adGroupIndex = adGroupIndex;
            this.adIndexInGroup = adIndexInGroup;
        }

        /**
         * Turns a field number into its bundle key in base 36, so 9 gives "9" and 10 gives "a".
         */
        public static String fieldKey(int i) {
            return Integer.toString(i, 36);
        }
    }
}
