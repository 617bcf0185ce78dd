/*
 * Describes a response whose data is a list of DataBean records. Each record carries the liking
 * user's avatar and nickname, the like time, a cover string, an integer type code and the related
 * status id. getType supplies the full generic List type so every element is typed as DataBean.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class CommentPraiseAllEntity extends BaseEntity<List<CommentPraiseAllEntity. DataBean>>{
    /**
     * The anonymous TypeToken subclass keeps the DataBean element type despite erasure; a
     * List.class literal would lose it.
     */
    @Override
    public Type getType() {
        return new TypeToken<List< CommentPraiseAllEntity.DataBean>>(){}.getType();
    }

    public static class DataBean {
        private String avatarUrl;

        private String cover;

        private String likeTime;

        private String nickname;

        /**
         * Integer code with no meaning given in this class; it stays 0 when never set.
         */
        private int type;

        private long userStatusId;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getCover() {
            return cover;
        }

        public String getLikeTime() {
            return likeTime;
        }

        public String getNickname() {
            return nickname;
        }

        public int getType() {
            return type;
        }

        public long getUserStatusId() {
            return userStatusId;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setLikeTime(String likeTime) {
            this.likeTime = likeTime;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUserStatusId(long userStatusId) {
            this.userStatusId = userStatusId;
        }
    }
}
