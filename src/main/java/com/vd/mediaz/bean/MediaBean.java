/*
 * Serializable value object for one media item, either a picture or a video, as chosen by its type
 * code. The cover can be given as a string or as an int resource id, and video items also carry a
 * path. size, lenth and time start at zero and can only be set through setters. isPicture and
 * isVideo compare type against the two constants, so any other type value makes both return false.
 */
package com.vd.mediaz.bean;

import java.io.Serializable;

public class MediaBean implements Serializable {
    public static final int TYPE_PICTURE = 0;
    public static final int TYPE_VIDEO = 1;
    private String cover = "";
    private int idCover = 0;
    /**
     * Defaults to TYPE_PICTURE, but every constructor overwrites it.
     */
    private int type = 0;
    private String videoPath = "";
    private long size = 0;
    private long lenth = 0;
    private long time = 0;

    public MediaBean(String cover, int type) {
        this.cover = cover;
        this.type = type;
    }

    public boolean isPicture() {
        return this.type == TYPE_PICTURE;
    }

    public boolean isVideo() {
        return this.type == TYPE_VIDEO;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIdCover() {
        return idCover;
    }

    public void setIdCover(int idCover) {
        this.idCover = idCover;
    }

    public MediaBean(String cover, int type, String videoPath) {
        this.cover = cover;
        this.type = type;
        this.videoPath = videoPath;
    }

    /**
     * Leaves cover at its field default, so items built this way identify their cover only through
     * idCover.
     */
    public MediaBean(int idCover, int type, String videoPath) {
        this.idCover = idCover;
        this.type = type;
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * Public selection flag with no setter; it is not transient, so it is serialized along with
     * the other fields.
     */
    public boolean isSelect = false;

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getLenth() {
        return lenth;
    }

    public void setLenth(long lenth) {
        this.lenth = lenth;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
