/*
 * Grid adapter over the report screen's picture paths. Each item loads its image, shows the delete
 * icon, and gets a delete listener and a preview listener for that path. The held activity lets
 * those listeners reach the shared list and adapter.
 */
package com.example.moliao.activity;

import app.adapter2.BaseMultiTypeAdapter;

import app.AppUtils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.example.moliao.R;

import java.util.List;

public class ReportPictureAdapter extends BaseMultiTypeAdapter<String> {
    public final ReportActivity activity;

    public ReportPictureAdapter(ReportActivity reportsActivity, Context context, int layoutId, List list) {
        super(context, layoutId, list);
        this.activity = reportsActivity;
    }

    public static Context getContext(ReportPictureAdapter adapter) {
        return adapter.context;
    }

    @Override
    public void bindItem(View view, String str) {
        ImageView imageView = (ImageView) view.findViewById(R.id.imgPortrait);
        AppUtils.loadRectangleImage(ReportActivity.getActivity(this.activity), imageView, str);
        ImageView imageView2 = (ImageView) view.findViewById(R.id.imgDelete);
        // The add tile hides this icon in the same layout, so picture items show it again
        // explicitly.
        imageView2.setVisibility(View.VISIBLE);
        imageView2.setOnClickListener(new DeletePictureListener(this, str));
        imageView.setOnClickListener(new PreviewPictureListener(this, imageView, str));
    }
}
