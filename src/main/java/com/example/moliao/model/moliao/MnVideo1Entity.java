/*
 * Models a payload with push and recharge flags, a pushTime value, and a nested UserInfo
 * describing one user and a video (cover image and video URL). DataBean is the BaseEntity type
 * argument, and getType returns its class. It carries the same three flag and time fields as
 * MnVideoEntity's DataBean and adds userInfo, which stays null until setUserInfo runs.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

public class MnVideo1Entity extends BaseEntity<MnVideo1Entity.DataBean> {
    @Override
    public Type getType() {
        return DataBean.class;
    }

    /**
     * Declared at the outer level beside DataBean, and reached from it only through the userInfo
     * field.
     */
    public static class UserInfo {
        private String avatarUrl;
        private String cover;
        private long userId;
        private String nickname;
        private String videoUrl;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getCover() {
            return cover;
        }

        public String getNickname() {
            return nickname;
        }

        public long getUserId() {
            return userId;
        }

        /**
         * Text form of userId, e.g. 3001 gives "3001", for callers that key users by string.
         */
        public String getUserIds() {
            return String.valueOf(userId);
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }

    public static class DataBean {
        private boolean isPush;
        private boolean isRecharge;
        /**
         * Plain int with no unit stated in this class; it is 0 when never set.
         */
        private int pushTime;
        private UserInfo userInfo;

        public int getPushTime() {
            return pushTime;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public boolean isPush() {
            return isPush;
        }

        public boolean isRecharge() {
            return isRecharge;
        }

        public void setPush(boolean push) {
            isPush = push;
        }

        public void setPushTime(int pushTime) {
            this.pushTime = pushTime;
        }

        public void setRecharge(boolean recharge) {
            isRecharge = recharge;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }
    }
}
