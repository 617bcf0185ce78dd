/*
 * Describes a response whose data is a list of blocked-user records. DataBean holds one record,
 * and its fields are read through getters only.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Response whose data is a list of blocked users.
 */
public class BlackListEntity extends BaseEntity<List<BlackListEntity.DataBean>> {

    /**
     * Returns List<DataBean> as a full generic Type, which a Class literal cannot express because
     * of erasure; the anonymous TypeToken subclass captures it.
     */
    @Override
    public Type getType() {
        return new TypeToken<List<BlackListEntity.DataBean>>() {}.getType();
    }

    public static class DataBean {
        private String avatarUrl;
        private int age;
        private int gender;
        private String nickname;
        private int blackUserId;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public int getAge() {
            return age;
        }

        public int getGender() {
            return gender;
        }

        public String getNickname() {
            return nickname;
        }

        public int getBlackUserId() {
            return blackUserId;
        }
    }
}
