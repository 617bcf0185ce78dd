/*
 * Wraps a single-object payload holding an activity image string and a first-recharge flag;
 * getType returns the DataBean class directly.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

public class FirstBloodEntity extends BaseEntity<FirstBloodEntity.DataBean> {
    @Override
    public Type getType() {
        return DataBean.class;
    }

    public static class DataBean {
        private String activityImg;
        private boolean isFirstRecharge;

        public String getActivityImg() {
            return activityImg;
        }

        public void setActivityImg(String activityImg) {
            this.activityImg = activityImg;
        }

        /**
         * The accessor keeps the is-prefix as isFirstRecharge, while the setter drops it as
         * setFirstRecharge.
         */
        public boolean isFirstRecharge() {
            return isFirstRecharge;
        }

        public void setFirstRecharge(boolean firstRecharge) {
            isFirstRecharge = firstRecharge;
        }
    }
}
