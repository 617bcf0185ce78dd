/*
 * Wraps a list payload of entries pairing a user's profile fields with a guard day count, an index
 * and a float intimacy value. getType uses an anonymous Gson TypeToken so the List<DataBean>
 * element type survives erasure. nicknameColor and prortraitUrl have getters but no setters here.
 */
package com.example.moliao.model.moliao;

import android.graphics.Color;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class GuardEntity extends BaseEntity<List<GuardEntity.DataBean>>{

    @Override
    public Type getType() {
        return new TypeToken<List<DataBean>>(){}.getType();
    }


    public static class DataBean {
        private String avatarUrl;
        private int guardDay;
        private int index;
        /**
         * Starts as Color.WHITE, and this class has no setter for it.
         */
        private int nicknameColor = Color.WHITE;
        private String prortraitUrl;
        /**
         * A float, so fractional values such as 12.5 are kept rather than truncated.
         */
        private float intimacy;
        private String nickname;
        private long userId;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public int getGuardDay() {
            return guardDay;
        }

        public void setGuardDay(int guardDay) {
            this.guardDay = guardDay;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getNicknameColor() {
            return nicknameColor;
        }

        public String getPrortraitUrl() {
            return prortraitUrl;
        }

        public float getIntimacy() {
            return intimacy;
        }

        public void setIntimacy(float intimacy) {
            this.intimacy = intimacy;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        /**
         * Gives the same decimal text as FriendEntity.getUserIds but uses String.valueOf; for
         * example, 42 becomes "42".
         */
        public String getUserIds() {
            return String.valueOf(userId);
        }
    }
}
