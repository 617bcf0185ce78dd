/*
 * Holds a list payload of user cards that are Serializable. Each card carries avatar, cover and
 * small image URLs, a distance string, gender, intimacy, VIP and online ints, a beckoning count,
 * and relationship flags for block, follow, friend, heart, like and real name. getType returns a
 * TypeToken-built Type for List<DataBean>. Several setters take boxed Integer or Long values and
 * unbox them into primitive fields.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class RecommendEntity extends BaseEntity<List<RecommendEntity.DataBean>> {

    /**
     * Implementing Serializable lets cards be written with Java serialization; every field is a
     * primitive or a String, so all of them serialize. No serialVersionUID is declared, so the JVM
     * derives one from the class shape, and adding or removing fields changes it.
     */
    public static class DataBean implements Serializable {
        private String avatarUrl;
        private int beckoning;
        private String cover;
        private String dis;
        private int gender;
        private float intimacy;
        /**
         * The boolean flags use get-prefixed getters such as getBlock and getFollow, while isHeart
         * keeps the is-prefix, so bean-style property names differ across these flags.
         */
        private boolean isBlock;
        private boolean isFollow;
        private boolean isFriend;
        private boolean isHeart;
        private boolean isLike;
        private boolean isRealname;
        /**
         * isVip is an int, not a boolean; its setter takes an Integer, and a null argument throws
         * NullPointerException when it is unboxed.
         */
        private int isVip;
        private String litimgUrl;
        private String nickname;
        private int online;
        private long userId;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public int getBeckoning() {
            return beckoning;
        }

        public boolean getBlock() {
            return isBlock;
        }

        public String getCover() {
            return cover;
        }

        public String getDis() {
            return dis;
        }

        public boolean getFollow() {
            return isFollow;
        }

        public boolean getFriend() {
            return isFriend;
        }

        public int getGender() {
            return gender;
        }

        public float getIntimacy() {
            return intimacy;
        }

        public int getIsVip() {
            return isVip;
        }

        public boolean getLike() {
            return isLike;
        }

        public String getLitimgUrl() {
            return litimgUrl;
        }

        public String getNickname() {
            return nickname;
        }

        public int getOnline() {
            return online;
        }

        public boolean getRealname() {
            return isRealname;
        }

        public long getUserId() {
            return userId;
        }

        public String getUserIds() {
            return String.valueOf(userId);
        }

        public boolean isHeart() {
            return isHeart;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setBeckoning(int beckoning) {
            this.beckoning = beckoning;
        }

        public void setBlock(boolean block) {
            isBlock = block;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setDis(String dis) {
            this.dis = dis;
        }

        public void setFollow(boolean follow) {
            isFollow = follow;
        }

        public void setFriend(boolean friend) {
            isFriend = friend;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setHeart(boolean heart) {
            isHeart = heart;
        }

        public void setIntimacy(float intimacy) {
            this.intimacy = intimacy;
        }


        /**
         * Unboxes vip into the int field, so passing null throws NullPointerException.
         */
        public void setIsVip(Integer  vip){
            isVip = vip;
        }

        public void setLike(boolean like) {
            isLike = like;
        }

        public void setLitimgUrl(String litimgUrl) {
            this.litimgUrl = litimgUrl;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOnline(int online) {
            this.online = online;
        }

        public void setRealname(boolean realname) {
            isRealname = realname;
        }

        /**
         * Unboxes into the primitive long, so a null Long throws NullPointerException rather than
         * storing an empty id.
         */
        public void setUserId(Long userId) {
            this.userId = userId;
        }

        /**
         * Overloads setBeckoning(int). An int argument picks the int version and an Integer picks
         * this one; a null literal can only match this overload, and it then throws
         * NullPointerException on unboxing.
         */
        public void setBeckoning(Integer beckoning){
            this.beckoning = beckoning;
        }
    }

    @Override
    public Type getType() {
        return new TypeToken<List<DataBean>>() {}.getType();
    }
}
