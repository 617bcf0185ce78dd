/*
 * Models a payload that is a list of banner entries, each with an image URL, an h5Url, an id and a
 * title. Because the payload is List<DataBean>, getType returns a TypeToken-built generic Type
 * rather than a class literal.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class MyBannerListEntity extends BaseEntity<List<MyBannerListEntity.DataBean>> {
    /**
     * Returns a fresh Type object on each call, and its value equals the type argument given to
     * BaseEntity.
     */
    @Override
    public Type getType() {
        return new TypeToken<List<DataBean>>() {
        }.getType();
    }

    public static class DataBean {
        private String adverImageUrl;
        private String h5Url;
        private int id;
        private String title;

        public String getAdverImageUrl() {
            return adverImageUrl;
        }

        public String getH5Url() {
            return h5Url;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public void setAdverImageUrl(String adverImageUrl) {
            this.adverImageUrl = adverImageUrl;
        }

        public void setH5Url(String h5Url) {
            this.h5Url = h5Url;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
