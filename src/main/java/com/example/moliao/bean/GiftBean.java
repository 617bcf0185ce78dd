package com.example.moliao.bean;

/**
 * A gift carried in an IM message's extra: name, picture, animation, count and type.
 */
public class GiftBean {

    /**
     * Only name has a setter. The other fields are set only by parsing the extra JSON.
     */
    private String name;
    private String image;
    private String animate;
    private int num;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public String getAnimate() {
        return animate;
    }

    public int getNum() {
        return num;
    }

    public int getType() {
        return type;
    }
}
