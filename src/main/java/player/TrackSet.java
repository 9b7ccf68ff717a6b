package player;

import collect.FixedList;

/** The track groups on offer. */
public final class TrackSet implements BundleValue {
    public final FixedList<?> groups;

    public TrackSet(FixedList<?> groups) {
        this.groups = groups;
    }

    /** Which tracks of one group are selected. */
    public static final class Group implements BundleValue {
        public static final Creator CREATOR = bundle -> new Group(bundle.getBooleanArray(Integer.toString(0, 36)));

        public final boolean[] selected;

        public Group(boolean[] selected) {
            this.selected = selected;
        }
    }
}
