/*
 * Models the online-users payload as a list typed through a Gson TypeToken. getKill, getNewUser
 * and getTalk turn raw fields into display text, returning either a string from
 * AppInitializer.getStringRes or an empty string. The other accessors are plain reads and writes,
 * and getUserIds formats the id.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import app.AppInitializer;

import com.example.moliao.R;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 在线用户列表
 */
public class OnlineListEntity extends BaseEntity<List<OnlineListEntity.DataBean>> {

    @Override
    public Type getType() {
        return new TypeToken<List<DataBean>>(){}.getType();
    }

    public static class DataBean {
        private String avatarUrl;
        private float intimacy;
        private boolean kill;
        private String nickname;
        /**
         * A boxed Integer with no setter, so it is null when unassigned. Unboxing the result of
         * getNicknameColor into an int would then throw NullPointerException.
         */
        private Integer nicknameColor;
        private int online;
        private String prortraitUrl;
        private long userId;

        /**
         * Has no setter, and only getNewUser reads it, testing for exactly 1.
         */
        private int newUser;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public float getIntimacy() {
            return intimacy;
        }

        /**
         * Returns the aml_str_kill text when kill is true and "" otherwise. isKill gives the raw
         * flag instead.
         */
        public String getKill() {
            return kill ? AppInitializer.getStringRes(R.string.aml_str_kill) : "";
        }

        /**
         * 新人标签
         * @return newUser 为 1 时返回新人文字，否则返回空串
         */
        public String getNewUser() {
            return newUser == 1 ? AppInitializer.getStringRes(R.string.aml_str_newUser) : "";
        }

        public String getNickname() {
            return nickname;
        }

        public Integer getNicknameColor() {
            return nicknameColor;
        }

        public int getOnline() {
            return online;
        }

        public String getPrortraitUrl() {
            return prortraitUrl;
        }

        public String getTalk() {
            // Compares the float against the double 0.1. For example, 0.05f gives "". 0.1f widens
            // to about 0.10000000149, which is not below 0.1, so it returns the aml_str_hastalk
            // text.
            return intimacy < 0.1 ? "" : AppInitializer.getStringRes(R.string.aml_str_hastalk);
        }

        public long getUserId() {
            return userId;
        }

        public String getUserIds() {
            return String.valueOf(userId);
        }

        public boolean isKill() {
            return kill;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setIntimacy(float intimacy) {
            this.intimacy = intimacy;
        }

        public void setKill(boolean kill) {
            this.kill = kill;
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
