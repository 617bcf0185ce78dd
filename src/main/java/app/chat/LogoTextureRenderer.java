/*
 * Deletes the stored GL texture once and zeroes the id, so repeated calls do nothing.
 */
package app.chat;

import android.opengl.GLES20;

/**
 * 通话视频帧上的水印纹理；release 在通话结束时释放它。
 */
public class LogoTextureRenderer {
    private static int textureId;

    public static void release() {
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
    }
}
