/*
 * Wraps one DataBean holding a single int diamonds count; getType returns the DataBean class.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

public class SignV2Entity extends BaseEntity<SignV2Entity.DataBean> {
    @Override
    public Type getType() {
        return DataBean.class;
    }

    public static class DataBean {
        private int diamonds;

        public int getDiamonds() {
            return diamonds;
        }

        public void setDiamonds(int diamonds) {
            this.diamonds = diamonds;
        }
    }
}
