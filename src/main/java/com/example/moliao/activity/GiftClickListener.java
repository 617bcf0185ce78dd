/*
 * Opens the gift dialog for the owner of the tapped video when the gift button is tapped. It
 * passes the bean's user ids and the adapter's context, shows the dialog at once and keeps no
 * reference to it.
 */
package com.example.moliao.activity;

import app.dialog.GiveGiftDialog;

import android.view.View;

import com.example.moliao.model.moliao.SlipeVideoEntity;

public class GiftClickListener implements View.OnClickListener {
    public final SlipeVideoAdapter adapter;
    public final SlipeVideoEntity.DataBean bean;

    public GiftClickListener(SlipeVideoAdapter adapter, SlipeVideoEntity.DataBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        GiveGiftDialog dialog = new GiveGiftDialog(SlipeVideoAdapter.getDialogContext(this.adapter), bean.getUserIds(), "", false, false);
        dialog.show();
    }
}
