/*
 * Models the response for a single community post as one DataBean. It holds the poster's profile
 * (age, gender, nickname, avatar, signature), the post's text and media, follow and like flags,
 * and comment, like and read counters. getType returns the DataBean class directly because the
 * payload is one object rather than an array. The numeric ids also have string accessors that
 * format them in decimal.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;
import java.util.List;

public class CommunityDetailEntity extends BaseEntity<CommunityDetailEntity.DataBean>{
    /**
     * A class literal is enough because DataBean has no type parameters, unlike the list entities,
     * which need a TypeToken.
     */
    @Override
    public Type getType() {
        return CommunityDetailEntity.DataBean.class;
    }

    public static class DataBean {
        private int age;

        private String avatarUrl;

        private String chatroomId;

        private int commentNum;

        private String content;

        private String cover;

        /**
         * Primitive booleans default to false, so an unset follow or like flag reads false.
         */
        private boolean isFollow;

        private int gender;

        /**
         * May be null when unset; getImgs returns this same reference without copying.
         */
        private List<String> imgs;

        private boolean isLike;

        private int likeNum;

        private String nickname;

        private int readNum;

        private String releaseTime;

        private String signature;

        /**
         * Long ids, each 0 when never assigned.
         */
        private long userId;

        private long userStatusId;

        private String video;

        private String voice;

        public int getAge() {
            return age;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getChatroomId() {
            return chatroomId;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public String getContent() {
            return content;
        }

        public String getCover() {
            return cover;
        }

        public boolean getFollow() {
            return isFollow;
        }

        public int getGender() {
            return gender;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public boolean getLike() {
            return isLike;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public String getNickname() {
            return nickname;
        }

        public int getReadNum() {
            return readNum;
        }

        public String getReleaseTime() {
            return releaseTime;
        }

        public String getSignature() {
            return signature;
        }

        public long getUserId() {
            return userId;
        }

        /**
         * String.valueOf gives decimal text, e.g. userId 88 yields "88"; the result is never null
         * since the field is primitive.
         */
        public String getUserIds() {
            return String.valueOf(userId);
        }

        public long getUserStatusId() {
            return userStatusId;
        }

        public String getUserStatusIds() {
            return String.valueOf(userStatusId);
        }

        public String getVideo() {
            return video;
        }

        public String getVoice() {
            return voice;
        }

        /**
         * Each Integer-typed setter here (age, commentNum, gender, likeNum, readNum) unboxes into
         * an int field, so passing null throws NullPointerException.
         */
        public void setAge(Integer age) {
            this.age = age;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setChatroomId(String chatroomId) {
            this.chatroomId = chatroomId;
        }

        public void setCommentNum(Integer commentNum) {
            this.commentNum = commentNum;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setFollow(boolean follow) {
            isFollow = follow;
        }

        public void setGender(Integer gender) {
            this.gender = gender;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public void setLike(boolean like) {
            isLike = like;
        }

        public void setLikeNum(Integer likeNum) {
            this.likeNum = likeNum;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setReadNum(Integer readNum) {
            this.readNum = readNum;
        }

        public void setReleaseTime(String releaseTime) {
            this.releaseTime = releaseTime;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setUserStatusId(long userStatusId) {
            this.userStatusId = userStatusId;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public void setVoice(String voice) {
            this.voice = voice;
        }
    }
}
