/*
 * A track format holding an id and a MIME type, which CREATOR rebuilds from a bundle.
 */
package player;

/** The format of one track. */
public final class MediaFormat implements BundleValue {
    /**
     * Reads keys "0" and "1"; a key absent from the bundle gives null for that field.
     */
    public static final Creator CREATOR =
            bundle -> new MediaFormat(bundle.getString(Integer.toString(0, 36)), bundle.getString(Integer.toString(1, 36)));

    public final String id;
    public final String mimeType;

    public MediaFormat(String id, String mimeType) {
        this.id = id;
        this.mimeType = mimeType;
    }
}
