/*
 * Binds each slide-video item to its page view for the vertical pager in VideoSlipeActivity. It
 * loads the cover and avatar images, shows the follow and praise state, and attaches one click
 * listener per action button, each holding this adapter and the item's bean. The view is tagged
 * with the item's list position so the activity's page callback can find it. The static getters
 * give the listeners the inherited context.
 */
package com.example.moliao.activity;

import app.adapter2.RefreshAdapter;

import app.util.VideoDownloader;

import app.AppUtils;

import app.log.Logger;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.model.moliao.SlipeVideoEntity;

import java.util.List;

public class SlipeVideoAdapter extends RefreshAdapter<SlipeVideoEntity.DataBean> {
    /**
     * Owning activity; the listeners use it for strings, the shared like flag and the activity
     * getters.
     */
    public final VideoSlipeActivity activity;

    public SlipeVideoAdapter(VideoSlipeActivity activity, Context context, int resId, List<SlipeVideoEntity.DataBean> datas) {
        super(context, resId, datas);
        this.activity = activity;
    }

    /**
     * Each of these static getters returns the same inherited context; they differ only in which
     * listener calls them.
     */
    public static Context getAvatarContext(SlipeVideoAdapter adapter) {
        return adapter.context;
    }

    public static Context getFollowContext(SlipeVideoAdapter adapter) {
        return adapter.context;
    }

    public static Context getVideoCallContext(SlipeVideoAdapter adapter) {
        return adapter.context;
    }

    public static Context getFollowResultContext(SlipeVideoAdapter adapter) {
        return adapter.context;
    }

    public static Context getPraiseResultContext(SlipeVideoAdapter adapter) {
        return adapter.context;
    }

    public static Context getVoiceCallContext(SlipeVideoAdapter adapter) {
        return adapter.context;
    }

    public static Context getDialogContext(SlipeVideoAdapter adapter) {
        return adapter.context;
    }

    @Override
    public void bindItem(View view, SlipeVideoEntity.DataBean data) {
        // Only the first view bound for a position is cached, keyed by the item's index in the
        // activity's list. indexOf returns the first equal element, so equal beans share one key.
        if (!VideoSlipeActivity.getViewCache(activity).containsKey(VideoSlipeActivity.getDataList(activity).indexOf(data))) {
            VideoSlipeActivity.getViewCache(activity).put(VideoSlipeActivity.getDataList(activity).indexOf(data), view);
        }
        Logger.d("covert.set:" + VideoSlipeActivity.getDataList(activity).indexOf(data));
        // This tag is how onPageSelected finds the page with findViewWithTag(position).
        view.setTag(VideoSlipeActivity.getDataList(activity).indexOf(data));
        ImageView imgPortrait = view.findViewById(R.id.imgPortrait);
        ImageView imgFollow = view.findViewById(R.id.imgFollow);
        ImageView imgPraise = view.findViewById(R.id.imgPraise);
        ImageView imgTalk = view.findViewById(R.id.imgTalk);
        ImageView imgTake = view.findViewById(R.id.imgTake);
        ImageView imgGift = view.findViewById(R.id.imgGift);
        ImageView imgCover = view.findViewById(R.id.imgCover);
        TextView tvPraise = (TextView) view.findViewById(R.id.tvPraise);
        if (!TextUtils.isEmpty(data.getCover())) {
            AppUtils.loadImageCrossFade(context, imgCover, data.getCover());
        }
        // Here the download path is only looked up and logged; the activity starts playback once
        // the page is selected.
        if (!TextUtils.isEmpty(data.getVideo())) {
            Logger.d("cache.position:" + VideoSlipeActivity.getDataList(activity).indexOf(data));
            String path = VideoDownloader.getVideoPath(data.getVideo());
            Logger.d("cache.path:" + path);
        }
        if (!TextUtils.isEmpty(data.getAvatarUrl())) {
            AppUtils.loadImage(context, imgPortrait, data.getAvatarUrl());
        }
        imgFollow.setVisibility(data.isFollow() ? View.GONE : View.VISIBLE);
        imgPraise.setSelected(data.isLike());
        tvPraise.setText("" + data.getLikeCount());
        imgPortrait.setOnClickListener(new AvatarClickListener(this, data));
        // A followed item gets no follow listener, since its button is hidden on the line above.
        if (!data.isFollow()) {
            imgFollow.setOnClickListener(new FollowClickListener(this, data, imgFollow));
        }
        imgPraise.setOnClickListener(new PraiseClickListener(this, data, imgPraise, tvPraise));
        imgTalk.setOnClickListener(new ChatClickListener(this, data));
        imgTake.setOnClickListener(new CallOptionsClickListener(this, data));
        imgGift.setOnClickListener(new GiftClickListener(this, data));
    }
}
