// Stands in for the RongCloud IM kit's picture picker (io.rong.imkit.picture.config): what the picker offers.
package io.rong.imkit.picture.config;

public final class PictureMimeType {
    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }
}
