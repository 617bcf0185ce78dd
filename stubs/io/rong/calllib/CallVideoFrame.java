// Stands in for the RongCloud call SDK (io.rong.calllib): one camera frame as a GL OES texture.
package io.rong.calllib;

public class CallVideoFrame {
    private final int width;
    private final int height;
    private int oesTextureId;

    public CallVideoFrame(int width, int height, int oesTextureId) {
        this.width = width;
        this.height = height;
        this.oesTextureId = oesTextureId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getOesTextureId() {
        return oesTextureId;
    }

    public void setOesTextureId(int oesTextureId) {
        this.oesTextureId = oesTextureId;
    }
}
