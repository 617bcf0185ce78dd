/*
 * Shows a paged list of close friends, loaded only when a "FRAGMENT_CLICK_MESSAGE2" event arrives
 * while the list is still empty. initView must have run first, since every path returns early
 * while recyclerView is null. The event handler runs setupRecyclerView, which binds the rows and
 * registers the pull-refresh listener once. It then starts a first-page refresh, which reaches
 * loadFriendPage through that listener. The request result is handed back to the same list: data
 * on success, resetPage on failure.
 */
package app.fragment;

import app.dialog.MediaOverlay;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.AppUtils;
import app.adapter2.BaseFragment;
import app.api.ApiClient;

import com.example.moliao.R;
import com.example.moliao.activity.ConversationActivity;
import com.example.moliao.model.moliao.CloseFriendListEntity;
import com.example.moliao.view.GradientTextView;
import com.opensource.svgaplayer.SVGAImageView;
import com.vd.baselibrary.base.RecyclerViewz;

public class CloseFriendFragment2 extends BaseFragment {

    /**
     * Bound in initView from the inflated layout; stays null until then, and every other method
     * checks for that.
     */
    private RecyclerViewz<CloseFriendListEntity.DataBean> recyclerView;

    @Override
    public void onMessageReceived(String eventKey) {
        if (eventKey.equals("FRAGMENT_CLICK_MESSAGE2")) {
            // Loads only once per empty list, so repeated click events do not re-request data that
            // is already shown.
            if (null == recyclerView || !recyclerView.getDataList().isEmpty()) {
                return;
            }
            // Setup has to come before refreshFirstPage, because the refresh listener that
            // actually loads data is registered inside it.
            setupRecyclerView();
            recyclerView.startRefreshing();
            recyclerView.refreshFirstPage();
        }
    }

    @Override
    public void lazyLoad() {
        super.onBecomeVisible();
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.recyclerViewz);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_refresh_recyclerviewz;
    }

    private void setupRecyclerView() {
        // A non-null adapter marks setup as done, so later events never register the binder or the
        // refresh listener twice.
        if (null == recyclerView || recyclerView.getAdapterz() != null) {
            return;
        }

        // The ItemListener's onItemClick acts as the row binder: it fills every row view from the
        // entry and attaches the row's click handler.
        recyclerView.setupAdapter(R.layout.item_close_friend_list, new LinearLayoutManager((Activity) context), new RecyclerViewz.ItemListener<CloseFriendListEntity.DataBean>() {
            @Override
            public void onItemClick(View view, final CloseFriendListEntity.DataBean data, int position) {
                ImageView imgPortrait = view.findViewById(R.id.imgPortrait);
                GradientTextView tvName = view.findViewById(com.vd.mediaz.R.id.tvName);
                TextView tvOnline = view.findViewById(R.id.tvOnline);
                TextView tvAge = view.findViewById(R.id.tvAge);
                TextView tvUserId = view.findViewById(R.id.tvUserId);

                MediaOverlay.loadMediaInto(context, (SVGAImageView) view.findViewById(R.id.imgFrame), data.getPrortraitUrl());
                tvName.applyPreset(data.getNicknameColor());
                // The tvSignBack badge shows only when newUser is exactly 1.
                view.findViewById(R.id.tvSignBack).setVisibility(data.getNewUser() == 1 ? View.VISIBLE : View.GONE);

                tvAge.setSelected(data.getGender() == 1);
                tvAge.setText(String.valueOf(data.getAge()));
                tvUserId.setText("ID:" + data.getUserIds());

                // An empty avatar URL skips loading, leaving imgPortrait as it is.
                if (!TextUtils.isEmpty(data.getAvatarUrl())) {
                    AppUtils.loadImage(context, imgPortrait, data.getAvatarUrl());
                }
                tvName.setText(data.getNickname());
                //在线状态：0 未在线，1 在线，其他 忙碌
                tvOnline.setBackgroundResource(data.getOnline() == 0 ? R.color.transparent_base : data.getOnline() == 1 ? R.mipmap.icon_online_on : R.mipmap.icon_online_busy);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a row opens a conversation with this friend's user id and an
                        // empty title string.
                        ConversationActivity.startConversation((Activity) context, data.getUserIds(), "");
                    }
                });
            }
        });
        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int page) {
                //刷新数据
                loadFriendPage(page);
            }
        });
        recyclerView.setBottomText(getString(R.string.aml_str_bottom_line));

        recyclerView.showNoDataView(R.mipmap.img_no_data, getString(R.string.aml_str_no_data_no_friend_msg));
    }

    /**
     * 获取密友列表
     */
    private void loadFriendPage(int page) {
        // The page size of 10 goes through setPageSize on the list, and its result is passed to
        // the request as the size argument.
        ApiClient.request(ApiClient.getService().getCloseFriends(page, recyclerView.setPageSize(10)), new ApiClient.ApiCallback<CloseFriendListEntity>((Activity) context) {
            @Override
            public void onFailure(String errorMessage) {
                // No data is added on failure; the list's paging is reset instead.
                recyclerView.resetPage();
            }

            @Override
            public void onSuccess(@NonNull CloseFriendListEntity bean) {
                // The page number goes along with the data so the list can place the entries for
                // that page.
                recyclerView.addPageData(page, bean.getData());
            }
        });
    }
}
