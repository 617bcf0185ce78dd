/*
 * Shows the gifts returned by the gift request in a four-column grid, with pull-to-refresh and an
 * empty-state image. initView finds the list, configures it through setupList and then asks for
 * the first page. Each page request goes through loadPage, whose callback either hands the result
 * to the list or resets its paging on failure. The first page is requested again whenever
 * onPageStop runs.
 */
package app.fragment;

import app.adapter2.BaseFragment;
import app.AppUtils;
import app.api.ApiClient;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.example.moliao.R;
import com.example.moliao.model.moliao.GiveGetEntity;
import com.vd.baselibrary.base.RecyclerViewz;

public class GiftBagFragment extends BaseFragment {

    private RecyclerViewz<GiveGetEntity.DataBean.BagsDTO> recyclerView;

    /**
     * Binds one grid cell. It loads the entry's image into imgPortrait and writes the name and the
     * count prefixed with x, so a count of 3 shows as x3.
     */
    private final RecyclerViewz.ItemListener<GiveGetEntity.DataBean.BagsDTO> adapter = new RecyclerViewz.ItemListener<GiveGetEntity.DataBean.BagsDTO>() {
        @Override
        public void onItemClick(View view, GiveGetEntity.DataBean.BagsDTO item, int position) {
            ImageView imgPortrait = view.findViewById(R.id.imgPortrait);
            TextView tvCount = view.findViewById(R.id.tvCount);
            TextView tvName = view.findViewById(com.vd.mediaz.R.id.tvName);
            TextView tvNumber = view.findViewById(R.id.tvNumber);
            View layoutGroup = view.findViewById(R.id.layoutGroup);

            AppUtils.loadRectangleImage(context, imgPortrait, item.getImage());
            tvName.setText(item.getName());
            tvNumber.setText("x" + item.getNum());
        }
    };

    private void setupList() {
        // Four cells per row. The refresh listener registered below passes the page number it
        // receives straight to loadPage.
        recyclerView.setupAdapter(R.layout.item_gift_bag_list, new GridLayoutManager(getActivity(), 4), adapter);
        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int page) {
                loadPage(page);
            }
        });
        recyclerView.setBottomText("");
        // The empty view pairs the no-data image with the no-gift text.
        recyclerView.showNoDataView(R.mipmap.img_no_data, getString(R.string.aml_str_no_data_no_gift));
    }

    private void loadPage(int page) {
        ApiClient.request(ApiClient.getService().getGifts(), new ApiClient.ApiCallback<GiveGetEntity>(getActivity()) {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                recyclerView.resetPage();
            }

            @Override
            public void onSuccess(@NonNull GiveGetEntity entity) {
                // A null list is still passed for this page when the response lacks data or user
                // gifts, so every successful request reaches addPageData.
                if (entity.getData() != null && entity.getData().getUserGifts() != null) {
                    recyclerView.addPageData(page, entity.getData().getUserGifts());
                }else {
                    recyclerView.addPageData(page, null);
                }
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_refresh_recyclerviewz;
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.recyclerViewz);
        setupList();
        recyclerView.refreshFirstPage();
    }

    @Override
    public void onMessageReceived(String event) {

    }

    @Override
    public void onPageStop() {
        super.onPageStop();
        // Page one is reloaded each time the page stops, after the base class has handled the
        // stop.
        recyclerView.refreshFirstPage();
    }
}
