/*
 * Models the nearby-users payload as a list. getType builds a Gson TypeToken for List<DataBean>
 * because a class literal cannot carry the element type after erasure. Each DataBean is one user
 * with profile fields, a text distance and relation flags. Accessors are plain reads and writes
 * except getUserIds, which formats the id, and several setters take boxed Integer or Long and
 * unbox into primitive fields.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 附近
 */
public class NearbyEntity extends BaseEntity<List<NearbyEntity.DataBean>> {

    @Override
    public Type getType() {
        // The anonymous subclass created by {} is what lets TypeToken capture List<DataBean> at
        // runtime. A bare List.class would lose the DataBean element type.
        return new TypeToken<List<DataBean>>(){}.getType();
    }

    public static class DataBean {

        /**
         * Reads as -1 until the field is written directly; DataBean has no setter for it.
         */
        private int nicknameColor = -1;

        private int age;
        private String avatarUrl;
        private int beckoning;
        /**
         * Distance held only as text; no numeric form is stored.
         */
        private String dis;
        private int gender;
        private String height;
        private int intimacy;
        private int isNvip;
        private int isVip;
        private String litimgUrl;
        private int newUser;
        private String nickname;
        private String occupation;
        private int online;
        private String prortraitUrl;
        private String signature;
        private long userId;
        /**
         * The five relation flags keep an is- prefix on the field, but their setters and most
         * getters drop it (getBlock, setBlock, getFollow, getFriend, getRealname). The exception
         * is isHeart(), which keeps it.
         */
        private boolean isBlock;
        private boolean isFollow;
        private boolean isFriend;
        private boolean isHeart;
        private boolean isRealname;

        public int getAge() {
            return age;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public int getBeckoning() {
            return beckoning;
        }

        public boolean getBlock() {
            return isBlock;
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

        public String getHeight() {
            return height;
        }

        public int getIntimacy() {
            return intimacy;
        }

        public int getIsNvip() {
            return isNvip;
        }

        public int getIsVip() {
            return isVip;
        }

        public String getLitimgUrl() {
            return litimgUrl;
        }

        public int getNewUser() {
            return newUser;
        }

        public String getNickname() {
            return nickname;
        }

        public int getNicknameColor() {
            return nicknameColor;
        }

        public String getOccupation() {
            return occupation;
        }

        public int getOnline() {
            return online;
        }

        public String getPrortraitUrl() {
            return prortraitUrl;
        }

        public boolean getRealname() {
            return isRealname;
        }

        public String getSignature() {
            return signature;
        }

        public long getUserId() {
            return userId;
        }

        /**
         * String.valueOf of the long id, so 9876L gives "9876" and an unset id gives "0".
         */
        public String getUserIds() {
            return String.valueOf(userId);
        }

        public boolean isHeart() {
            return isHeart;
        }

        /**
         * Takes a boxed Integer and auto-unboxes it into the int field, so passing null throws
         * NullPointerException. setBeckoning, setIntimacy and setIsVip behave the same way.
         */
        public void setAge(Integer integer) {
            this.age = integer;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setBeckoning(Integer integer) {
            this.beckoning = integer;
        }

        public void setBlock(boolean block) {
            isBlock = block;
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

        public void setHeight(String height) {
            this.height = height;
        }

        public void setIntimacy(Integer integer) {
            this.intimacy = integer;
        }

        public void setIsNvip(int isNvip) {
            this.isNvip = isNvip;
        }

        public void setIsVip(Integer integer) {
            this.isVip = integer;
        }

        public void setLitimgUrl(String litimgUrl) {
            this.litimgUrl = litimgUrl;
        }

        public void setNewUser(int newUser) {
            this.newUser = newUser;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOccupation(String occupation) {
            this.occupation = occupation;
        }

        public void setOnline(int online) {
            this.online = online;
        }

        public void setPrortraitUrl(String prortraitUrl) {
            this.prortraitUrl = prortraitUrl;
        }

        public void setRealname(boolean realname) {
            isRealname = realname;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        /**
         * Unboxes the Long parameter, named integer, into the long field; a null argument throws
         * NullPointerException.
         */
        public void setUserId(Long integer) {
            this.userId = integer;
        }
    }
}
