/*
 * A BaseEntity whose single DataBean payload has no fields, with getType returning that class.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

public class aExampleEntity extends BaseEntity<aExampleEntity.DataBean> {
    @Override
    public Type getType() {
        return DataBean.class;
    }
    public static class DataBean {
    }
}
