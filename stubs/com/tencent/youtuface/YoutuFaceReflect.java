package com.tencent.youtuface;

// Stand-in for the Youtu face library's pose check (its native face model can't be had). Without
// the model no closed eyes are ever found: every frame checks as 0 ("eyes open"), and a frame
// that is not a whole NV21 image of the given size as -1 (error).

public class YoutuFaceReflect {
    private static final YoutuFaceReflect INSTANCE = new YoutuFaceReflect();

    public static YoutuFaceReflect getInstance() {
        return INSTANCE;
    }

    /** 1 eyes closed, 0 not, anything else an error. */
    public int FRPoseCheck(byte[] nv21, int width, int height, String tag) {
        if (nv21 == null || width <= 0 || height <= 0 || nv21.length < width * height * 3 / 2) {
            return -1;
        }
        return 0;
    }
}
