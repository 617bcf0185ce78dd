package com.example.moliao.model.moliao;

import typetoken.CaptureConfig;

import java.lang.reflect.Type;
import java.util.List;

public class aExampleListEntity extends BaseEntity<List<aExampleListEntity.DataBean>> {
    @Override
    public Type getType() {
        //数组用此类型
        Type arrayType = new CaptureConfig<List<DataBean>>() {
        }.getType();
        return arrayType;
    }
    public static class DataBean {

    }
}
