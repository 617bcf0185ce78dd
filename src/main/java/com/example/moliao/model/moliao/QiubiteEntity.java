/*
 * Wraps a single DataBean holding an integer isPush flag; getType returns the DataBean class
 * because the payload is one plain object.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

public class QiubiteEntity extends BaseEntity<QiubiteEntity.DataBean> {

    @Override
    public Type getType() {
        return DataBean.class;
    }

    public static class DataBean {
        private int isPush;

        public int getIsPush() {
            return isPush;
        }

        /**
         * Only the value 1 counts as on, so 0, 2 or any other value reads as false.
         */
        public boolean isOpenPush(){
            return isPush == 1;
        }

        public void setIsPush(int isPush) {
            this.isPush = isPush;
        }
    }
}
