/*
 * Wraps one DataBean that describes a gift event between two users. The sender is given by userId,
 * nickname and avatar URL, and the receiver by receivingUserId and receivingNickname. It also
 * carries gifName, an image string, an int num and an int type. getType returns the DataBean class
 * because the payload is a single object.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

public class TVbeanEntity  extends BaseEntity<TVbeanEntity.DataBean> {
    @Override
    public Type getType() {
        return DataBean.class;
    }

    public static class DataBean {
        private String avatarUrl;
        private String gifName;
        private String image;
        private String nickname;
        /**
         * An int count that defaults to 0 when unset; nothing here bounds it.
         */
        private int num;
        private String receivingNickname;
        /**
         * A separate long from userId, so the sender and receiver ids are stored independently and
         * may be equal.
         */
        private long receivingUserId;
        /**
         * An int code with getter and setter only; nothing here restricts its values.
         */
        private int type;
        private long userId;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getGifName() {
            return gifName;
        }

        public String getImage() {
            return image;
        }

        public String getNickname() {
            return nickname;
        }

        public int getNum() {
            return num;
        }

        public String getReceivingNickname() {
            return receivingNickname;
        }

        public long getReceivingUserId() {
            return receivingUserId;
        }

        public int getType() {
            return type;
        }

        public long getUserId() {
            return userId;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setGifName(String gifName) {
            this.gifName = gifName;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setReceivingNickname(String receivingNickname) {
            this.receivingNickname = receivingNickname;
        }

        public void setReceivingUserId(long receivingUserId) {
            this.receivingUserId = receivingUserId;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
