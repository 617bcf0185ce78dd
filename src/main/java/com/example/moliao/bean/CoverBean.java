/*
 * Describes one cover as a string plus an int type. isPicture and isVideo compare the type with
 * TYPE_PICTURE (0) and TYPE_VIDEO (1), and a separate video path is kept alongside.
 */
package com.example.moliao.bean;

public class CoverBean {

    public static final int TYPE_PICTURE = 0;
    public static final int TYPE_VIDEO = 1;

    private String cover = "";
    /**
     * Both constructors overwrite this default. A type other than 0 or 1 makes isPicture and
     * isVideo both return false.
     */
    private int type = 0;
    /**
     * Stays "" with the two-argument constructor; only the three-argument constructor or
     * setVideoPath changes it.
     */
    private String videoPath = "";

    public CoverBean(String cover, int type) {
        this.cover = cover;
        this.type = type;
    }

    public String getCover() {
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

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public CoverBean(String cover, int type, String videoPath) {
        this.cover = cover;
        this.type = type;
        this.videoPath = videoPath;
    }
}
