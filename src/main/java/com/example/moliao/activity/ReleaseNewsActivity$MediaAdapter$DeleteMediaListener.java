package com.example.moliao.activity;

import android.view.View;

import com.vd.mediaz.bean.MediaBean;

/**
 * 删除选择的图片/视频
 */
public class ReleaseNewsActivity$MediaAdapter$DeleteMediaListener implements View.OnClickListener { 

        public final ReleaseNewsActivity$MediaAdapter adapter; 
        public final MediaBean bean; 

        public ReleaseNewsActivity$MediaAdapter$DeleteMediaListener(ReleaseNewsActivity$MediaAdapter adapter, MediaBean item) { this.adapter = adapter; this.bean = item; }

        @Override 
        public void onClick(View v) { 
            ReleaseNewsActivity.mediaList.remove(bean);
            // Clearing the type once the list is empty lets the next pick choose pictures or
            // videos again.
            if (ReleaseNewsActivity.mediaList.isEmpty()) {
                ReleaseNewsActivity.mediaType = ReleaseNewsActivity.TYPE_NONE;
            }
            ReleaseNewsActivity.refreshMediaViews(adapter.activity);
        }
    }
