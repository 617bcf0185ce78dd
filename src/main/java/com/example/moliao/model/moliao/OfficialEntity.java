/*
 * Describes a response whose data is a list of notices. DataBean holds one notice's text fields,
 * read-only through getters.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Response whose data is a list of official notices.
 */
public class OfficialEntity extends BaseEntity<List<OfficialEntity.DataBean>> {

    /**
     * The anonymous TypeToken subclass keeps the element type of List<DataBean>, which erasure
     * would otherwise drop at runtime.
     */
    @Override
    public Type getType() {
        return new TypeToken<List<OfficialEntity.DataBean>>() {}.getType();
    }

    public static class DataBean {
        private String title;
        private String content;
        private String noticeTime;
        private String h5Url;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getNoticeTime() {
            return noticeTime;
        }

        public String getH5Url() {
            return h5Url;
        }
    }
}
