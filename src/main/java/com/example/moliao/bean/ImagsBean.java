package com.example.moliao.bean;

/**
 * One picture or video cover of a user; type 1 is a video. isLoaded is the holders' load state.
 */
public class ImagsBean {

    private String imgUrl;
    private int type;
    /**
     * Public and writable by holders. It is 0 until a holder sets it.
     */
    public int isLoaded;

    public String getImgUrl() {
        return imgUrl;
    }

    public int getType() {
        return type;
    }
}
