/*
 * Wraps a list of named types, each with an int typeId and a public isSelected flag; getType uses
 * a Gson TypeToken to keep the List<DataBean> element type.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class HeartTypeEntity extends BaseEntity<List<HeartTypeEntity.DataBean>> {
    @Override
    public Type getType() {
        return new TypeToken<List<DataBean>>(){}.getType();
    }

    public static class DataBean {
        private String name;
        private int typeId;

        public boolean isSelected = false;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getTypeId() {
            return typeId;
        }

        /**
         * Accepts an Integer, so a null argument throws a NullPointerException when unboxed into
         * the int field.
         */
        public void setTypeId(Integer typeId) {
            this.typeId = typeId;
        }
    }
}
