/*
 * Models a list of encounter options, each an integer id and a name, with a public isSelect flag
 * next to the data fields.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class EncounterEntity extends BaseEntity<List<EncounterEntity.DataBean>>{
    @Override
    public Type getType() {
        // The anonymous TypeToken subclass preserves the List<DataBean> type argument.
        return new TypeToken<List<EncounterEntity.DataBean>>(){}.getType();
    }


    public static class DataBean {

        private int encounterId;

        private String name;
        /**
         * Public, starting false and without accessors, so it is read and written directly on the
         * field.
         */
        public boolean isSelect=false;

        public int getEncounterId() {
            return encounterId;
        }

        public String getName() {
            return name;
        }

        public void setEncounterId(int encounterId) {
            this.encounterId = encounterId;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
