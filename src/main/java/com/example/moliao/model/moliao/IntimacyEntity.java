/*
 * Wraps a single-object payload about the relation with another user: a float intimacy, an int
 * beckoning value, and friend and block flags.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

public class IntimacyEntity extends BaseEntity<IntimacyEntity.DataBean> {
    @Override
    public Type getType() {
        return DataBean.class;
    }
    public static class DataBean {
        private float intimacy;
        private int beckoning;
        private boolean isFriend;
        private boolean isBlock;

        public float getIntimacy() {
            return intimacy;
        }

        public void setIntimacy(float intimacy) {
            this.intimacy = intimacy;
        }

        public int getBeckoning() {
            return beckoning;
        }

        /**
         * Accepts an Integer, so a null argument throws a NullPointerException on unboxing.
         */
        public void setBeckoning(Integer beckoning) {
            this.beckoning = beckoning;
        }

        /**
         * Uses a get-prefix for a boolean, so getFriend and getBlock return the isFriend and
         * isBlock fields.
         */
        public boolean getFriend() {
            return isFriend;
        }

        public void setFriend(boolean friend) {
            isFriend = friend;
        }

        public boolean getBlock() {
            return isBlock;
        }

        public void setBlock(boolean block) {
            isBlock = block;
        }
    }
}
