/*
 * Holds a list payload of video cards, each with avatar and cover URLs, a video string, a distance
 * string, a beckoning count, an intimacy float, a long likeCount, a nickname, a user id, and
 * block, follow, friend, like and real-name flags. getType returns a TypeToken-built Type for
 * List<DataBean> so the element type is kept at runtime. Unlike RecommendEntity, the boolean
 * getters here use the is-prefix, and the setters take primitives only.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class SlipeVideoEntity extends BaseEntity<List<SlipeVideoEntity.DataBean>>{
    public static class DataBean {
        private String avatarUrl;
        private int beckoning;
        private String cover;
        private String dis;
        private float intimacy;
        private boolean isBlock;
        private boolean isFollow;
        private boolean isFriend;
        private boolean isLike;
        private boolean isRealname;
        /**
         * A long, so like counts beyond the int range fit without overflow.
         */
        private long likeCount;
        private String nickname;
        private long userId;
        /**
         * Kept as a plain string; nothing here checks its form.
         */
        private String video;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public int getBeckoning() {
            return beckoning;
        }

        public String getCover() {
            return cover;
        }

        public String getDis() {
            return dis;
        }

        public float getIntimacy() {
            return intimacy;
        }

        public long getLikeCount() {
            return likeCount;
        }

        public String getNickname() {
            return nickname;
        }

        public long getUserId() {
            return userId;
        }

        /**
         * Decimal text of the long id, so 42 gives "42" and an unset id gives "0".
         */
        public String getUserIds() {
            return String.valueOf(userId);
        }

        public String getVideo() {
            return video;
        }

        /**
         * The is-prefixed getters pair with setters that drop the prefix, such as setBlock, giving
         * bean properties like "block" and "follow".
         */
        public boolean isBlock() {
            return isBlock;
        }

        public boolean isFollow() {
            return isFollow;
        }

        public boolean isFriend() {
            return isFriend;
        }

        public boolean isLike() {
            return isLike;
        }

        public boolean isRealname() {
            return isRealname;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setBeckoning(int beckoning) {
            this.beckoning = beckoning;
        }

        public void setBlock(boolean block) {
            isBlock = block;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setDis(String dis) {
            this.dis = dis;
        }

        public void setFollow(boolean follow) {
            isFollow = follow;
        }

        public void setFriend(boolean friend) {
            isFriend = friend;
        }

        public void setIntimacy(float intimacy) {
            this.intimacy = intimacy;
        }

        public void setLike(boolean like) {
            isLike = like;
        }

        public void setLikeCount(long likeCount) {
            this.likeCount = likeCount;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRealname(boolean realname) {
            isRealname = realname;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setVideo(String video) {
            this.video = video;
        }
    }
    @Override
    public Type getType() {
        // A TypeToken subclass is needed because List.class alone loses the DataBean element type
        // through erasure.
        return new TypeToken<List<DataBean>>() {}.getType();
    }
}
