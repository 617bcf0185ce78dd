package com.tencent.youtulivecheck;

// Stand-in for the Youtu liveness library (its native face model can't be had). Without the
// model it finds no face: detection answers null ("no face"). Between StartLiveCheck and
// EndLiveCheck it keeps the last camera frame, and GetResultLiveCheckImage gives that frame as a
// grey image (the Y plane of the NV21 data).

import android.graphics.Bitmap;

public class YoutuLiveCheck {
    private static int safetyLevel = 1;

    private boolean initialised;
    private boolean checking;
    private byte[] lastFrame;
    private int lastWidth;
    private int lastHeight;

    /** What the model reports of one face. */
    public static class FaceStatus {
        public int x;
        public int y;
        public int w;
        public int h;
        public float pitch;
        public float yaw;
        public float roll;
        /** Visibility of the 90 face points, 0..1. */
        public float[] pointsVis = new float[90];
        public float blur_score;
        public float illumination_score;
        public int liveness_eye;
        public int liveness_mouth;
        public int liveness_head;
    }

    public static synchronized int getSafetyLevel() {
        return safetyLevel;
    }

    public static synchronized void setSafetyLevel(int level) {
        safetyLevel = level;
    }

    public synchronized void DoDetectionInit() {
        initialised = true;
        lastFrame = null;
    }

    /** Keeps the frame while a live check runs; finds no face (null). */
    public synchronized FaceStatus DoDetectionProcessWithRotation(byte[] nv21, int width, int height, boolean rotate,
                                                                  String tag, float[] score) {
        if (!initialised || nv21 == null || nv21.length < width * height) {
            return null;
        }
        if (checking) {
            lastFrame = nv21.clone();
            lastWidth = width;
            lastHeight = height;
        }
        if (score != null && score.length > 0) {
            score[0] = 0f;
        }
        return null;
    }

    public synchronized void StartLiveCheck() {
        checking = true;
    }

    public synchronized void EndLiveCheck() {
        checking = false;
    }

    /** The last kept frame as a grey image, or null when none was kept. */
    public synchronized Bitmap GetResultLiveCheckImage() {
        if (lastFrame == null) {
            return null;
        }
        int[] pixels = new int[lastWidth * lastHeight];
        for (int i = 0; i < pixels.length; i++) {
            int y = lastFrame[i] & 0xff;
            pixels[i] = 0xff000000 | (y << 16) | (y << 8) | y;
        }
        return Bitmap.createBitmap(pixels, lastWidth, lastHeight, Bitmap.Config.ARGB_8888);
    }
}
