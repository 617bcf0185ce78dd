/*
 * Models a list of fan users, each with an avatar, gender, nickname, portrait url, follow flag, id
 * and nickname colour; getType returns the generic List type.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class FansEntity extends BaseEntity<List<FansEntity.DataBean>>{
    /**
     * The anonymous TypeToken subclass keeps DataBean as the element type at runtime.
     */
    @Override
    public Type getType() {
        return new TypeToken<List< FansEntity.DataBean>>(){}.getType();
    }

    public static class DataBean {
        private String avatarUrl;

        private boolean isFollow;

        private int gender;

        private String nickname;

        /**
         * prortraitUrl and nicknameColor have getters but no setters here, so only code that
         * writes the fields directly, such as reflection, can fill them.
         */
        private String prortraitUrl;

        private long userId;
        /**
         * Starts at -1, so getNicknameColor returns -1 rather than 0 for a record whose colour was
         * never assigned.
         */
        private int nicknameColor=-1;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public int getGender() {
            return gender;
        }

        public String getNickname() {
            return nickname;
        }
        public int getNicknameColor() {
            return nicknameColor;
        }

        public String getPrortraitUrl() {
            return prortraitUrl;
        }

        public long getUserId() {
            return userId;
        }

        /**
         * Decimal text of userId built by concatenation, e.g. 305 gives "305".
         */
        public String getUserIds() {
            return userId + "";
        }

        public boolean isFollow() {
            return isFollow;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setFollow(boolean follow) {
            isFollow = follow;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
