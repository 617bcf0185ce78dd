/*
 * Holds one response payload whose data object carries a list of comment records. getType reports
 * that the payload is a single DataBean. Each nested Dio record carries one comment's author
 * details, text, time and like state through plain getters and setters.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;
import java.util.List;

public class CommentEntity extends BaseEntity<CommentEntity.DataBean>{

    /**
     * Returns the plain class literal because the payload is one non-generic object, so no
     * TypeToken is needed to keep type arguments.
     */
    @Override
    public Type getType() {
        return CommentEntity.DataBean.class;
    }

    public static class DataBean{

        /**
         * Null until set; getComments returns this same list reference, not a copy, so changes
         * made through it change this bean.
         */
        private List<Dio> comments;

        public List<Dio> getComments() {
            return comments;
        }

        public void setComments(List<Dio> comments) {
            this.comments = comments;
        }


        /**
         * Primitive fields default to 0 or false when never assigned, so an unset like count reads
         * 0 and an unset like flag reads false.
         */
        public static class Dio{
            private String avatarUrl;
            private String commentTime;
            private String content;

            private boolean isLike;

            private long statusCommentId;
            private int likeNum;

            private long userId;

            private String nickname;

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public String getCommentTime() {
                return commentTime;
            }

            public String getContent() {
                return content;
            }

            public boolean getLike() {
                return isLike;
            }

            public int getLikeNum() {
                return likeNum;
            }

            public String getNickname() {
                return nickname;
            }

            public long getStatusCommentId() {
                return statusCommentId;
            }

            public long getUserId() {
                return userId;
            }

            public void setAvatarUrl(String avatarUrl) {
                this.avatarUrl = avatarUrl;
            }

            public void setCommentTime(String commentTime) {
                this.commentTime = commentTime;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setLike(boolean like) {
                isLike = like;
            }

            /**
             * Takes a boxed Integer and unboxes it into the int field, so setLikeNum(null) throws
             * NullPointerException; setLikeNum(3) stores 3.
             */
            public void setLikeNum(Integer likeNum) {
                this.likeNum = likeNum;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setStatusCommentId(long statusCommentId) {
                this.statusCommentId = statusCommentId;
            }

            public void setUserId(long userId) {
                this.userId = userId;
            }


        }

    }



}
