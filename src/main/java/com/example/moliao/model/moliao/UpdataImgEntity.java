/*
 * Wraps an image upload result, an avatar URL plus a numeric media id, as the single-object
 * payload of a BaseEntity.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

public class UpdataImgEntity extends BaseEntity<UpdataImgEntity.DataBean> {
    @Override
    public Type getType() {
        return DataBean.class;
    }
    public static class DataBean {
        private String avatarUrl;
        private int mediaId;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public int getMediaId() {
            return mediaId;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        /**
         * Accepts a boxed Integer but stores an int, so passing null throws NullPointerException
         * on unboxing.
         */
        public void setMediaId(Integer mediaId) {
            this.mediaId = mediaId;
        }
    }
}
