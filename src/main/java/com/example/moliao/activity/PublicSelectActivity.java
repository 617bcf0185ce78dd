/*
 * Shows one interest category chosen by `flag` as a list the user can tick, up to three entries,
 * and returns the ticked entries to the caller. `start` passes the earlier selection and the flag
 * as extras. `initViews` reads them, sets the title and the save action, then calls `loadData`.
 * `loadData` fetches every category, keeps the list for this flag, pre-marks entries whose id
 * matches the earlier selection, and hands that list to `setupRecyclerView`. The `isSelect` flag
 * on each object in `items` is the shared state: row taps toggle it, and save collects it.
 */
package com.example.moliao.activity;

import app.AppUtils;
import app.adapter2.BaseMultiTypeAdapter;
import app.api.ApiClient;
import app.log.DeviceUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.model.moliao.LoveAllEntity;
import com.vd.baselibrary.base.BaseAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class PublicSelectActivity extends BaseAppCompatActivity {

    /**
     * Holds the list for the chosen category from the server response. It stays null until
     * `onSuccess` assigns it, and the adapter is given this same list object.
     */
    private  List<LoveAllEntity.DataBean.Dio> items;
    /**
     * Holds the entries the caller passed in. They are used only to pre-mark matching ids in
     * `items` and are never returned directly.
     */
    private ArrayList<LoveAllEntity.DataBean.Dio> selectedList;
    /**
     * Holds the category index 0..5, which picks both the title and the getter used on the
     * response. It is sent back with the result so the caller can tell which category the list
     * belongs to.
     */
    private int flag;

    private BaseMultiTypeAdapter<LoveAllEntity.DataBean.Dio> adapter;
    private RecyclerView recyclerView;

    /**
     * The list must be an `ArrayList` so it can travel as a `Serializable` extra. The caller gets
     * the answer in `onActivityResult` with result code 11.
     */
    public static void start(Activity activity, ArrayList<LoveAllEntity.DataBean.Dio> list, int requestCode,int flag) {
        Intent intent = new Intent();
        intent.setClass(activity, PublicSelectActivity.class);
        intent.putExtra("list",list);
        intent.putExtra("flag",flag);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initViews(final Bundle savedInstanceState) {
        // If the extra is absent the cast gives null, and the check below replaces it with an
        // empty list.
        selectedList = (ArrayList<LoveAllEntity.DataBean.Dio>) getIntent().getSerializableExtra("list");
        flag=getIntent().getIntExtra("flag",0);
        if (selectedList == null) {
            selectedList = new ArrayList<>();
        }
        String title;
        // A flag outside 0..5 shows a parameter-error toast and returns before the save button,
        // the recycler view and the data load are set up, so the screen stays empty.
        if (flag == 0){
            title = "运动";
        }else if (flag == 1){
            title = "音乐";
        }else if (flag == 2){
            title = "美食";
        }else if (flag == 3){
            title = "电影";
        }else if (flag == 4){
            title = "书籍和动漫";
        }else if (flag == 5){
            title = "旅游";
        }else {
            AppUtils.showParamErrorToast();
            return;
        }
        setTitleText(title);
        setStatusBar(true, R.color.transparent_base);
        setTitleBarBackground(R.color.base_violet);
        setRightText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DeviceUtils.isFastClick()) {
                    return;
                }

                // `items` is still null while the request is pending or after it failed. In that
                // case save does nothing and the screen stays open.
                if (items == null) {
                    return;
                }
                // The result is built from the select flags in `items`, not from `selectedList`.
                // For example, if the caller passed ids 4 and 9 but the server list holds only 4,
                // the result can contain 4 at most.
                ArrayList<LoveAllEntity.DataBean.Dio> result = new ArrayList<>();
                for ( int i=0; i<items.size(); i++) {
                    if (items.get(i).isSelect()) {
                        result.add(items.get(i));
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("list", result);
                intent.putExtra("flag",flag);
                setResult(11, intent);
                finish();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);

        loadData();
    }
    private void loadData() {
        showLoading();
        ApiClient.request(ApiClient.getService().getAllLoves(), new ApiClient.ApiCallback<LoveAllEntity>(getActivity()) {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                hideLoading();
            }

            @Override
            public void onSuccess(@NonNull LoveAllEntity entity) {
                hideLoading();
                // When the response has no data, the method returns without building the list, so
                // the recycler view stays empty.
                if (entity.getData() == null) {
                    return;
                }
                if (flag == 0){
                    items = entity.getData().getExercise();
                }else if (flag == 1){
                    items = entity.getData().getMusic();
                }else if (flag == 2){
                    items = entity.getData().getFood();
                }else if (flag == 3){
                    items = entity.getData().getMovie();
                }else if (flag == 4){
                    items = entity.getData().getBookCartoon();
                }else if (flag == 5){
                    items = entity.getData().getTravel();
                }
                // For an empty category `items` is still assigned. Save can then run and returns
                // an empty list.
                if (items == null || items.isEmpty()) {
                    AppUtils.showParamErrorToast();
                    return;
                }


                // Mark the previously chosen entries as selected
                if (selectedList != null && !selectedList.isEmpty()){
                    for (int i = 0; i < selectedList.size(); i++) {
                        if (selectedList.get(i)==null){
                            continue;
                        }
                        for (int j = 0; j < items.size(); j++) {
                            if (items.get(j)==null){
                                continue;
                            }
                            // The inner loop breaks at the first match, so each earlier entry
                            // marks at most one item. This pre-marking does not apply the limit of
                            // three; the user can still deselect entries.
                            if (selectedList.get(i).getId()==(items.get(j).getId())){
                                items.get(j).setSelect(true);
                                break;
                            }
                        }
                    }
                }

                setupRecyclerView();

            }
        });
    }
    private void setupRecyclerView() {
        // The adapter works on `items` itself, so toggling an entry changes the same object that
        // the save handler reads.
        adapter = new BaseMultiTypeAdapter<LoveAllEntity.DataBean.Dio>(getActivity(), R.layout.item_select_list, items) {
            @Override
            public void bindItem(View root, final LoveAllEntity.DataBean.Dio item) {
                TextView name = (TextView) root.findViewById(R.id.tvName);
                View select = (View) root.findViewById(R.id.tvSelect);
                name.setText(item.getHoyybName());
                name.setSelected(item.isSelect());
                select.setSelected(item.isSelect());
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deselecting always succeeds. Selecting succeeds only while fewer than
                        // three entries are selected. For example, with three selected a tap on a
                        // fourth shows the toast and changes nothing; deselecting one drops the
                        // count to 2, and the next tap on the fourth then succeeds.
                        if (item.isSelect()) {
                            item.setSelect(false);
                        } else {
                            int selectedCount = countSelected();
                            if (selectedCount >= 3) {
                                AppUtils.showToast("最多只能选择3个选择");
                                return;
                            }
                            item.setSelect(true);
                        }
                        // `indexOf` finds the tapped entry's position, so only that row is
                        // rebound.
                        adapter.notifyItemChanged(items.indexOf(item));
                    }
                });
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Counts by a full scan of `items` on every selecting tap. It is only reached from row clicks,
     * which exist only after `items` has been set.
     */
    private int countSelected() {
        int count = 0;
        for (int i = 0;i < items.size();i++) {
            if (items.get(i).isSelect()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void handleMessage(String msg) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_public_select;
    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
    }
}
