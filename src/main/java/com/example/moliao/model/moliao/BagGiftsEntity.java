/*
 * The response data is parsed as a list of GiveGetEntity.DataBean.BagsDTO, reusing that nested
 * type instead of declaring an element class here.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class BagGiftsEntity extends BaseEntity<List<GiveGetEntity.DataBean.BagsDTO>> {

    @Override
    public Type getType() {
        return new TypeToken<List<GiveGetEntity.DataBean.BagsDTO>>() {}.getType();
    }
}
