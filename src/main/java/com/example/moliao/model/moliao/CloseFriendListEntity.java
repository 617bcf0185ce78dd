/*
 * The response data is a list of user DataBean records with profile fields, int markers such as
 * isVip, isNvip, online and newUser, and a nickname colour. getType supplies List<DataBean>
 * through a TypeToken, so each element is built as a typed DataBean.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class CloseFriendListEntity extends BaseEntity<List<CloseFriendListEntity.DataBean>> {


    public static class DataBean {

        private long userId;
        private String nickname;
        private String avatarUrl;
        private int gender;
        private int age;
        /**
         * isVip and isNvip are ints rather than booleans, so callers compare them with numbers.
         */
        private int isVip;
        private int isNvip;
        private int online;
        private String prortraitUrl;
        private int newUser;
        /**
         * Defaults to -1 rather than 0. DataBean has an implicit no-argument constructor, so the
         * initializer runs and an entry whose payload omits the field keeps -1.
         */
        private int nicknameColor = -1;

        public int getAge() {
            return age;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public int getGender() {
            return gender;
        }

        public int getIsNvip() {
            return isNvip;
        }

        public int getIsVip() {
            return isVip;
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

        public int getOnline() {
            return online;
        }

        public String getPrortraitUrl() {
            return prortraitUrl;
        }

        /**
         * Returns userId as a decimal string through concatenation; an unset id gives "0".
         */
        public String getUserIds() {
            return userId + "";
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setIsNvip(int isNvip) {
            this.isNvip = isNvip;
        }

        public void setIsVip(int isVip) {
            this.isVip = isVip;
        }

        public void setNewUser(int newUser) {
            this.newUser = newUser;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setNicknameColor(int nicknameColor) {
            this.nicknameColor = nicknameColor;
        }

        public void setOnline(int online) {
            this.online = online;
        }

        public void setPrortraitUrl(String prortraitUrl) {
            this.prortraitUrl = prortraitUrl;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }

    @Override
    public Type getType() {
        return new TypeToken<List<DataBean>>() {}.getType();
    }
}
