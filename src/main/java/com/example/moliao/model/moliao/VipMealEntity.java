/*
 * Describes a list of VIP meal options, so the BaseEntity payload is List<DataBean> rather than a
 * single bean. Each DataBean holds an id, a month count, a diamonds count, an int original price
 * and a float price, plus a public isSelect flag with no accessors.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class VipMealEntity extends BaseEntity<List<VipMealEntity.DataBean>> {
    /**
     * List<DataBean> cannot be written as a class literal because generics are erased, so an
     * anonymous Gson TypeToken subclass captures the full parameterized type.
     */
    @Override
    public Type getType() {
        //数组用此类型
        Type type = new TypeToken<List<DataBean>>() {
        }.getType();
        return type;
    }
    public static class DataBean {
        private int mealId;
        private int month;
        private int diamonds;
        private int originalPrice;
        private float price;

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
        /**
         * Read and written directly as a public field; it starts false for each new bean and no
         * getter or setter touches it.
         */
        public boolean isSelect;

    }
}
