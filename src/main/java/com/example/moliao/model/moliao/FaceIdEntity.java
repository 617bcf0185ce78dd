/*
 * Models one response with the values of a face verification session. These are an app id,
 * business sequence and order numbers, a face id, licence, nonce, signature, a success flag, a
 * transaction time and a version string. All are plain fields with accessors. getType returns the
 * DataBean class because the payload is a single object.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

public class FaceIdEntity extends BaseEntity<FaceIdEntity.DataBean>{
    @Override
    public Type getType() {
        return FaceIdEntity.DataBean.class;
    }

    public static class DataBean  {
        private String appid;

        private String bizSeqNo;

        private String faceId;

        private String licence;

        private String nonce;

        private String orderNo;

        /**
         * Setters in this bean store each argument unchanged, with no validation or formatting of
         * these strings.
         */
        private String sign;

        /**
         * Defaults to false, so isSuccess returns false for a bean whose flag was never assigned.
         */
        private boolean success;

        private String transactionTime;

        private String version;

        public String getAppid() {
            return appid;
        }

        public String getBizSeqNo() {
            return bizSeqNo;
        }

        public String getFaceId() {
            return faceId;
        }

        public String getLicence() {
            return licence;
        }

        public String getNonce() {
            return nonce;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getSign() {
            return sign;
        }

        /**
         * This boolean accessor uses the is prefix, unlike the getLike and getFollow accessors of
         * the community beans.
         */
        public boolean isSuccess() {
            return success;
        }

        public String getTransactionTime() {
            return transactionTime;
        }

        public String getVersion() {
            return version;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setBizSeqNo(String bizSeqNo) {
            this.bizSeqNo = bizSeqNo;
        }

        public void setFaceId(String faceId) {
            this.faceId = faceId;
        }

        public void setLicence(String licence) {
            this.licence = licence;
        }

        public void setNonce(String nonce) {
            this.nonce = nonce;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public void setTransactionTime(String transactionTime) {
            this.transactionTime = transactionTime;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
