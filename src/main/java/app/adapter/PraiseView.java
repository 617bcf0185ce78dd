/*
 * Builds a paged list of users who liked a given user's status and returns it as an inflated view
 * for a caller to place. The constructor inflates the layout, configures the list and then asks it
 * to refresh its first page. The refresh listener registered in setupRecyclerView routes each page
 * request to loadPage, which calls the likes API and feeds the result back to the list. Static
 * accessors give the anonymous callbacks access to the context and the list.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.moliao.R;
import com.example.moliao.model.moliao.CommentPraiseEntity;
import com.vd.baselibrary.base.RecyclerViewz;

import app.AppInitializer;
import app.AppUtils;
import app.api.ApiClient;

public class PraiseView {

    private RecyclerViewz<CommentPraiseEntity.DataBean> recyclerView;

    private Context context;
    private String userId;
    private View rootView;
    private String title;

    public PraiseView(Context context, String title, String userId) {
        this.context = context;
        this.title = title;
        this.userId = userId;
        // The layout is inflated with no parent, so the caller decides where the view is attached.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_community_praise_holder, null);
        recyclerView = (RecyclerViewz<CommentPraiseEntity.DataBean>) rootView.findViewById(R.id.recyclerViewz);
        recyclerView.setBottomText(AppInitializer.getStringRes(R.string.aml_str_bottom_no_more_prise));
        setupRecyclerView();


        // This runs last because the refresh listener that loads data is only registered inside
        // setupRecyclerView.
        recyclerView.refreshFirstPage();
    }


    private void setupRecyclerView() {
        // 设置适配器
        recyclerView.setupAdapter(
                R.layout.item_community_praise_list,
                new LinearLayoutManager(this.context),
                new RecyclerViewz.ItemListener<CommentPraiseEntity.DataBean>() {
                    @Override
                    public void onItemClick(View itemView, CommentPraiseEntity.DataBean bean, int position) {

                        ImageView userAvatar = itemView.findViewById(R.id.imgPortrait3);
                        TextView nickName = itemView.findViewById(com.vd.mediaz.R.id.tvName);
                        TextView desc = itemView.findViewById(R.id.tvTalkContent);
                        // An empty avatar URL skips the image load and leaves the image view as it
                        // is.
                        if (!TextUtils.isEmpty(bean.getAvatarUrl()))
                            AppUtils.loadImage(getContext(PraiseView.this), userAvatar, bean.getAvatarUrl());

                        nickName.setText(bean.getNickname());
                        desc.setText(bean.getSignature());

                    }
                }
        );

        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int page) {
                refreshPage(PraiseView.this, page);
            }
        });

        recyclerView.setNoDataTextColor(com.vd.mediaz.R.color.white_base);
        recyclerView.setNoDataView(AppInitializer.getStringRes(R.string.aml_str_no_data_no_prise));
    }

    public View getRootView() {
        return rootView;
    }

    public static Context getContext(PraiseView praiseView) {
        return praiseView.context;
    }

    public static void refreshPage(PraiseView praiseView, int page) {
        praiseView.loadPage(page);
    }

    public static RecyclerViewz getRecyclerView(PraiseView praiseView) {
        return praiseView.recyclerView;
    }

    private void loadPage(int page) {
        // 启动网络请求

        ApiClient.request(
                ApiClient.getService().getStatusLikes(this.userId, page, recyclerView.setPageSize(10)),
                new ApiClient.ApiCallback<CommentPraiseEntity>((Activity) context) {
                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        // On failure the list's page state is reset and no data is added.
                        getRecyclerView(PraiseView.this).resetPage();
                    }

                    @Override
                    public void onSuccess(@NonNull CommentPraiseEntity result) {
                        // The page number is passed back with the data so the list can place the
                        // rows for that page.
                        getRecyclerView(PraiseView.this).addPageData(page, result.getData());
                    }
                });
    }
}
