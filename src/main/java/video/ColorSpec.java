package video;

import player.BundleValue;

/** Colour space, range and transfer of a video, with its HDR static info. */
public final class ColorSpec implements BundleValue {
    public final int colorSpace;
    public final int colorRange;
    public final int colorTransfer;
    public final byte[] hdrStaticInfo;

    public ColorSpec(int colorSpace, int colorRange, int colorTransfer, byte[] hdrStaticInfo) {
        this.colorSpace = colorSpace;
        this.colorRange = colorRange;
        this.colorTransfer = colorTransfer;
        this.hdrStaticInfo = hdrStaticInfo;
    }

    public static String fieldKey(int i) {
        return Integer.toString(i, 36);
    }
}
