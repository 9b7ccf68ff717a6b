package player;

import android.net.Uri;

/** One playable item, known by its id. */
public final class MediaEntry implements BundleValue {
    public static final Creator CREATOR = bundle -> new MediaEntry(bundle.getString(Integer.toString(0, 36), ""));

    public final String mediaId;

    public MediaEntry(String mediaId) {
        this.mediaId = mediaId;
    }

    /** What was asked for: a uri or a search query. */
    public static final class RequestInfo implements BundleValue {
        public final Uri uri;
        public final String query;

        public RequestInfo(Builder builder) {
            uri = builder.uri;
            query = builder.query;
        }

        public static String fieldKey(int i) {
            return Integer.toString(i, 36);
        }

        public static final class Builder {
            public Uri uri;
            public String query;
        }
    }
}
