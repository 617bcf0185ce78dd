/*
 * Builds a standalone comment panel for one post. The constructor inflates the layout, shows the
 * signed-in user's avatar beside the input box, and sets up a paged RecyclerViewz list whose
 * refresh listener calls loadComments for each requested page. Sending a comment posts the trimmed
 * text, then clears the input, reloads the list from its first page and broadcasts a string event
 * on the default EventBus. CommentAdapter binds each row, wiring a like toggle and an
 * expand/collapse button whose visibility EllipsisRunnable decides after layout. Every API
 * callback casts the stored Context to Activity, so the panel must be built with an Activity.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.moliao.R;
import com.example.moliao.model.moliao.CommentEntity;
import com.example.moliao.model.moliao.CommunityDetailEntity;
import com.example.moliao.model.moliao.ResultEntity;
import com.vd.baselibrary.base.RecyclerViewz;

import app.AppInitializer;
import app.AppUtils;
import app.api.ApiClient;
import org.greenrobot.eventbus.EventBus;
import app.log.DeviceUtils;
import app.session.UserSession;

public class CommunityTalkView implements View.OnClickListener {
    private Context context;
    private String userId, postId;
    private View rootView, sendLayout;
    private ImageView portraitView;
    private EditText contentEdit;
    /**
     * Stops a second send while a request is in flight. It is set before the request and cleared
     * in both onFailure and onSuccess, so a failed send does not lock the button.
     */
    private boolean sending = false;
    private RecyclerViewz<CommentEntity.DataBean.Dio> talkList;

    public CommunityTalkView(Context context, String userId, String postId) {
        this.context = context;
        this.userId = userId;
        this.postId = postId;
        // Inflated with a null parent, so the caller must attach getView() to a container, and
        // layout params on the XML root are not applied.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_community_talk_holder, null);
        portraitView = rootView.findViewById(R.id.imgPortrait2);
        contentEdit = rootView.findViewById(R.id.etTalkContent);
        sendLayout = rootView.findViewById(R.id.layoutTalkSend);
        rootView.findViewById(R.id.tvSend).setOnClickListener(this);
        // The avatar is loaded only when a session user exists and has a non-empty URL; otherwise
        // the layout's default image stays.
        if (UserSession.getUserData() != null
                && !TextUtils.isEmpty(UserSession.getUserData().getAvatarUrl())) {
            AppUtils.loadImage(context, portraitView, UserSession.getUserData().getAvatarUrl());
        }
        talkList = rootView.findViewById(R.id.recyclerViewz);
        talkList.setBottomText(AppInitializer.getStringRes(R.string.aml_str_bottom_no_more_talk));
        // initList must run before refreshFirstPage so the adapter and refresh listener exist when
        // the first page is requested.
        initList();
        talkList.refreshFirstPage();
    }

    private void initList() {
        talkList.setupAdapter(R.layout.item_community_talk_list, new LinearLayoutManager(context), new CommentAdapter());
        // Every pull-to-refresh or next-page request from the list arrives here with its page
        // number.
        talkList.setPullRefresh((RecyclerViewz.RefreshListener) page -> loadComments(page));
        talkList.setNoDataTextColor(com.vd.mediaz.R.color.white_base);
        talkList.setNoDataView(AppInitializer.getStringRes(R.string.aml_str_no_data_talk));
    }

    private void loadComments(final int page) {
        // The value returned by talkList.setPageSize(10) is sent as the page size. On failure,
        // resetPage rolls back the list's page state so the same page can be requested again. On
        // success, null data is replaced with an empty DataBean so getComments() is never called
        // on null.
        ApiClient.request(ApiClient.getService().getStatusComments(postId, page
                , talkList.setPageSize(10)), new ApiClient.ApiCallback<CommentEntity>((Activity) context) {

            @Override
            public void onFailure(String desc) {
                super.onFailure(desc);
                talkList.resetPage();
            }

            @Override
            public void onSuccess(@NonNull CommentEntity result) {
                if (null == result.getData()) {
                    result.setData(new CommentEntity.DataBean());
                }
                talkList.addPageData(page, result.getData().getComments());
            }
        });
    }

    public View getView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The fast-click check runs before the view id is read, so rapid repeated taps are dropped
        // before any validation.
        if (DeviceUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.tvSend) {
            // Trimming makes whitespace-only input count as empty, which shows the empty-text
            // toast instead of sending.
            String content = contentEdit.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                AppUtils.showToast(AppInitializer.getStringRes(R.string.aml_tip_word_empty));
                return;
            }
            if (sending) {
                AppUtils.showToast(AppInitializer.getStringRes(R.string.aml_tip_talk_ing));
                return;
            }
            sending = true;
            ApiClient.request(ApiClient.getService().commentStatus(postId, content), new ApiClient.ApiCallback<CommunityDetailEntity>((Activity) context) {
                @Override
                public void onFailure(String desc) {
                    super.onFailure(desc);
                    sending = false;
                }

                @Override
                public void onSuccess(@NonNull CommunityDetailEntity result) {
                    sending = false;
                    AppUtils.showToast(AppInitializer.getStringRes(R.string.aml_tip_talk_success));
                    // Reloading from page one brings the new comment into the list. The string
                    // event then tells any EventBus subscriber to refresh.
                    contentEdit.setText("");
                    talkList.refreshFirstPage();
                    EventBus.getDefault().post("REFRESH_COMMUNITY_BULLET");
                }
            });
        }
    }

    // Expands the text to 20 scrollable lines, or collapses it back to maxShowLine lines.
    private void toggleContent(TextView content, TextView expLayout, int maxShowLine) {
        // A max-lines value at or below the collapsed count means the text is collapsed. For
        // example, with maxShowLine 3, a first click raises maxLines from 3 to 20 and enables
        // scrolling, and the next click sees 20 > 3 and returns to 3 lines.
        if (content.getMaxLines() <= maxShowLine) {
            content.setMaxLines(20);
            content.setMovementMethod(ScrollingMovementMethod.getInstance());
            expLayout.setText(AppInitializer.getStringRes(R.string.aml_str_pack_up));
        } else {
            content.setMaxLines(maxShowLine);
            expLayout.setText(AppInitializer.getStringRes(R.string.aml_str_pack_down));
        }
    }

    /**
     * onItemClick here binds a row: it fills the view from the item, attaches a like listener, and
     * schedules the overflow check.
     */
    public class CommentAdapter extends RecyclerViewz.ItemListener<CommentEntity.DataBean.Dio> {
        @Override
        public void onItemClick(View view, final CommentEntity.DataBean.Dio item, int position) {
            ImageView portrait = view.findViewById(R.id.imgPortrait);
            TextView name = view.findViewById(com.vd.mediaz.R.id.tvName);
            TextView time = view.findViewById(R.id.tvTime);
            TextView like = view.findViewById(R.id.tvCommentPraise);
            TextView talkContent = view.findViewById(R.id.tvTalkContent);
            TextView openLayout = view.findViewById(R.id.tvOpenMore);
            if (!TextUtils.isEmpty(item.getAvatarUrl())) {
                AppUtils.loadImage(context, portrait, item.getAvatarUrl());
            }
            name.setText(item.getNickname());
            time.setText(item.getCommentTime());
            like.setSelected(item.getLike());
            // Appending "" turns the count into text; passing a bare int to setText would be read
            // as a string resource id.
            like.setText(item.getLikeNum() + "");
            talkContent.setText(item.getContent());

            // A new listener is made on each bind, so a recycled row always acts on the item it
            // currently shows.
            like.setOnClickListener(new LikeClickListener(item, like));

            // Taken from the layout's max-lines before any toggle and kept on the view, so a
            // recycled row that was expanded is collapsed back to it.
            Object savedMaxLines = talkContent.getTag(R.id.tvTalkContent);
            if (savedMaxLines == null) {
                savedMaxLines = talkContent.getMaxLines();
                talkContent.setTag(R.id.tvTalkContent, savedMaxLines);
            }
            final int maxShowLine = (Integer) savedMaxLines;
            // If a recycled row was left expanded, it is collapsed and its button label is reset
            // before the new text is measured.
            if (talkContent.getMaxLines() != maxShowLine) {
                talkContent.setMaxLines(maxShowLine);
                openLayout.setText(AppInitializer.getStringRes(R.string.aml_str_pack_down));
            }
            if (!TextUtils.isEmpty(item.getContent())) {
                // Posted so the check runs after layout, when getLayout() can report ellipsized
                // lines; rows with empty content skip the check.
                talkContent.post(new EllipsisRunnable(talkContent, maxShowLine, openLayout));
            }
        }

        /**
         * Sends a like request for one comment and updates the row only after the server succeeds.
         * The flag is flipped and the count moves by one, e.g. a liked comment with 5 likes
         * becomes unliked with 4, without reloading the list.
         */
        class LikeClickListener implements View.OnClickListener {
            CommentEntity.DataBean.Dio item;
            TextView like;

            public LikeClickListener(CommentEntity.DataBean.Dio item, TextView like) {
                this.item = item;
                this.like = like;
            }

            @Override
            public void onClick(View v) {
                ApiClient.request(ApiClient.getService().likeComment(
                        postId, item.getStatusCommentId() + ""), new ApiClient.ApiCallback<ResultEntity>((Activity) context) {
                    @Override
                    public void onSuccess(@NonNull ResultEntity result) {
                        item.setLike(!item.getLike());
                        item.setLikeNum(item.getLikeNum() + (item.getLike() ? +1 : -1));
                        like.setSelected(item.getLike());
                        like.setText(String.valueOf(item.getLikeNum()));
                    }
                });

            }
        }

        // Shows the "open more" button only when the last visible line is ellipsized.
        class EllipsisRunnable implements Runnable {
            TextView content, openMore;
            int maxShowLine;

            public EllipsisRunnable(TextView content, int maxShowLine, TextView openMore) {
                this.content = content;
                this.maxShowLine = maxShowLine;
                this.openMore = openMore;
            }

            @Override
            public void run() {
                try {
                    int ellipsisCount = content.getLayout().getEllipsisCount(maxShowLine - 1);
                    if (ellipsisCount > 0) {
                        openMore.setVisibility(View.VISIBLE);
                        openMore.setOnClickListener(new ExpandClickListener(this));
                    } else {
                        openMore.setVisibility(View.GONE);
                        // Clearing the listener keeps a recycled row without overflow from
                        // toggling text with a stale listener.
                        openMore.setOnClickListener(null);
                    }
                } catch (Exception e) {
                    openMore.setVisibility(View.GONE);
                    openMore.setOnClickListener(null);
                }
            }

            /**
             * Holds the runnable to reach its text view, button and collapsed line count when the
             * button is tapped.
             */
            class ExpandClickListener implements View.OnClickListener {
                EllipsisRunnable runnable;

                public ExpandClickListener(EllipsisRunnable runnable) {
                    this.runnable = runnable;
                }

                @Override
                public void onClick(View v) {
                    toggleContent(runnable.content, runnable.openMore, runnable.maxShowLine);
                }
            }
        }
    }

}
