package com.example.moliao.model.moliao;

import reflect.CaptureConfig;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Response whose data is a plain list of strings.
 */
public class RandomNameListEntity extends BaseEntity<List<String>> {

    @Override
    public Type getType() {
        // Keeps the String element type at runtime.
        return new CaptureConfig<List<String>>() {}.getType();
    }
}
