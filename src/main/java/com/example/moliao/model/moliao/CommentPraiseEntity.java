/*
 * Models a response whose data is a list of users, each with an avatar, nickname, signature and
 * numeric id held in plain getter/setter fields.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class CommentPraiseEntity extends BaseEntity<List<CommentPraiseEntity. DataBean>> {

    /**
     * TypeToken is used, as in the other list entities here, so the returned Type is
     * List<DataBean> with its type argument intact.
     */
    @Override
    public Type getType() {
        return new TypeToken<List< CommentPraiseEntity.DataBean>>(){}.getType();
    }

    public static class DataBean {

        private String avatarUrl;

        private String nickname;

        private String signature;

        /**
         * Held as a long, so ids beyond int range keep their exact value; 0 when unset.
         */
        private long userId;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSignature() {
            return signature;
        }

        public long getUserId() {
            return userId;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
