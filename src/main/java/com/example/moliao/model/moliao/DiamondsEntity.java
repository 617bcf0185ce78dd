/*
 * Models one response carrying a diamond balance and a list of recharge options. DataBean and its
 * nested Recharge both implement Serializable, so instances can be written with Java
 * serialization. Each Recharge also carries a public isSelect flag next to its data fields.
 */
package com.example.moliao.model.moliao;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class DiamondsEntity extends BaseEntity<DiamondsEntity.DataBean>{
    /**
     * Class literal, because the payload is one DataBean object.
     */
    @Override
    public Type getType() {
        return DiamondsEntity.DataBean.class;
    }

    public static class DataBean implements Serializable {

        private int diamondsBalance;

        /**
         * Serializing a DataBean also serializes the Recharge elements of this list, which is why
         * Recharge implements Serializable too.
         */
        private List<Recharge> recharge;

        public int getDiamondsBalance() {
            return diamondsBalance;
        }

        public List<Recharge> getRecharge() {
            return recharge;
        }

        public void setDiamondsBalance(int diamondsBalance) {
            this.diamondsBalance = diamondsBalance;
        }

        public void setRecharge(List<Recharge> recharge) {
            this.recharge = recharge;
        }

        public static class Recharge implements Serializable {
            private int diamonds;

            private int giveDiamonds;

            private int hot;

            /**
             * Stored as a float, so a price such as 0.99 holds only binary float precision.
             */
            private float price;

            private int rechargeId;

            public int getDiamonds() {
                return diamonds;
            }

            public int getGiveDiamonds() {
                return giveDiamonds;
            }

            public int getHot() {
                return hot;
            }

            public float getPrice() {
                return price;
            }

            public int getRechargeId() {
                return rechargeId;
            }
            /**
             * Public, with no accessors, and false by default; it is not transient, so it is
             * serialized together with the other Recharge fields.
             */
            public boolean isSelect;

            public void setDiamonds(int diamonds) {
                this.diamonds = diamonds;
            }

            public void setGiveDiamonds(int giveDiamonds) {
                this.giveDiamonds = giveDiamonds;
            }

            public void setHot(int hot) {
                this.hot = hot;
            }

            public void setPrice(float price) {
                this.price = price;
            }

            public void setRechargeId(int rechargeId) {
                this.rechargeId = rechargeId;
            }
        }
    }


}
