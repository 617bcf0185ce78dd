/*
 * Describes a response whose data is a list of matching users. Each DataBean holds one user's
 * display fields, read-only.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Response whose data is the list of users found by a search.
 */
public class SearchEntity extends BaseEntity<List<SearchEntity.DataBean>> {

    /**
     * Gives the generic List<DataBean> type through an anonymous TypeToken subclass, since a plain
     * Class cannot carry the element type.
     */
    @Override
    public Type getType() {
        return new TypeToken<List<SearchEntity.DataBean>>() {}.getType();
    }

    public static class DataBean {
        /**
         * ids is held as a String, not a number, and is returned unchanged.
         */
        private String ids;
        private String avatarUrl;
        private String nickname;
        private int age;
        private int gender;

        public String getIds() {
            return ids;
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
    }
}
