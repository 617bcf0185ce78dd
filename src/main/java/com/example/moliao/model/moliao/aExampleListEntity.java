/*
 * Same shape as aExampleEntity but with a List<DataBean> payload, so getType builds the
 * parameterized type with a TypeToken; DataBean has no fields.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class aExampleListEntity extends BaseEntity<List<aExampleListEntity.DataBean>> {
    @Override
    public Type getType() {
        //数组用此类型
        Type arrayType = new TypeToken<List<DataBean>>() {
        }.getType();
        return arrayType;
    }
    public static class DataBean {

    }
}
