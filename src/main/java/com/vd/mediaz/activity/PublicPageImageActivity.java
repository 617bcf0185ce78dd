/*
 * Pages through a list of images with a ViewPager2 and a row of dot indicators, and closes with a
 * shared-element return when an image is tapped. start wraps one url into a list, while
 * startWithUrls passes a list and a start index. initViews reads both, builds the adapter and one
 * dot per url, and selects the starting page and dot. It then registers pageChangeCallback so
 * later swipes move the selected dot. The urls list, pointViews and position are shared by the
 * adapter, the callback and the dot helpers.
 */
package com.vd.mediaz.activity;

import app.AppUtils;

import app.adapter2.BaseMultiTypeAdapter;

import app.log.Logger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.mediaz.R;
import com.vd.mediaz.widge.ImageViewPoint;

import java.util.ArrayList;
import java.util.List;

public class PublicPageImageActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private ViewPager2 viewPager;
    private BaseMultiTypeAdapter<CharSequence> adapter;
    private ArrayList<CharSequence> urls;
    private LinearLayout pointLayout;
    private int position = 0;
    /**
     * Keeps the dot selection in step with swipes; this size check and selectPoint's own range
     * check both ignore pages beyond the url list.
     */
    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            if (position < urls.size()) {
                selectPoint(position);
            }
        }
    };
    private final List<View> pointViews = new ArrayList<>();

    public static void start(Activity context, String s, Bundle bundle) {
        ArrayList<CharSequence> strings = new ArrayList<>();
        strings.add(s);
        startWithUrls(context, strings, 0, bundle);
    }

    private void setupAdapter() {
        if (adapter == null) {
            // Built once; later calls only refresh the existing adapter, which still holds the
            // same urls list.
            adapter = new BaseMultiTypeAdapter<CharSequence>(getActivity(), R.layout.md_item_imgs_show_view, urls) {
                @Override
                public void bindItem(View view, CharSequence data) {
                    ImageView imageView = view.findViewById(R.id.imgCover);
                    // indexOf returns the first match, so duplicate urls share a transition name;
                    // e.g. ["a","b","a"] gives imgPortrait0 to both the first and the third page.
                    int index = urls.indexOf(data);
                    // Shared-element transitions pair views by transition name, so each page is
                    // named "imgPortrait" plus its list index.
                    imageView.setTransitionName("imgPortrait"+index);
                    if (!TextUtils.isEmpty(data)) {
                        AppUtils.loadImageCrossFade(PublicPageImageActivity.this.getActivity(), imageView, data.toString());
                    }
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closes with the reverse shared-element animation rather than a plain
                            // finish.
                            ActivityCompat.finishAfterTransition(PublicPageImageActivity.this.getActivity());
                        }
                    });
                }
            };
            viewPager.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * pos must be a valid index into strings, because initViews reads that element directly.
     */
    public static void startWithUrls(Activity activity, ArrayList<CharSequence> strings, int pos, Bundle bundle) {
        Intent intent = new Intent(activity, PublicPageImageActivity.class);
        intent.putCharSequenceArrayListExtra("urls", strings);
        intent.putExtra("position", pos);
        activity.startActivity(intent, bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_page_images;
    }

    @Override
    public void initViews(Bundle bundle) {
        urls = getIntent().getCharSequenceArrayListExtra("urls");
        position = getIntent().getIntExtra("position", 0);
        setStatusBar(true, R.color.transparent_base);
        if (urls == null || urls.isEmpty()) {
            AppUtils.showToast("图片路径不存在");
            finish();
            return;
        }
        postponeEnterTransition();
        Logger.info("imgUrl:" + urls.size());
        viewPager = findViewById(R.id.viewPager2);
        pointLayout = findViewById(R.id.pointLayout);
        // The adapter is installed only when the starting url is non-empty; otherwise the pager
        // has no pages, but the dots are still built.
        if (urls.get(position) != null && !TextUtils.isEmpty(urls.get(position))) {
            setupAdapter();
        }
        resetPoints(urls.size());
        selectPoint(position);
        // Keeps two pages on each side bound, so neighbouring images are already loading before
        // they are swiped to.
        viewPager.setOffscreenPageLimit(2);
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
        // Jumps without animation, so the starting page is already in place when the postponed
        // transition resumes 300 ms later.
        viewPager.setCurrentItem(position, false);
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                startPostponedEnterTransition();
            }
        }, 300);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    private void resetPoints(int size) {
        pointViews.clear();
        pointLayout.removeAllViews();
        // One dot per url; e.g. three urls give three dots, and selectPoint(1) then marks only the
        // second.
        for (int i = 0; i < size; i++) {
            ImageViewPoint imageViewPoint = new ImageViewPoint(getActivity());
            pointViews.add(imageViewPoint);
        }
        for (int i = 0; i < pointViews.size(); i++) {
            pointLayout.addView(pointViews.get(i));
        }
    }

    private void selectPoint(int position) {
        // Out-of-range positions leave every dot unchanged.
        if (position >= pointViews.size() || position < 0) {
            return;
        }
        for (int i = 0; i < pointViews.size(); i++) {
            pointViews.get(i).setSelected(position == i);
        }
    }

    @Override
    public void handleMessage(String error) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.clearViews(viewPager);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen, for example sending it to the background, closes it instead of
        // keeping it on the back stack.
        finish();
    }
}
