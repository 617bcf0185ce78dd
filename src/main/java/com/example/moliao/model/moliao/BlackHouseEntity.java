/*
 * The response data is a list of DataBean entries, each with a nickname, a long userId, and
 * killTime and reason strings. getType builds List<DataBean> through a TypeToken, so each JSON
 * element becomes a DataBean rather than a generic map.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class BlackHouseEntity extends BaseEntity<List<BlackHouseEntity.DataBean>> {



    public static class DataBean {

        private String nickname;
        /**
         * Held as a long, so ids beyond the int range keep their full value.
         */
        private long userId;
        /**
         * Kept as a raw string; any time parsing or formatting is left to the caller.
         */
        private String killTime;
        private String reason;

        public String getKillTime() {
            return killTime;
        }

        public String getNickname() {
            return nickname;
        }

        public String getReason() {
            return reason;
        }

        public long getUserId() {
            return userId;
        }

        public void setKillTime(String killTime) {
            this.killTime = killTime;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setReason(String reason) {
            this.reason = reason;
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
