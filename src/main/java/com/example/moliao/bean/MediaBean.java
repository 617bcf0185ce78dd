/*
 * Models a picture or video entry in the same way as CoverBean, except that the cover is held as
 * an Object. Any value can be stored there, and callers must cast it when they read it back.
 */
package com.example.moliao.bean;

public class MediaBean {

    public static final int TYPE_PICTURE = 0;
    public static final int TYPE_VIDEO = 1;

    /**
     * Both constructors assign cover and type, so these field defaults are never seen by callers.
     */
    private Object cover = "";
    private int type = 0;
    /**
     * Keeps "" when the two-argument constructor is used; only the three-argument form or
     * setVideoPath replaces it.
     */
    private String videoPath = "";

    public MediaBean(Object cover, int type) {
        this.cover = cover;
        this.type = type;
    }

    public Object getCover() {
        return cover;
    }

    public int getType() {
        return type;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public boolean isPicture() {
        return type == TYPE_PICTURE;
    }

    public boolean isVideo() {
        return type == TYPE_VIDEO;
    }

    public void setCover(Object cover) {
        this.cover = cover;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public MediaBean(Object cover, int type, String videoPath) {
        this.cover = cover;
        this.type = type;
        this.videoPath = videoPath;
    }
}
