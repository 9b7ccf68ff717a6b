/*
 * A thumbs rating in which the rated flag separates an unrated value from thumbs down.
 */
package player;

public final class ThumbsRating implements BundleValue {
    public final boolean rated;
    public final boolean thumbsUp;

    public ThumbsRating() {
        rated = false;
        thumbsUp = false;
    }

    /**
     * Any explicit choice, up or down, counts as rated.
     */
    public ThumbsRating(boolean thumbsUp) {
        rated = true;
        this.thumbsUp = thumbsUp;
    }

    public static String fieldKey(int i) {
        return Integer.toString(i, 36);
    }
}
