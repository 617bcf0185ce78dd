/*
 * Models a list of users, each with an avatar, nickname and id, plus a selection flag that starts
 * out true.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class FateEntity extends BaseEntity<List<FateEntity.DataBean>>{
    @Override
    public Type getType() {
        return new TypeToken<List< FateEntity.DataBean>>(){}.getType();
    }


    public static class DataBean {

        private String avatarUrl;

        private String nickname;

        private long userId;
        /**
         * Defaults to true, unlike the isSelect flags of EncounterEntity and
         * DiamondsEntity.Recharge, so each new record starts selected until setSelect(false) is
         * called.
         */
        private boolean isSelect=true;

        public boolean isSelect() {
            return isSelect;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getNickname() {
            return nickname;
        }

        public long getUserId() {
            return userId;
        }

        /**
         * Decimal text form of userId, e.g. 12 becomes "12".
         */
        public String getUserIds() {
            return userId + "";
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
