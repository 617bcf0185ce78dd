/*
 * Describes a response whose data is a list of visitor records. Each DataBean holds the visitor's
 * display fields and the visit time, read-only.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Response whose data is the list of users who visited the current user's page.
 */
public class VisitorListEntity extends BaseEntity<List<VisitorListEntity.DataBean>> {

    /**
     * Returns List<DataBean> with its element type kept, through an anonymous TypeToken subclass,
     * since erasure drops it from a Class.
     */
    @Override
    public Type getType() {
        return new TypeToken<List<VisitorListEntity.DataBean>>() {}.getType();
    }

    public static class DataBean {
        private String userIds;
        private String avatarUrl;
        private String nickname;
        private int age;
        private int gender;
        /**
         * createTime is kept as the raw string from the answer; no date parsing happens here.
         */
        private String createTime;

        public String getUserIds() {
            return userIds;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getNickname() {
            return nickname;
        }

        public int getAge() {
            return age;
        }

        public int getGender() {
            return gender;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
