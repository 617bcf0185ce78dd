/*
 * Shows the user's close-friend list in a paged RecyclerViewz. The list is built and loaded only
 * when a "FRAGMENT_CLICK_MESSAGE1" message arrives while it holds no data. setupFriendList
 * registers the row binder, the pull-refresh loader and the empty view, and each refresh passes a
 * page index to loadFriendPage, which requests ten friends and appends them through friendList. A
 * tap on a row opens that user's details. A long press offers to unbind the friend; once the
 * server deletes the friend, the list reloads from page one and the private Rong IM conversation
 * with that user is removed.
 */
package app.fragment;

import app.AppUtils;
import app.adapter2.BaseFragment;
import app.api.ApiClient;
import app.dialog.SureEditDialog;
import app.dialog.MediaOverlay;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.moliao.R;
import com.example.moliao.activity.UserDetailsActivity;
import com.example.moliao.model.moliao.FriendEntity;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.view.GradientTextView;
import com.opensource.svgaplayer.SVGAImageView;
import com.vd.baselibrary.base.RecyclerViewz;

import io.rong.imkit.IMCenter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * 亲密好友列表
 */
public class CloseFriendFragment extends BaseFragment {

    /**
     * Holds the list's data, page counter and adapter; it stays null until initView looks it up.
     */
    private RecyclerViewz<FriendEntity.DataBean> friendList;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_refresh_recyclerviewz;
    }

    @Override
    public void initView() {
        // Only finds the view here; the adapter and the first request wait for the click message.
        friendList = rootView.findViewById(R.id.recyclerViewz);
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
    }

    @Override
    public void onMessageReceived(String className) {
        // Loading happens only on this message and only while the list is empty, so repeat
        // messages after a load that returned friends do nothing, while a load that returned no
        // friends is tried again.
        if (className.equals("FRAGMENT_CLICK_MESSAGE1")) {
            if (friendList != null && friendList.getDataList().isEmpty()) {
                // Setup must come before refreshFirstPage, because the refresh calls the listener
                // that setup registers.
                setupFriendList();
                friendList.startRefreshing();
                friendList.refreshFirstPage();
            }
        }
    }

    private void setupFriendList() {
        // The adapter check makes setup run once per view, so later calls register no duplicate
        // listeners.
        if (friendList != null && friendList.getAdapterz() == null) {
            friendList.setupAdapter(R.layout.item_close_friend_list, new LinearLayoutManager((Activity) context), new RecyclerViewz.ItemListener<FriendEntity.DataBean>() {
                @Override
                public void onItemClick(View parentView, FriendEntity.DataBean itemData, int position) {
                    TextView tvAge = parentView.findViewById(R.id.tvAge);
                    ImageView imgPortrait = parentView.findViewById(R.id.imgPortrait);
                    GradientTextView tvName = parentView.findViewById(com.vd.mediaz.R.id.tvName);
                    TextView tvOnline = parentView.findViewById(R.id.tvOnline);
                    TextView tvUserId = parentView.findViewById(R.id.tvUserId);

                    SVGAImageView imgFrame = parentView.findViewById(R.id.imgFrame);
                    MediaOverlay.loadMediaInto(context, imgFrame, itemData.getPrortraitUrl());

                    // 新用户为 1 时显示
                    View tvHello = parentView.findViewById(R.id.tvSignBack);
                    // tvSignBack shows only when getNewUser() is 1; every other value hides it.
                    tvHello.setVisibility(itemData.getNewUser() == 1 ? View.VISIBLE : View.GONE);

                    // The selected state is true only for gender 1, so the layout's selector
                    // styles that case; all other values leave the view unselected.
                    tvAge.setSelected(itemData.getGender() == 1);
                    tvAge.setText(String.valueOf(itemData.getAge()));
                    tvUserId.setText("ID:" + itemData.getUserIds());

                    // An empty avatar URL skips loading and leaves the image view as it is.
                    if (!TextUtils.isEmpty(itemData.getAvatarUrl())) {
                        AppUtils.loadImage(context,imgPortrait, itemData.getAvatarUrl());
                    }
                    // The colour preset from getNicknameColor is applied before the nickname text
                    // is set.
                    tvName.applyPreset(itemData.getNicknameColor());
                    tvName.setText(itemData.getNickname());
                    //status 0离线 1在线 其他忙碌
                    tvOnline.setBackgroundResource(itemData.getOnline() == 0 ? R.color.transparent_base : (itemData.getOnline() == 1 ? R.mipmap.icon_online_on : R.mipmap.icon_online_busy));
                    parentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Passes the row's user id to open that user's detail screen.
                            UserDetailsActivity.openUserDetail((Activity) context, itemData.getUserIds());
                        }
                    });
                    parentView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Falls back to a generic label when the nickname is empty, so the
                            // dialog message always names someone.
                            String friendName = getString(R.string.aml_str_this_friend);
                            if (!TextUtils.isEmpty(itemData.getNickname())) {
                                friendName = itemData.getNickname();
                            }
                            // The cancel button gets no listener, and only the sure button starts
                            // the delete request.
                            new SureEditDialog((Activity) context)
                                    .setTitleText(getString(R.string.aml_str_unbind_friend))
                                    .setMessageText(getString(R.string.aml_str_format_unbind_delete, friendName))
                                    .setSureButton(getString(R.string.aml_str_sure), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The loading indicator is hidden in both the failure
                                            // and the success callbacks.
                                            showLoading("");
                                            ApiClient.request(ApiClient.getService().deleteFriend(itemData.getUserIds()), new ApiClient.ApiCallback<ResultEntity>((Activity) context) {
                                                @Override
                                                public void onFailure(String failMessage) {
                                                    super.onFailure(failMessage);
                                                    hideLoading();
                                                }

                                                @Override
                                                public void onSuccess(@NonNull ResultEntity apiResponse) {
                                                    hideLoading();
                                                    // Reloading from page one drops the removed friend
                                                    // from the list.
                                                    friendList.refreshFirstPage();
                                                    // 会话删除
                                                    IMCenter.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, itemData.getUserIds(), new RongIMClient.ResultCallback<Boolean>() {
                                                        @Override
                                                        public void onError(RongIMClient.ErrorCode errorCode) {
                                                            // The unbind itself succeeded; this toast differs
                                                            // from the success branch only in not reporting that
                                                            // the conversation was removed.
                                                            AppUtils.showToast(getString(R.string.aml_str_unbind_success));
                                                        }

                                                        @Override
                                                        public void onSuccess(Boolean success) {
                                                            AppUtils.showToast(getString(R.string.aml_str_unbind_delete_success));
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    })
                                    .setCancelButton(getString(R.string.aml_str_cancel),null)
                                    .show();
                            // Returning true consumes the long press, so the tap listener does not
                            // also open the detail screen.
                            return true;
                        }
                    });
                }
            });

            friendList.setPullRefresh(new RecyclerViewz.RefreshListener() {
                @Override
                public void refresh(int index) {
                    // Loads the page index that RecyclerViewz asks for.
                    loadFriendPage(index);
                }
            });

            friendList.setBottomText(getString(R.string.aml_str_bottom_line));
            friendList.showNoDataView(R.mipmap.img_no_data, getString(R.string.aml_str_no_data_no_friend_msg));
        }
    }

    private void loadFriendPage(int currentPage) {
        // setPageSize(10) records the page size and returns it as the request argument; the third
        // argument is always an empty string.
        ApiClient.request(ApiClient.getService().getFriends(currentPage, friendList.setPageSize(10),""), new ApiClient.ApiCallback<FriendEntity>((Activity) context) {
            @Override
            public void onFailure(String errorMsg) {
                // Only the page counter is reset here; this failure path does not call
                // super.onFailure.
                friendList.resetPage();
            }

            @Override
            public void onSuccess(@NonNull FriendEntity apiResponse) {
                // Passes the requested page number with the data so RecyclerViewz can add it to
                // the list; the raw List cast hands over the response data without a generic type
                // check.
                friendList.addPageData(currentPage, (List) apiResponse.getData());
            }
        });
    }

}
