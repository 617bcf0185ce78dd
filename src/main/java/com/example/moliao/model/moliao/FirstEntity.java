/*
 * Wraps a single-object payload describing one recharge offer: a store product id string, a float
 * price and a numeric recharge id; getType returns the DataBean class.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

public class FirstEntity extends BaseEntity<FirstEntity.DataBean>{
    @Override
    public Type getType() {
        return DataBean.class;
    }

    public static class DataBean {

        private String iosId;
        /**
         * Held as a binary float, so decimal amounts such as 0.99 may not be stored exactly.
         */
        private float price;
        private int rechargeId;

        public String getIosId() {
            return iosId;
        }

        public void setIosId(String iosId) {
            this.iosId = iosId;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public int getRechargeId() {
            return rechargeId;
        }

        public void setRechargeId(int rechargeId) {
            this.rechargeId = rechargeId;
        }
    }

}
