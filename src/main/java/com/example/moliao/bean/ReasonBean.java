/*
 * Pairs a reason text with a selection flag. The constructor sets only the text, so the flag
 * starts false until setSeclect changes it.
 */
package com.example.moliao.bean;

public class ReasonBean {

    private String value;
    private boolean isSeclect;

    public ReasonBean(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public boolean isSeclect() {
        return isSeclect;
    }

    public void setSeclect(boolean seclect) {
        isSeclect = seclect;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
