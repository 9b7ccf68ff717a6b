package source;

import player.BundleValue;
import player.MediaFormat;

/** Formats of the same content, under one label. */
public final class FormatGroup implements BundleValue {
    public final String label;
    public final MediaFormat[] formats;

    public FormatGroup(String label, MediaFormat[] formats) {
        this.label = label;
        this.formats = formats;
    }
}
