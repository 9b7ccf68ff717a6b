/*
 * A percentage rating whose no-argument constructor delegates with -1.
 */
package player;

public final class PercentRating implements BundleValue {
    /** -1 when not rated. */
    public final float percent;

    public PercentRating() {
        this(-1f);
    }

    public PercentRating(float percent) {
        this.percent = percent;
    }
}
