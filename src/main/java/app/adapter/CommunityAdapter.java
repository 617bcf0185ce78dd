/*
 * Binds community feed posts to recycler rows: avatar and frame overlay, name, time, distance,
 * text, counters, online badge, and a grid of pictures or a single video cover. Each bind wires
 * taps to open the poster's profile, the post detail, the follow view's chat action, a like
 * request or the media viewers. Grid images load through NiceImageTarget, whose listeners either
 * open the gallery or retry the load. Long text is checked after layout by ExpandCheckRunnable,
 * which can hand off to expandText. Helper classes reach private state through the static
 * accessors at the end.
 */
package app.adapter;

import app.dialog.MediaOverlay;
import app.util.PromoManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.example.moliao.R;
import com.example.moliao.activity.CommunityDetailActivity;
import com.example.moliao.activity.HeartPublicCacheVideoActivity;
import com.example.moliao.activity.UserDetailsActivity;
import com.example.moliao.model.moliao.CommunityAllEntity;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.view.GradientTextView;
import com.vd.baselibrary.base.RecyclerViewz;

import java.util.List;

import app.AppInitializer;
import app.AppUtils;
import app.api.ApiClient;
import app.log.DeviceUtils;
import app.log.Logger;
import app.session.UserSession;
import app.display.DensityUtils;

public class CommunityAdapter extends RecyclerViewz.ItemListener<CommunityAllEntity.DataBean> {
    /**
     * Used for image loads and cast to Activity for every navigation and API call, so it must be
     * an Activity.
     */
    private Context context;
    /**
     * Set while a like request is pending and cleared in both callbacks; there is one flag per
     * adapter, so a pending like blocks like taps on every row.
     */
    private boolean likeInProgress = false;

    public CommunityAdapter(Context context) {
        this.context = context;
    }

    /**
     * Cached cell sizes in pixels, static so they are shared by all adapters once computed; zero
     * means not yet known.
     */
    private static int gridSizeSmall;
    private static int gridSizeFull;

    /**
     * The full cell side is a third of the screen width, so 1080 px gives 360. If the width reads
     * 0, the field stays 0, 80 dp is returned and the next call tries again.
     */
    private static int getGridWidth() {
        if (gridSizeFull == 0) {
            gridSizeFull = AppInitializer.getScreenWidth() / 3;
            if (gridSizeFull == 0) {
                return DensityUtils.dpToPx(80);
            }
        }
        return gridSizeFull;
    }

    /**
     * Small cells take 100 dp off the width before splitting it in three: at 1080 px and density 3
     * that is (1080 - 300) / 3 = 260 px. The same 80 dp fallback applies when the result is 0.
     */
    private static int getSmallGridWidth() {
        if (gridSizeSmall == 0) {
            gridSizeSmall = (AppInitializer.getScreenWidth() - DensityUtils.dpToPx(100)) / 3;
            if (gridSizeSmall == 0) {
                return DensityUtils.dpToPx(80);
            }
        }
        return gridSizeSmall;
    }

    /**
     * Fills grid cell index from the image list, or hides it when the list has fewer images. Posts
     * with more than two images use the small size and others the larger third-of-screen size, so
     * two images give two large cells.
     */
    private void loadNiceImage(ViewGroup niceGroup, List<String> allImages, int index, String userIds, String userStatusIds) {
        View niceItem = niceGroup.getChildAt(index);
        setViewSize(niceItem, allImages.size() > 2 ? getSmallGridWidth() : getGridWidth());
        if (allImages.size() > index) {
            ImageView imgNice = niceItem.findViewById(R.id.imgPortrait);
            View imgPause = niceItem.findViewById(R.id.imgPause);
            // The pause icon belongs to the video layout; hiding it keeps a row recycled from a
            // video post from marking an image as a video.
            imgPause.setVisibility(View.GONE);
            niceItem.setVisibility(View.VISIBLE);
            // The old click target is dropped before the asynchronous load, and NiceImageTarget
            // sets the new listener once the load succeeds or fails.
            imgNice.setOnClickListener(null);
            AppUtils.clearViews(imgNice);
            Glide.with(context)
                    .load(allImages.get(index))
                    .into(new NiceImageTarget(this, imgNice, niceGroup, allImages, index, userIds, userStatusIds));
        } else {
            if (niceItem != null) {
                niceItem.setVisibility(View.GONE);
            }
        }
    }

    // Raises the line limit one line at a time while the text is still ellipsized, up to 20 lines.
    private void expandText(int lineCount, final TextView textView, final TextView text) {
        // Each step is posted with a 1 ms delay so the view is laid out with the new limit before
        // the next check. For a start of 2 and text needing 4 lines: line index 1 is ellipsized so
        // the limit becomes 3, index 2 is ellipsized so it becomes 4, and index 3 is not, so the
        // more view is hidden.
        textView.postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    int count = lineCount;
                    Layout l = textView.getLayout();
                    // getLayout returns null before layout, which throws here and goes to the
                    // catch branch; the ellipsis count on the last allowed line shows whether the
                    // text is still cut.
                    int ellipse = l.getEllipsisCount(count - 1);
                    if (count < 20) {
                        if (ellipse > 0) {
                            count += 1;
                            textView.setMaxLines(count);
                            expandText(count, textView, text);
                        } else {
                            text.setVisibility(View.GONE);
                        }
                    } else {
                        // At 20 lines the limit stops rising, and the more view becomes a link
                        // that only shows a toast behind a fast-click guard.
                        text.setText(AppInitializer.getStringRes(R.string.aml_str_look_more));
                        text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (DeviceUtils.isFastClick()) {
                                    return;
                                }
                                AppUtils.showToast(AppInitializer.getStringRes(R.string.aml_str_click_word_look_more));
                            }
                        });
                    }
                } catch (Exception e) {
                    text.setVisibility(View.GONE);
                    AppUtils.showToast(AppInitializer.getStringRes(R.string.aml_str_click_word_look_more));
                }
            }
        }, 1);
    }

    /**
     * Makes the view a square of gridSize pixels. Null views are skipped, and layout params are
     * reapplied only when a side changes, which avoids needless relayout requests.
     */
    private void setViewSize(View itemView, int gridSize) {
        if(itemView == null) return;
        ViewGroup.LayoutParams viewLp = itemView.getLayoutParams();
        if (viewLp == null) {
            viewLp = new ViewGroup.LayoutParams(gridSize, gridSize);
            itemView.setLayoutParams(viewLp);
        } else {
            if (viewLp.width != gridSize || viewLp.height != gridSize) {
                viewLp.width = gridSize;
                viewLp.height = gridSize;
                itemView.setLayoutParams(viewLp);
            }
        }
    }


    /**
     * Binds one post to the row view; the listeners are replaced on each call, so taps act on this
     * post.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onItemClick(View itemView, CommunityAllEntity.DataBean data, int position) {
        final ImageView portraitView = itemView.findViewById(R.id.imgPortrait);
        View follow = itemView.findViewById(R.id.tvFollow);
        GradientTextView nameView = itemView.findViewById(com.vd.mediaz.R.id.tvName);
        TextView timeView = itemView.findViewById(R.id.tvTime);
        TextView distanceView = itemView.findViewById(R.id.tvDistance);
        TextView wordView = itemView.findViewById(R.id.tvWord);
        TextView openMoreView = itemView.findViewById(R.id.tvOpenMore);

        TextView readView = itemView.findViewById(R.id.tvRead);
        TextView commentView = itemView.findViewById(R.id.tvComment);
        TextView priseView = itemView.findViewById(R.id.tvPraise);

        View groupView = itemView.findViewById(R.id.layoutGroup);
        TextView tvOnline = itemView.findViewById(R.id.tvOnline);
        View imgNew = itemView.findViewById(R.id.tvSignBack);

        //newUser 是否新用户 0不是;1是
        imgNew.setVisibility(data.getNewUser() == 1 ? View.VISIBLE:View.GONE);


        MediaOverlay.loadMediaInto(context,itemView.findViewById(R.id.imgFrame),data.getPrortraitUrl());
        // A non-empty small image URL is preferred over the full avatar URL.
        if (TextUtils.isEmpty(data.getLitimgUrl())) {
            AppUtils.loadImage(context, portraitView, data.getAvatarUrl());
        } else {
            Logger.debug("getLitimgUrl",data.getLitimgUrl());
            AppUtils.loadImage(context, portraitView, data.getLitimgUrl());
        }

        nameView.applyPreset(data.getNicknameColor());
        nameView.setText(data.getNickname());
        timeView.setText(data.getReleaseTime());
        // A present distance gets a "| " separator, so "1.2km" shows as "| 1.2km"; a missing one
        // leaves the field blank.
        distanceView.setText(TextUtils.isEmpty(data.getDis()) ? "" : "| " + data.getDis());
        wordView.setText(data.getContent());

        readView.setText(String.valueOf(data.getReadNum()));
        commentView.setText(String.valueOf(data.getCommentNum()));
        priseView.setText(String.valueOf(data.getLikeNum()));
        priseView.setSelected(data.getLike());

        // Compares the current user id against the poster's id; on a match (own post) the online
        // icon is forced on.
        if (!TextUtils.isEmpty(data.getUserIds()) &&
            UserSession.getUserId().equals(data.getUserIds())
        ) {

            tvOnline.setBackgroundResource(R.mipmap.icon_online_on);
        } else {
            //0离线1在线2繁忙
            int onlineRes = data.getOnline() == 0 ? R.color.transparent_base : (data.getOnline() == 1 ?
                    R.mipmap.icon_online_on : R.mipmap.icon_online_busy);

            // Status 0 gives a transparent background, 1 the online icon, and any other value, 2
            // included, the busy icon.
            tvOnline.setBackgroundResource(onlineRes);
        }



        portraitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DeviceUtils.isFastClick()) {
                    return;
                }
                UserDetailsActivity.openUserDetail((Activity) context, data.getUserIds());
            }
        });

        groupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DeviceUtils.isFastClick()) {
                    return;
                }
                CommunityDetailActivity.launch((Activity) context, data.getUserIds(), data.getUserStatusIds(), 0);
            }
        });

        priseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the request starts and blocks repeat taps until either
                // callback clears it.
                if (likeInProgress) {
                    AppUtils.showToast(AppInitializer.getStringRes(R.string.aml_tip_prise));
                    return;
                }
                likeInProgress = true;
                ApiClient.request(ApiClient.getService().likeStatus(data.getUserStatusIds()), new ApiClient.ApiCallback<ResultEntity>((Activity) context) {
                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        likeInProgress = false;
                    }

                    @Override
                    public void onSuccess(@NonNull ResultEntity response) {
                        likeInProgress = false;
                        // The response body is not read; the local state is flipped instead, so a
                        // post not liked with 5 likes becomes liked with 6, and the reverse takes
                        // 6 back to 5.
                        boolean nextLiked = !data.getLike();
                        int likeNum = data.getLikeNum();
                        if (nextLiked) {
                            likeNum += 1;
                        } else {
                            likeNum -= 1;
                        }
                        // Writing the new state back to the data item keeps it when the row is
                        // bound again.
                        data.setLikeNum(likeNum);
                        data.setLike(nextLiked);
                        priseView.setText(String.valueOf(likeNum));
                        priseView.setSelected(nextLiked);
                    }
                });
            }
        });

        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DeviceUtils.isFastClick()) {
                    return;
                }
                PromoManager.doChatSayHello((Activity) context,data.getUserIds(),data.getUserStatusIds());
            }
        });

        ViewGroup nicePhoto = itemView.findViewById(R.id.layoutNice);
        // The image list takes priority over cover/video. With neither, every cell is hidden, so a
        // recycled row shows no pictures of the post drawn before.
        if (data.getImgs() != null && !data.getImgs().isEmpty()) {
            // Every cell index is passed in, so loadNiceImage hides the cells past the end of the
            // list.
            for (int i = 0; i < nicePhoto.getChildCount(); i++) {
                loadNiceImage(nicePhoto, data.getImgs(), i, data.getUserIds(), data.getUserStatusIds());
            }
        } else if (!TextUtils.isEmpty(data.getCover()) || !TextUtils.isEmpty(data.getVideo())) {
            // The layout0 view holds the cover, and only the group's first child is shown, at the
            // larger size. With no cover URL, the image view keeps what it last showed.
            View layoutCover = nicePhoto.findViewById(R.id.layout0);
            ImageView videoImage = layoutCover.findViewById(R.id.imgPortrait);
            if (!TextUtils.isEmpty(data.getCover())) {
                AppUtils.loadRoundedImage(context, videoImage, data.getCover());
            }
            for (int j = 0; j < nicePhoto.getChildCount(); j++) {
                View niceItem = nicePhoto.getChildAt(j);
                niceItem.setVisibility(j == 0 ? View.VISIBLE : View.GONE);
                if (j == 0) {
                    setViewSize(nicePhoto.getChildAt(j), getGridWidth());
                }
            }

            View imgPause = layoutCover.findViewById(R.id.imgPause);
            // The pause icon marks the cell as a video; tapping the image opens the video screen
            // with the video and cover URLs and the post's ids.
            imgPause.setVisibility(View.VISIBLE);
            videoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HeartPublicCacheVideoActivity.start((Activity) context, data.getVideo(), data.getCover(),
                            data.getUserIds(), data.getUserStatusIds());
                }
            });
        } else {
            for (int i = 0; i < nicePhoto.getChildCount(); i++) {
                nicePhoto.getChildAt(i).setVisibility(View.GONE);
            }
        }
        // Posting defers the ellipsis check until the text has been laid out with its two-line
        // start; empty content posts no check.
        if (!TextUtils.isEmpty(data.getContent())) {
            wordView.post(new ExpandCheckRunnable(this, wordView, 2, openMoreView));
        }
    }

    /**
     * The static accessors from here down give the helper classes in this package access to the
     * private methods and fields.
     */
    public static void expandTextAt(CommunityAdapter adapter, int lineCount, TextView textView, TextView moreView) {
        adapter.expandText(lineCount, textView, moreView);
    }

    public static void bindNiceImage(CommunityAdapter adapter, ViewGroup nicePhoto, List allImages, int index, String userIds, String userStatusIds) {
        adapter.loadNiceImage(nicePhoto, allImages, index, userIds, userStatusIds);
    }

    public static Context contextOf(CommunityAdapter adapter) {
        return adapter.context;
    }

    public static boolean isLikeInProgress(CommunityAdapter adapter) {
        return adapter.likeInProgress;
    }

    /**
     * Returns the value it stored.
     */
    public static boolean setLikeInProgress(CommunityAdapter adapter, boolean v) {
        adapter.likeInProgress = v;
        return v;
    }

}
