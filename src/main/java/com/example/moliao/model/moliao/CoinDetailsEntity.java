/*
 * The response data is a list of DataBean records, each with coin, content and createTime strings
 * and an int type. They are decoded through a TypeToken for List<DataBean>.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class CoinDetailsEntity extends BaseEntity<List<CoinDetailsEntity.DataBean>> {


    public static class DataBean {

        /**
         * coin is a string, not a number, so any arithmetic or sign handling requires the caller
         * to parse it first.
         */
        private String coin;
        private String content;
        private String createTime;
        private int type;

        public String getCoin() {
            return coin;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getType() {
            return type;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    @Override
    public Type getType() {
        // A new anonymous TypeToken per call keeps the DataBean element type that a plain List
        // class literal would lose.
        return new TypeToken<List<DataBean>>() {}.getType();
    }
}
