/*
 * Lists the user's props in a 3-column grid and shows details of a prop when it is tapped. The
 * list reloads its first page when the view is set up and again in onPageStop. Each refresh goes
 * through the RecyclerViewz listener to refreshProps, which calls the getMyBag API and either adds
 * the page's data or resets paging on failure.
 */
package app.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.example.moliao.model.moliao.MyBagEntity;
import com.vd.baselibrary.base.RecyclerViewz;
import com.vd.mediaz.R;

import app.adapter2.BaseFragment;
import app.api.ApiClient;
import app.AppUtils;
import app.dialog.PopupDialog;
import org.greenrobot.eventbus.EventBus;
import app.util.UrlUtils;

public class ItemBagFragment extends BaseFragment {
    private RecyclerViewz<MyBagEntity.DataBean.Prop> recyclerView;
    /**
     * Built on the first item tap and reused for every later tap, with its content replaced before
     * each show.
     */
    private PopupDialog detailDialog;

    @Override
    public int getLayoutResId() {
        return com.example.moliao.R.layout.fragment_refresh_recyclerviewz;
    }

    @Override
    public void initView() {
        recyclerView=rootView.findViewById(com.example.moliao.R.id.recyclerViewz);
        setupRecyclerView();
        // Starts the first load, which reaches refreshProps through the pull-refresh listener set
        // just above.
        recyclerView.refreshFirstPage();
    }


    @Override
    public void onPageStop() {
        super.onPageStop();
        // Reloads from the first page whenever the page stops, so counts are current when it is
        // shown again.
        recyclerView.refreshFirstPage();
    }

    @Override
    public void onMessageReceived(String msg) {

    }

    //道具x适配器
    private void setupRecyclerView() {
        // The item listener supplies the binding for each cell in the 3-column grid.
        recyclerView.setupAdapter(com.example.moliao.R.layout.item_daoju_list, new GridLayoutManager(context, 3), itemAdapter);
        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int page) {
                refreshProps(page);
            }
        });
        recyclerView.setBottomText("");
        recyclerView.showNoDataView(com.example.moliao.R.mipmap.img_no_data, getString(com.example.moliao.R.string.aml_str_no_data_no_prop));
    }

    /**
     * Despite its method name, onItemClick fills each cell's image, name and count and attaches
     * the tap handler. A count of 3 shows as "x3".
     */
    private final RecyclerViewz.ItemListener<MyBagEntity.DataBean.Prop> itemAdapter = new RecyclerViewz.ItemListener<MyBagEntity.DataBean.Prop>() {
        @Override
        public void onItemClick(View itemView, MyBagEntity.DataBean.Prop entity, int pos) {
            TextView tv_name = itemView.findViewById(R.id.tvName);
            TextView tvNum = itemView.findViewById(com.example.moliao.R.id.tvNum);
            ImageView imgPortrait = itemView.findViewById(com.example.moliao.R.id.imgPortrait);
            AppUtils.loadImageCrossFade(context, imgPortrait, entity.getPropImg());
            tv_name.setText(UrlUtils.translateHeartbeat(entity.getName()));
            tvNum.setText("x" + entity.getNum());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirm listener is attached only when the dialog is first built, so
                    // every prop posts the same event.
                    if (detailDialog == null) {
                        detailDialog = new PopupDialog(context, com.example.moliao.R.layout.layout_daoju_dialog);
                        detailDialog.setSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Other components receive this fixed string through the default
                                // EventBus.
                                EventBus.getDefault().post("RESULT_TO_TEXT");
                            }
                        });
                    }
                    ImageView portrait = detailDialog.getContentView().findViewById(com.example.moliao.R.id.imgPortrait1);
                    AppUtils.loadImageCrossFade(context, portrait, entity.getPropImg());
                    detailDialog.setTitle(UrlUtils.translateHeartbeat(entity.getName()));
                    String detail = UrlUtils.translateHeartbeat(entity.getDetail());
                    // A null detail becomes an empty message, so trim() cannot fail.
                    detail = detail != null ? detail : "";
                    detailDialog.setMsg(detail.trim());
                    detailDialog.show();
                }
            });
        }
    };

    //道具x接口
    private void refreshProps(final int page) {
        // The context must be an Activity, or this cast fails. The page number is not sent with
        // the request and is only used to place the results.
        ApiClient.request(ApiClient.getService().getMyBag(), new ApiClient.ApiCallback<MyBagEntity>((Activity) context) {
            @Override
            public void onSuccess(@NonNull MyBagEntity result) {
                // A missing data block or prop list is passed as null so the list can show its
                // empty state for that page.
                if (result.getData() == null || result.getData().getProp() == null)
                    recyclerView.addPageData(page,null);
                else
                    recyclerView.addPageData(page, result.getData().getProp());
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // Resets paging after the error is handled by the base callback, so the next
                // refresh starts over.
                recyclerView.resetPage();
            }
        });
    }
}
