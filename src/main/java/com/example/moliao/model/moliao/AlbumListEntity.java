/*
 * The response data is a list of DataBean image entries. getType describes the whole list so that
 * BaseEntity can turn each element into a typed DataBean.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class AlbumListEntity extends BaseEntity<List<AlbumListEntity.DataBean>> {


    public static class DataBean {

        private String original;
        private String litimg;
        private int pro;
        private int mediaId;

        /**
         * The only constructor sets original alone, so entries built locally keep litimg null and
         * pro and mediaId at 0 until their setters run.
         */
        public DataBean(String original) {
            this.original = original;
        }

        public String getLitimg() {
            return litimg;
        }

        public int getMediaId() {
            return mediaId;
        }

        public String getOriginal() {
            return original;
        }

        public int getPro() {
            return pro;
        }

        public void setLitimg(String litimg) {
            this.litimg = litimg;
        }

        public void setMediaId(int mediaId) {
            this.mediaId = mediaId;
        }

        public void setOriginal(String original) {
            this.original = original;
        }

        public void setPro(int pro) {
            this.pro = pro;
        }
    }

    @Override
    public Type getType() {
        // An anonymous TypeToken subclass is needed because List<DataBean>.class cannot carry the
        // element type. The subclass keeps the generic argument, so Gson builds DataBean elements
        // instead of generic maps.
        return new TypeToken<List<DataBean>>() {}.getType();
    }
}
