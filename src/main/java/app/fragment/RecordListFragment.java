/*
 * Shows a paged, pull-to-refresh list of call records. initView only looks up the list view. It
 * gets its adapter, row binding and refresh listener the first time a "FRAGMENT_CLICK_MESSAGE3"
 * message arrives while it is empty, and that message then starts a first-page refresh. Pages
 * asked for through the refresh listener go to loadRecords, which fetches that page from the API.
 * On success it appends the result under the same page number, and on failure it resets paging.
 */
package app.fragment;

import app.adapter2.BaseFragment;
import app.api.ApiClient;
import app.dialog.ChooseListDialog;
import app.dialog.MediaOverlay;
import app.call.CallUtils;
import app.AppUtils;
import app.log.DeviceUtils;
import app.session.UserSession;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.moliao.R;
import com.example.moliao.activity.UserDetailsActivity;
import com.example.moliao.model.moliao.RecordListEntity;
import com.example.moliao.view.GradientTextView;
import com.vd.baselibrary.base.RecyclerViewz;

import io.rong.callkit.RongCallKit;

public class RecordListFragment extends BaseFragment {
    /**
     * Assigned in initView and null until then. The list methods below guard against that before
     * use.
     */
    private RecyclerViewz<RecordListEntity.DataBean> recordList;
    private void loadRecords(int page) {
        // Requests one page of records. The page size passed is whatever
        // recordList.setPageSize(10) returns, and the same page number is handed back to setData.
        ApiClient.request(ApiClient.getService().getCallRecords(page, recordList.setPageSize(10)),new ApiClient.ApiCallback<RecordListEntity>((Activity)context){
            @Override
            public void onFailure(String errMsg) {
                // Resets the list's paging on a failed request.
                recordList.resetPage();
            }

            @Override
            public void onSuccess(@NonNull RecordListEntity response) {
                // The page number captured from the request is passed back, so the list can tell a
                // first-page reload from an appended page.
                recordList.addPageData(page, response.getData());
            }
        });
    }

    private void setupRecordList() {
        // The null adapter check makes setup run once. Later messages reuse the same adapter and
        // listeners.
        if (recordList != null && recordList.getAdapterz() == null) {
            recordList.setupAdapter(R.layout.item_record_list
                    , new LinearLayoutManager((Activity)context)
                    , new RecyclerViewz.ItemListener<RecordListEntity.DataBean>() {
                        @Override
                        public void onItemClick(View view, RecordListEntity.DataBean item, int pos) {
                            // Fills the given row view from item and sets its click handlers. A
                            // row view reused for another record is rebound from scratch.
                            ImageView imgAvator = view.findViewById(R.id.imgPortrait);
                            GradientTextView tvName = view.findViewById(com.vd.mediaz.R.id.tvName);
                            TextView tvTime = view.findViewById(R.id.tvTime);
                            TextView tvEndTime = view.findViewById(R.id.tvCreateTime);
                            TextView tvCoin = view.findViewById(R.id.tvCoin);
                            ImageView imgVideo = view.findViewById(R.id.imgMsgType);
                            TextView tvOnline = view.findViewById(R.id.tvOnline);
                            View tvSignBack = view.findViewById(R.id.tvSignBack);
                            // The sign-back marker shows only when getNewUser is exactly 1.
                            tvSignBack.setVisibility(item.getNewUser() ==1?View.VISIBLE:View.GONE);
                            MediaOverlay.loadMediaInto(context,view.findViewById(R.id.imgFrame), item.getPrortraitUrl());


                            // An empty avatar URL skips loading, so the image view keeps whatever
                            // it showed before.
                            if(!TextUtils.isEmpty(item.getAvatarUrl())) {
                                AppUtils.loadImage(context, imgAvator, item.getAvatarUrl());
                            }
                            tvName.applyPreset(item.getNicknameColor());
                            tvName.setText(item.getNickname());
                            tvTime.setText(item.getTime());
                            tvEndTime.setText(item.getEndTime());
                            // Appends one of two currency labels: the first when the session
                            // currency type is 1, the second for any other value.
                            tvCoin.setText(item.getCoin() + (UserSession.getCurrencyType() == 1?"钻石":"撩币"));
                            // Message types 2 and 3 are calls; 3 shows the selected icon
                            imgVideo.setVisibility(item.getMsgType() == 2 || item.getMsgType() == 3 ?View.VISIBLE:View.GONE);
                            imgVideo.setSelected(item.getMsgType() == 3);
                            // The divider shows on odd positions only: rows 1, 3, 5 and so on.
                            view.findViewById(R.id.viewLine).setVisibility(pos%2 != 0 ? View.VISIBLE : View.GONE);
                            // Online status 0 clears the badge, 1 shows the online icon, and any
                            // other value shows the busy icon.
                            tvOnline.setBackgroundResource(item.getOnline() == 0?R.color.transparent_base
                                    : item.getOnline() == 1?R.mipmap.icon_online_on
                                    :R.mipmap.icon_online_busy
                            );
                            // Tapping anywhere on the row opens the user's detail screen with
                            // getUserIds.
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UserDetailsActivity.openUserDetail((Activity)context,item.getUserIds());
                                }
                            });

                            // Without a user id the call icon gets no new listener, so a reused
                            // row view can keep the listener from its previous record.
                            if (!TextUtils.isEmpty(item.getUserIds())) {
                                imgVideo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        if(DeviceUtils.isFastClick()){
                                            return;
                                        }
                                        // Offers a video or a voice call. Both options start a
                                        // one-to-one call to the same user id, differing only in
                                        // media type.
                                        new ChooseListDialog(getActivity())
                                                .addItem(getString(R.string.aml_str_video_call), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        CallUtils.startSingleCall(getActivity(), item.getUserIds(), RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
                                                    }
                                                })
                                                .addItem(getString(R.string.aml_str_voice_call), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        CallUtils.startSingleCall(getActivity(), item.getUserIds(), RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
                                                    }
                                                })
                                                .show();
                                    }
                                });
                            }

                        }
                    });
            // Every page the list asks for, the first included, is fetched through loadRecords.
            recordList.setPullRefresh(new RecyclerViewz.RefreshListener() {
                @Override
                public void refresh(int page) {
                    loadRecords(page);
                }
            });
            // The text shown after the last loaded item and the empty-state view are set only
            // once, during the first setup.
            recordList.setBottomText(getString(R.string.aml_str_bottom_line));
            recordList.showNoDataView(R.mipmap.img_no_data, getString(R.string.aml_str_no_data_no_friend_msg));
        }
    }

    @Override
    public void onMessageReceived(String msg) {
        if (msg.equals("FRAGMENT_CLICK_MESSAGE3")) {
            // Only an empty list is set up and refreshed. A list that already holds records is
            // left as it is.
            if (recordList != null && recordList.getDataList().isEmpty()) {
                // Setup must come before refreshing, because the refresh listener is installed
                // there.
                setupRecordList();
                recordList.startRefreshing();
                recordList.refreshFirstPage();
            }
        }
    }

    @Override
    public void lazyLoad() {
        super.onBecomeVisible();
    }

    @Override
    public void initView() {
        // The cast is unchecked for the element type, so a mismatched layout would only fail
        // later, when items are used.
        recordList = (RecyclerViewz<RecordListEntity.DataBean>) rootView.findViewById(R.id.recyclerViewz);

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_refresh_recyclerviewz;
    }
}
