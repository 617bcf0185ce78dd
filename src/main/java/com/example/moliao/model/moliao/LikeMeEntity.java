/*
 * Models the data payload of a response listing the users who like the current user. BaseEntity is
 * parameterised with the nested DataBean, and getType returns DataBean.class so the declared
 * payload type and the reported runtime Type agree. DataBean holds a visibility flag plus the user
 * list. Each LikeMeUsers entry is a mutable holder, filled through its setters and read through
 * its getters.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Describe：  谁喜欢我的
 */
public class LikeMeEntity extends BaseEntity<LikeMeEntity.DataBean> {
    /**
     * Must name the same class passed as BaseEntity's type argument. A plain class literal is
     * enough here because this payload is not generic, unlike the list-shaped payloads that need a
     * TypeToken.
     */
    @Override
    public Type getType() {
        return DataBean.class;
    }

    public static class DataBean {
        private boolean isShow;
        /**
         * Null until setLikeMeUsers is called. The getter returns the stored reference itself, so
         * every caller sees and shares the same list object.
         */
        private List<LikeMeUsers> likeMeUsers;

        public List<LikeMeUsers> getLikeMeUsers() {
            return likeMeUsers;
        }

        public boolean isShow() {
            return isShow;
        }

        public void setLikeMeUsers(List<LikeMeUsers> likeMeUsers) {
            this.likeMeUsers = likeMeUsers;
        }

        public void setShow(boolean show) {
            isShow = show;
        }

        public static class LikeMeUsers {
            private int age;
            private String avatarUrl;
            private String createTime;
            private int gender;
            private String nickname;
            private boolean isLike;//会员是否互相喜欢
            private long userId;

            public int getAge() {
                return age;
            }

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public String getCreateTime() {
                return createTime;
            }

            public int getGender() {
                return gender;
            }

            public String getNickname() {
                return nickname;
            }

            public long getUserId() {
                return userId;
            }

            /**
             * String form of userId for callers that key users by text, e.g. 1024 becomes "1024";
             * getUserId keeps the numeric value.
             */
            public String getUserIds() {
                return String.valueOf(userId);
            }


            public boolean isIsLike() {
                return isLike;
            }

            public void setAge(int age) {
                this.age = age;
            }

            public void setAvatarUrl(String avatarUrl) {
                this.avatarUrl = avatarUrl;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public void setIsLike(boolean like) {
                this.isLike = like;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setUserId(long userId) {
                this.userId = userId;
            }
        }
    }
}
