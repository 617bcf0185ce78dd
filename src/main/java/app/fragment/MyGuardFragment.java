/*
 * Lists, page by page, the users returned by the service's getMyGuards call. Each row shows an
 * animated frame, an avatar, a coloured nickname, intimacy and guard-day text, and a badge for
 * indices 0 to 2. initView finds the RecyclerViewz and lets setupList register the row binder, the
 * refresh listener and the empty view before asking for the first page. loadPage performs every
 * fetch, adding that page's rows or resetting paging on failure. Tapping a row opens a
 * GuardDialog2 for that user, which can open a gift dialog or the user's detail screen. The first
 * page is requested again whenever onPageStop runs.
 */
package app.fragment;

import app.dialog.GiveGiftDialog;
import app.dialog.GuardDialog2;
import app.dialog.MediaOverlay;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.moliao.R;
import com.example.moliao.activity.UserDetailsActivity;
import com.example.moliao.model.moliao.GuardEntity;
import com.example.moliao.view.GradientTextView;
import com.opensource.svgaplayer.SVGAImageView;
import com.vd.baselibrary.base.RecyclerViewz;

import app.AppUtils;
import app.adapter2.BaseFragment;
import app.api.ApiClient;

public class MyGuardFragment extends BaseFragment {

    private RecyclerViewz<GuardEntity.DataBean> recyclerView;


    @Override
    public void onPageStop() {
        super.onPageStop();
        recyclerView.refreshFirstPage();
    }

    @Override
    public void initView() {
        // The cast is unchecked, so the layout from getLayoutResId must hold a RecyclerViewz with
        // this id.
        recyclerView = (RecyclerViewz<GuardEntity.DataBean>) rootView.findViewById(R.id.recyclerViewz);
        // Setup runs first so the row binder and the loadPage refresh listener exist before the
        // first page is requested.
        setupList();
        recyclerView.refreshFirstPage();
    }

    private void setupList() {
        // The listener gets each row's view with its GuardEntity.DataBean and fills that view from
        // the bean, despite its onItemClick name.
        recyclerView.setupAdapter(R.layout.item_guard_list, new LinearLayoutManager(getActivity()), new RecyclerViewz.ItemListener<GuardEntity.DataBean>() {
            @Override
            public void onItemClick(View view, GuardEntity.DataBean dataBean, int position) {
                ImageView imgPortrait = view.findViewById(R.id.imgPortrait);
                ImageView imgFrame = view.findViewById(R.id.imgFrame);
                // This id comes from the com.vd.mediaz R class, so item_guard_list must use that
                // id for the name view.
                GradientTextView tvName = view.findViewById(com.vd.mediaz.R.id.tvName);
                TextView tvDetail = view.findViewById(R.id.tvDetail);
                ImageView imgGuard = view.findViewById(R.id.imgGuard);

                // imgFrame is cast to SVGAImageView, so the layout's imgFrame must be one or this
                // throws ClassCastException.
                MediaOverlay.loadMediaInto(
                        MyGuardFragment.this.context,
                        (SVGAImageView) imgFrame,
                        dataBean.getPrortraitUrl());
                // An empty or null avatar URL skips loading and leaves imgPortrait showing
                // whatever it already held.
                if(!TextUtils.isEmpty(dataBean.getAvatarUrl()))
                AppUtils.loadImage(context, imgPortrait, dataBean.getAvatarUrl());
                tvName.applyPreset(dataBean.getNicknameColor());
                tvName.setText(dataBean.getNickname());
                // The format string takes two values: the intimacy number converted to text, then
                // the guard-day value.
                tvDetail.setText(getString(R.string.aml_str_format_guard_day, String.valueOf(dataBean.getIntimacy()), dataBean.getGuardDay()));
                // The first three ranks get a wing badge
                if(dataBean.getIndex() == 0) {
                    AppUtils.loadRectangleImage(MyGuardFragment.this.context, imgGuard, R.mipmap.icon_guard_wing1);
                    imgGuard.setVisibility(View.VISIBLE);
                } else if(dataBean.getIndex() == 1) {
                    AppUtils.loadRectangleImage(MyGuardFragment.this.context, imgGuard, R.mipmap.icon_guard_wing2);
                    imgGuard.setVisibility(View.VISIBLE);
                } else if(dataBean.getIndex() == 2) {
                    AppUtils.loadRectangleImage(MyGuardFragment.this.context, imgGuard, R.mipmap.icon_guard_wing3);
                    imgGuard.setVisibility(View.VISIBLE);
                } else imgGuard.setVisibility(View.GONE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap builds a new GuardDialog2 from the tapped bean, showing its
                        // avatar URL and nickname. One listener is set for each of its buttons.
                        new GuardDialog2(getContext())
                                .setPortrait(dataBean.getAvatarUrl())
                                .setName(dataBean.getNickname())
                                .setGuardClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The gift dialog is built from the fragment's context
                                        // field and is aimed at the tapped user's ids.
                                        new GiveGiftDialog(
                                                MyGuardFragment.this.context,
                                                dataBean.getUserIds(),
                                                "",
                                                true,
                                                false).show();
                                    }
                                })
                                .setDetailClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The detail button opens the same user's detail screen,
                                        // as a row tap does in GuardMeFragment.
                                        UserDetailsActivity.openUserDetail(getActivity(), dataBean.getUserIds());
                                    }
                                })
                                .setUnGuardClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                })
                                .show();
                    }
                });
            }
        });

        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int page) {
                loadPage(page);
            }
        });

        recyclerView.showNoDataView(R.mipmap.img_no_data, getString(R.string.aml_str_no_data_my_guard));
    }

    /**
     * page is final so the anonymous callback can hand the same page number to addPageData.
     */
    private void loadPage(final int page) {
        ApiClient.request(ApiClient.getService()
                .getMyGuards(page, recyclerView.setPageSize(10)), new ApiClient.ApiCallback<GuardEntity>(getActivity()) {
            @Override
            public void onFailure(String name) {
                super.onFailure(name);
                // After the base callback handles the error, resetPage runs and no rows are added
                // for this request.
                recyclerView.resetPage();
            }

            @Override
            public void onSuccess(@NonNull GuardEntity result) {
                recyclerView.addPageData(page, result.getData());
            }
        });

    }

    @Override
    public int getLayoutResId() {
        // initView looks up R.id.recyclerViewz in this layout, so the layout must contain that
        // view.
        return R.layout.fragment_refresh_recyclerviewz;
    }

    @Override
    public void onMessageReceived(String tips) {

    }
}
