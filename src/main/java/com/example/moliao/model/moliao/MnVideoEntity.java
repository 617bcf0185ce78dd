/*
 * Models a small payload of two flags and a pushTime int, with DataBean as the BaseEntity type
 * argument and getType returning its class. Each field stays false or 0 until its setter runs.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

public class MnVideoEntity extends BaseEntity<MnVideoEntity.DataBean> {
    @Override
    public Type getType() {
        return DataBean.class;
    }


    public static class DataBean {
        private boolean isPush;
        private boolean isRecharge;
        private int pushTime;

        public int getPushTime() {
            return pushTime;
        }

        public boolean isPush() {
            return isPush;
        }

        public boolean isRecharge() {
            return isRecharge;
        }

        public void setPush(boolean push) {
            isPush = push;
        }

        public void setPushTime(int pushTime) {
            this.pushTime = pushTime;
        }

        public void setRecharge(boolean recharge) {
            isRecharge = recharge;
        }
    }
}
