/*
 * Holds four strings for one chat entry: target id, image URL, name and message text. The
 * constructor sets all four at once and each can be replaced separately; there is no validation,
 * so any of them may be null.
 */
package com.example.moliao.bean;

public class ChatMsgBean {
    private String targetId;
    private String imgUrl;
    private String name;
    private String word;

    public ChatMsgBean(String targetId, String imgUrl, String name, String word) {
        this.targetId = targetId;
        this.imgUrl = imgUrl;
        this.name = name;
        this.word = word;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getWord() {
        return word;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
