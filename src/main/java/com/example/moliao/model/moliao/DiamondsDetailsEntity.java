/*
 * Models a list of diamond detail records, each with content text, a creation time string, a
 * diamond amount held as a string and an integer type code.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class DiamondsDetailsEntity extends BaseEntity<List<DiamondsDetailsEntity.DataBean>>{
    /**
     * The anonymous TypeToken subclass keeps the List<DataBean> element type at runtime.
     */
    @Override
    public Type getType() {
        return new TypeToken<List<DiamondsDetailsEntity.DataBean>>(){}.getType();
    }


    public static class DataBean {

        private String content;

        private String createTime;

        /**
         * Kept as text rather than a number, so any arithmetic on it needs a parse step first,
         * e.g. Integer.parseInt.
         */
        private String diamonds;

        private int type;

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDiamonds() {
            return diamonds;
        }

        public int getType() {
            return type;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDiamonds(String diamonds) {
            this.diamonds = diamonds;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
