/*
 * Wraps a list payload of user summaries, each with profile strings, several int status fields and
 * a long id. Because the payload is List<DataBean>, getType builds the type through an anonymous
 * Gson TypeToken subclass, which keeps the element type that a class literal would lose to
 * erasure. Only avatarUrl, nickname, online and userId have setters; the other fields are
 * read-only from this class.
 */
package com.example.moliao.model.moliao;

import android.graphics.Color;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class FriendEntity extends BaseEntity<List<FriendEntity.DataBean>> {
    @Override
    public Type getType() {
        // The trailing {} creates an anonymous subclass, which is how TypeToken captures
        // List<DataBean> at runtime.
        return new TypeToken<List<DataBean>>(){}.getType();
    }

    public static class DataBean {
        private int age;
        private String avatarUrl;
        private int gender;
        private String prortraitUrl;
        private int isNvip;
        private int isVip;
        private int newUser;
        private String nickname;
        private int online;
        /**
         * Starts as Color.WHITE, and this class offers no setter to change it.
         */
        private int nicknameColor = Color.WHITE;
        private long userId;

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

        public long getUserId() {
            return userId;
        }

        /**
         * Returns the id as decimal text by string concatenation; for example, userId 10086 gives
         * "10086".
         */
        public String getUserIds() {
            return  userId + "";
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOnline(int online) {
            this.online = online;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
