/*
 * Click handler for a picture's delete icon: it removes that path from the report activity's
 * shared picture list, then refreshes the activity's picture adapter so the grid redraws without
 * the picture.
 */
package com.example.moliao.activity;

import android.view.View;

public class DeletePictureListener implements View.OnClickListener {
    public final ReportPictureAdapter adapter;
    public final String path;

    public DeletePictureListener(ReportPictureAdapter reportsPictureAdapter, String str) {
        this.adapter = reportsPictureAdapter;
        this.path = str;
    }

    @Override
    public void onClick(View view) {
        ReportActivity.getPicturePaths(this.adapter.activity).remove(this.path);
        ReportActivity.getPictureAdapter(this.adapter.activity).notifyDataSetChanged();
    }

}
