/*
 * Wraps one DataBean with an avatar URL, a nickname and a rongCloudToken string. getType returns
 * the DataBean class because the payload is a single object and not a generic list.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

public class RongUserEntity extends BaseEntity<RongUserEntity.DataBean> {

    @Override
    public Type getType() {
        return DataBean.class;
    }

    public static class DataBean {
        private String avatarUrl;
        private String nickname;
        /**
         * Held as plain text with a getter and setter only; nothing here checks it, and it is null
         * until set.
         */
        private String rongCloudToken;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRongCloudToken() {
            return rongCloudToken;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRongCloudToken(String rongCloudToken) {
            this.rongCloudToken = rongCloudToken;
        }
    }
}
