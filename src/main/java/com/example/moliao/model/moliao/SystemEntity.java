/*
 * Holds a list payload of notices, each with a content string and a noticeTime string. getType
 * returns a TypeToken-built Type for List<DataBean>.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class SystemEntity extends BaseEntity<List<SystemEntity.DataBean>> {


    public static class DataBean {
        private String content;
        /**
         * Left as a raw string; nothing here parses or orders notices by it.
         */
        private String noticeTime;

        public String getContent() {
            return content;
        }

        public String getNoticeTime() {
            return noticeTime;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setNoticeTime(String noticeTime) {
            this.noticeTime = noticeTime;
        }
    }

    @Override
    public Type getType() {
        // Keeps the element type at runtime, which a plain class literal cannot do after erasure.
        return new TypeToken<List<SystemEntity.DataBean>>() {}.getType();
    }
}
