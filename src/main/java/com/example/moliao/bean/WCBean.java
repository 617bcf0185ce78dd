/*
 * Holds a big image string, a medal name and description, a target user id and an int type, with
 * getters and setters and no logic. The strings start null and the type starts at 0 until set.
 */
package com.example.moliao.bean;

public class WCBean {


    private String bigImg;
    private String medalDesc;
    private String medalName;
    private String targetUserId;
    private int type;

    public String getBigImg() {
        return bigImg;
    }

    public String getMedalDesc() {
        return medalDesc;
    }

    public String getMedalName() {
        return medalName;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public int getType() {
        return type;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public void setMedalDesc(String medalDesc) {
        this.medalDesc = medalDesc;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
