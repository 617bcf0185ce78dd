/*
 * Holds a list payload of record rows, each with avatar and portrait URLs, a float coin amount,
 * end, registration and record times as strings, gender, VIP, message type, new-user and online
 * ints, a nickname with its color int, and a user id. getType returns a TypeToken-built Type for
 * List<DataBean>. The prortraitUrl, online and nicknameColor fields have getters but no setters,
 * so in this code they are filled only by field-level binding or stay at their defaults.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class RecordListEntity extends BaseEntity<List<RecordListEntity.DataBean>> {

    public static class DataBean {
        private String avatarUrl;
        /**
         * Stored as a float, so amounts like 0.1 are approximate.
         */
        private float coin;
        /**
         * endTime, regTime and time stay as raw strings; nothing here parses or compares them.
         */
        private String endTime;
        private int gender;
        private int isVip;
        private int msgType;
        private int newUser;
        private String nickname;
        /**
         * Starts at -1 so an instance built without a value for this field reports -1 rather than
         * 0. With no setter, only direct field assignment changes it.
         */
        private int nicknameColor = -1;
        private int online;

        /**
         * Has no setter, so it stays null unless the field is assigned directly.
         */
        private String prortraitUrl;
        private String regTime;
        private String time;
        private long userId;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public float getCoin() {
            return coin;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getGender() {
            return gender;
        }

        public int getIsVip() {
            return isVip;
        }

        public int getMsgType() {
            return msgType;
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

        public String getRegTime() {
            return regTime;
        }

        public String getTime() {
            return time;
        }

        public long getUserId() {
            return userId;
        }

        /**
         * Decimal text of the long id, for example 77 becomes "77", and an unset id becomes "0".
         */
        public String getUserIds() {
            return String.valueOf(userId);
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setCoin(float coin) {
            this.coin = coin;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setIsVip(int isVip) {
            this.isVip = isVip;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public void setNewUser(int newUser) {
            this.newUser = newUser;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRegTime(String regTime) {
            this.regTime = regTime;
        }

        public void setTime(String time) {
            this.time = time;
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
