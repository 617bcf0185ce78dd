/*
 * Declares an untyped payload: both the BaseEntity type argument and getType use Object.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

public class ResultEntity  extends BaseEntity<Object>{
    @Override
    public Type getType() {
        return Object.class ;
    }
}
