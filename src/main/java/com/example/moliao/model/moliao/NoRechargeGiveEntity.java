/*
 * Wraps a single DataBean holding only a diamonds count. It has no setter, so it reads 0 unless
 * the field is written directly.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

public class NoRechargeGiveEntity extends BaseEntity<NoRechargeGiveEntity.DataBean> {
    @Override
    public Type getType() {
        return DataBean.class;
    }

    public static class DataBean {

        private int diamonds;

        public int getDiamonds() {
            return diamonds;
        }
    }
}
