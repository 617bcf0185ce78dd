/*
 * Holds a list payload of ranking rows, each with avatar URL, nickname, an int number, a user id
 * and charm and wealth experience values stored as text. getType returns a TypeToken-built Type
 * for List<DataBean> so the element type matches the BaseEntity type argument. The user id can
 * only be read as a string, through getUserIds.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class RankingListEntity  extends BaseEntity<List<RankingListEntity.DataBean>> {

    public static class DataBean {
        private String avatarUrl;
        /**
         * Both experience values are kept as strings, so any numeric comparison or sorting has to
         * parse them first.
         */
        private String charmExperience;
        private String nickname;
        private int number;
        private long userId;
        private String wealthExperience;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getCharmExperience() {
            return charmExperience;
        }

        public String getNickname() {
            return nickname;
        }

        public int getNumber() {
            return number;
        }

        /**
         * Decimal text of the long id, so 5 gives "5"; there is no getter that returns the numeric
         * value.
         */
        public String getUserIds() {
            return String.valueOf(userId);
        }

        public String getWealthExperience() {
            // String.valueOf turns a null field into the four-letter text "null" instead of
            // returning null, whereas getCharmExperience returns null unchanged.
            return String.valueOf(wealthExperience);
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setCharmExperience(String charmExperience) {
            this.charmExperience = charmExperience;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setWealthExperience(String wealthExperience) {
            this.wealthExperience = wealthExperience;
        }
    }
    @Override
    public Type getType() {
        return new TypeToken<List<DataBean>>() {}.getType();
    }
}
