/*
 * Carries a payload that is a list of strings; getType goes through a TypeToken so the String
 * element type survives erasure.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class RandomNameListEntity extends BaseEntity<List<String>> {

    @Override
    public Type getType() {
        return new TypeToken<List<String>>() {}.getType();
    }
}
