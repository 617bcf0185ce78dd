/*
 * Carries a target user id string and an int type through plain accessors; they start as null and
 * 0 until the setters run.
 */
package com.example.moliao.bean;

public class MLBean {


    private String targetUserId;
    private int type;

    public String getTargetUserId() {
        return targetUserId;
    }

    public int getType() {
        return type;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
