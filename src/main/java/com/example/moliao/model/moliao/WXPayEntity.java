/*
 * Describes a response whose data is one object with the fields a WeChat payment request needs,
 * read-only through getters.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

/**
 * WeChat Pay order parameters, read from the data of a recharge answer.
 */
public class WXPayEntity extends BaseEntity<WXPayEntity.DataBean> {

    /**
     * The data here is a single object, not a generic list, so the plain Class of DataBean is
     * enough as its Type.
     */
    @Override
    public Type getType() {
        return DataBean.class;
    }

    public static class DataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String sign;
        private String noncestr;
        /**
         * Every field, timestamp included, is a String and is passed on unconverted.
         */
        private String timestamp;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getSign() {
            return sign;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }
}
