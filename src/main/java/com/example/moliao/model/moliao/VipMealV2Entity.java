/*
 * Wraps VIP meal options inside one DataBean object, so getType can return a plain class. The
 * DataBean pairs a list of Dio entries with a description string; each Dio has the same price
 * fields as VipMealEntity.DataBean plus a public isSelect flag.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;
import java.util.List;

public class VipMealV2Entity extends BaseEntity<VipMealV2Entity.DataBean> {
    @Override
    public Type getType() {
        return DataBean.class;
    }
    public static class DataBean {
        /**
         * Stays null until set and is reached only through getDio and setDio, whose names differ
         * from the field's.
         */
        private List<Dio> vipMeal;

        private String desc;

        public List<Dio> getDio() {
            return vipMeal;
        }

        /**
         * getMsg and setMsg read and write desc.
         */
        public String getMsg() {
            return desc;
        }

        public void setDio(List<Dio> vipMeal) {
            this.vipMeal = vipMeal;
        }

        public void setMsg(String desc) {
            this.desc = desc;
        }
        public static class Dio {
            private int mealId;
            private int month;
            private int diamonds;
            private int originalPrice;
            /**
             * price is a float while originalPrice is an int, so the two can differ in precision.
             */
            private float price;
            /**
             * Public, starts false and is never touched by the accessors below.
             */
            public boolean isSelect;

            public int getDiamonds() {
                return diamonds;
            }

            public int getMealId() {
                return mealId;
            }

            public int getMonth() {
                return month;
            }

            public int getOriginalPrice() {
                return originalPrice;
            }

            public float getPrice() {
                return price;
            }

            public void setDiamonds(int diamonds) {
                this.diamonds = diamonds;
            }

            public void setMealId(int mealId) {
                this.mealId = mealId;
            }

            public void setMonth(int month) {
                this.month = month;
            }

            public void setOriginalPrice(int originalPrice) {
                this.originalPrice = originalPrice;
            }

            public void setPrice(float price) {
                this.price = price;
            }
        }
    }
}
