package com.example.moliao.activity;

import app.adapter2.BaseMultiTypeAdapter;

import app.AppUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.example.moliao.R;
import com.vd.mediaz.bean.MediaBean;

import java.util.List;

/**
 * 媒体适配器
 */
public class ReleaseNewsActivity$MediaAdapter extends BaseMultiTypeAdapter<MediaBean> { 

        public final ReleaseNewsActivity activity; 

        public ReleaseNewsActivity$MediaAdapter(ReleaseNewsActivity releaseNewsActivity, Context context, int layoutId, List datas) {
            super(context, layoutId, datas);
            this.activity = releaseNewsActivity;
        }

        public static Context getAdapterContext(ReleaseNewsActivity$MediaAdapter adapter) {
            return adapter.context;
        }

        @Override 
        public void bindItem(View viewContent, final MediaBean item) {

            viewContent.findViewById(R.id.imgDelete).setVisibility(View.VISIBLE);
            viewContent.findViewById(R.id.imgDelete).setOnClickListener(new ReleaseNewsActivity$MediaAdapter$DeleteMediaListener(this, item));
            ImageView imageView = (ImageView) viewContent.findViewById(R.id.imgPortrait);
            // Loads a thumbnail only when a cover path exists. Otherwise the cell keeps whatever
            // image it already has.
            if (!TextUtils.isEmpty(item.getCover())) {
                AppUtils.loadRoundedImage(ReleaseNewsActivity.hostActivity(activity), imageView, item.getCover());
            }
            // The cell's own ImageView is passed in so the preview can use it for the
            // shared-element transition.
            viewContent.setOnClickListener(new ReleaseNewsActivity$MediaAdapter$PreviewMediaListener(this, item, imageView));
        }

    }
