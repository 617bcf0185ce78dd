/*
 * A two-pane occupation picker that returns the chosen string to its caller as the "occupation"
 * extra with RESULT_OK. The left list shows categories from OccupationLoader.loadOccupations.
 * Tapping one moves selectedIndex and refills the shared items list behind the right list through
 * toSelectedItem. Tapping a right-hand item returns it, with two exceptions. The "no limit" entry
 * returns the current category's name instead. The custom-occupation entry opens EditSignActivity
 * with request code 1, and its RESULT_KEY answer is returned from onActivityResult in the same
 * way.
 */
package com.example.moliao.activity;

import app.AppUtils;

import app.util.OccupationLoader;

import app.adapter2.BaseMultiTypeAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.bean.OccupationBean;
import com.vd.baselibrary.base.BaseAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class OccupationActivity extends BaseAppCompatActivity {

    private RecyclerView categoryList;
    private List<OccupationBean.DataBean> categories;
    private BaseMultiTypeAdapter<OccupationBean.DataBean> categoryAdapter;
    /**
     * Cleared and refilled in place rather than replaced, so the list handed to itemAdapter when
     * it is created is the same one that later changes.
     */
    private final List<String> items = new ArrayList<>();

    /**
     * Index into categories of the highlighted row. It starts at 0 to match the toSelectedItem(0)
     * call at the end of setupCategoryList.
     */
    private int selectedIndex = 0;

    private RecyclerView itemList;
    private BaseMultiTypeAdapter<String> itemAdapter;

    public static void startForResult(Activity context, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, OccupationActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_occupation;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitleText(getString(R.string.aml_title_choose_occupation));
        setStatusBar(true, R.color.transparent_base);
        categoryList = findViewById(R.id.recyclerView1);
        itemList = findViewById(R.id.recyclerView2);
        setupCategoryList();
    }

    private void setupCategoryList() {
        // Categories load only once; a later call reuses them and just notifies the existing
        // adapter.
        if (categories == null) {
            categories = OccupationLoader.loadOccupations();
        }
        if (categoryAdapter == null) {
            categoryAdapter = new BaseMultiTypeAdapter<OccupationBean.DataBean>(getActivity(),
                    R.layout.item_occupat_0_list, categories) {
                @Override
                public void bindItem(View view, final OccupationBean.DataBean data) {
                    TextView nameView = view.findViewById(R.id.tvName);
                    View chooseView = view.findViewById(R.id.viewChoose);
                    // The row position comes from indexOf, so if two categories are equal, both
                    // get the first one's index and the same highlight state.
                    final int position = categories.indexOf(data);
                    chooseView.setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
                    nameView.setSelected(position == selectedIndex);
                    nameView.setText(data == null ? "" : data.getName());
                    if (data == null) {
                        return;
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The order matters. First the right list is refilled, then the old
                            // row is notified so it loses its highlight, then selectedIndex is
                            // updated and the new row is notified. For example, going from 0 to 3
                            // rebinds rows 0 and 3; notifying only after the assignment would
                            // leave row 0 highlighted.
                            toSelectedItem(position);
                            categoryAdapter.notifyItemChanged(selectedIndex);
                            selectedIndex = position;
                            categoryAdapter.notifyItemChanged(selectedIndex);
                            // If a category itself carries the custom-occupation name, tapping it
                            // also opens the editor.
                            checkCustomOption(data.getName());
                        }
                    });
                }
            };
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            categoryList.setLayoutManager(layoutManager);
            categoryList.setAdapter(categoryAdapter);
        } else {
            categoryAdapter.notifyDataSetChanged();
        }

        toSelectedItem(0);
    }

    private void toSelectedItem(int position) {

        // Returns with nothing changed when there are no categories or the position is past the
        // end.
        if (categories == null || categories.isEmpty() || position >= categories.size()) {
            return;
        }

        items.clear();
        items.addAll(categories.get(position).getList());
        // The adapter is built on the first call; later calls only refresh it, since items was
        // changed in place.
        if (itemAdapter == null) {
            itemAdapter = new BaseMultiTypeAdapter<String>(getActivity(),
                    R.layout.item_occupat_0_list, items) {
                @Override
                public void bindItem(View view, final String item) {
                    TextView nameView = view.findViewById(R.id.tvName);
                    View chooseView = view.findViewById(R.id.viewChoose);
                    nameView.setText(item);
                    // The right list never shows the selection marker.
                    chooseView.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(item)) {
                        return;
                    }

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The custom-occupation entry is handled first; it opens the editor
                            // and does not return a result.
                            if (checkCustomOption(item)) {
                                return;
                            }
                            AppUtils.showToast(item);
                            //选择无限制时, 直接选择当前项
                            String occupation = item.equals(getString(R.string.aml_str_no_limit)) ?
                                    categories.get(selectedIndex).getName()
                                    : item;
                            returnResult(occupation);
                        }
                    });
                }
            };
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            itemList.setLayoutManager(layoutManager);
            itemList.setAdapter(itemAdapter);
        } else {
            itemAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the same value given as the last argument to EditSignActivity.start in
        // checkCustomOption. A null RESULT_KEY leaves the picker open.
        if (requestCode == 1
                && resultCode == RESULT_OK
                && data != null) {
            String occupation = data.getStringExtra("RESULT_KEY");
            if (occupation != null) {
                returnResult(occupation);
            }
        }
    }

    private boolean checkCustomOption(final String item) {
        // The item is compared with the localized aml_str_define_occupation string. A null item or
        // any other text returns false, so callers carry on normally.
        if (item == null || !item.equals(getString(R.string.aml_str_define_occupation))) {
            return false;
        }

        EditSignActivity.start(getActivity(), "", getString(R.string.aml_str_input_occupation),
                getString(R.string.aml_str_define_occupation), 16, 1);
        // Returning true tells the item click handler to stop, so no toast or result follows.
        return true;
    }

    private void returnResult(String item) {
        Intent intent = new Intent();
        intent.putExtra("occupation", item);
        // The result goes back to whoever started this activity through startForResult, and the
        // picker closes.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void noFastClick(View view) {
        super.noFastClick(view);
    }

    @Override
    public void handleMessage(String message) {

    }
}
