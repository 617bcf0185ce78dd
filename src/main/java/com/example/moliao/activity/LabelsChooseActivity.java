/*
 * Lets the user pick up to six of their own labels and returns the choice as JSON. startForResult
 * passes the current selection as a JSON string under EXTRA_LABELS with request code 1. initViews
 * copies every label from UserSession's user data into new LabelDTO objects and marks those whose
 * labelId appears in the passed JSON. Taps toggle isSelect in the labels list that the adapter
 * shares. The title-bar save action keeps only the selected entries, clears their flags,
 * serializes the list with Gson and finishes with result code 1 and the JSON under the same key.
 */
package com.example.moliao.activity;

import com.google.gson.reflect.TypeToken;

import com.google.gson.Gson;

import app.adapter3.LabelAdapter;

import app.adapter2.BaseRecyclerAdapter;

import app.AppUtils;

import app.session.UserSession;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.model.moliao.MyMainEntity;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.vd.baselibrary.base.BaseAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签选择界面
 */
public class LabelsChooseActivity extends BaseAppCompatActivity {

    /**
     * The same key carries the incoming selection and the returned result.
     */
    public static final String EXTRA_LABELS = "LABELS";

    /**
     * Holds copies of the session labels, so toggling isSelect never changes UserSession's
     * objects; the adapter renders this same list.
     */
    private List<MyMainEntity.DataBean.LabelDTO> labels = new ArrayList<>();  //集合包含已经选中的
    private String selectedLabels = "";  //传进来已经选中的数据

    private RecyclerView recyclerView;
    private LabelAdapter adapter;

    public static void startForResult(Activity activity, String selectedlabels) {
        Intent intent = new Intent();
        intent.setClass(activity, LabelsChooseActivity.class);
        intent.putExtra(EXTRA_LABELS, selectedlabels);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public void handleMessage(String event) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_labels;
    }

    @Override
    public void initViews(Bundle bundle) {

        selectedLabels = getIntent().getStringExtra(EXTRA_LABELS);

        setTitleText(getString(R.string.aml_title_labels));
        setStatusBar(true, R.color.transparent_base);
        setTitleBarBackground(R.color.base_violet);
        setRightText(getString(R.string.aml_title_right_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedCount = 0;
                for (int i = 0; i < labels.size(); i++) {
                    if (labels.get(i).isSelect) {
                        selectedCount++;
                    }
                }

                // The limit of six is checked again before saving; exactly six selected still
                // saves.
                if (selectedCount > 6) {
                    AppUtils.showToast(getString(R.string.aml_tip_max_labels));
                    return;
                }

                // Walks backwards so remove(i) only shifts entries already visited. For example,
                // with [A selected, B not, C selected], index 1 is removed and the result is A and
                // C, each with isSelect reset to false.
                for (int i = labels.size() - 1; i >= 0; i--) {
                    if (labels.get(i).isSelect) {
                        labels.get(i).isSelect = false;
                    } else {
                        labels.remove(i);
                    }
                }

                Gson jsonParser = new Gson();
                selectedLabels = jsonParser.toJson(labels);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_LABELS, selectedLabels);
                setResult(1, intent);
                finish();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        // Without user data or a label list the screen closes before the adapter is created.
        if (UserSession.getUserData() == null
            || UserSession.getUserData().getLabel() == null) {
            AppUtils.showToast(getString(R.string.aml_tip_lack_data));
            finish();
            return;
        }

        /*
         * 设置用户自己的所有标签
         */
        List<MyMainEntity.DataBean.LabelDTO> all = UserSession.getUserData().getLabel();
        for (int i = 0; i < all.size(); i++) {
            // New objects are built so only name, labelId and a false isSelect are carried over.
            MyMainEntity.DataBean.LabelDTO labelDTO = new MyMainEntity.DataBean.LabelDTO();
            labelDTO.setName(all.get(i).getName());
            labelDTO.setLabelId(all.get(i).getLabelId());
            labelDTO.isSelect = false;
            labels.add(labelDTO);
        }

        // 将 JSON 数据转换为 Java 对象
        Gson jsonParser = new Gson();
        // Gson returns null for a null or empty string, so a missing extra gives no preselection
        // instead of an exception.
        List<MyMainEntity.DataBean.LabelDTO> labelDTOList = (List<MyMainEntity.DataBean.LabelDTO>) jsonParser.fromJson(selectedLabels, new TypeToken<List<MyMainEntity.DataBean.LabelDTO>>() {
        }.getType());

        if (labelDTOList != null && !labels.isEmpty()) {
            for (int i = 0; i < labelDTOList.size(); i++) {
                for (int j = 0; j < labels.size(); j++) {
                    // Marks the first label with the same id; the break keeps one match per passed
                    // entry, and passed ids not among the user's labels are ignored.
                    if (labels.get(j).getLabelId() == labelDTOList.get(i).getLabelId()) {
                        labels.get(j).isSelect = true;
                        break;
                    }
                }
            }
        }

        setupAdapter();
    }

    /**
     * 设置适配数据
     */
    private void setupAdapter() {
        // The adapter is created once; later calls only refresh it.
        if (adapter == null) {
            adapter = new LabelAdapter(getActivity(), R.layout.item_layble_choselist, labels);
            adapter.setOnItemChildClickListener(new BaseRecyclerAdapter.OnItemChildClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Deselecting is always allowed, even at the limit.
                    if (labels.get(position).isSelect) {
                        labels.get(position).isSelect = !labels.get(position).isSelect;
                        adapter.notifyDataSetChanged();
                        return;
                    }

                    int count = 0;
                    for (int i = 0; i < labels.size(); i++) {
                        if (labels.get(i).isSelect) {
                            count++;
                        }
                    }

                    // With six already selected, tapping an unselected label shows the toast and
                    // leaves it unselected, so a seventh can't be added here.
                    if (count >= 6) {
                        AppUtils.showToast(getString(R.string.aml_tip_max_labels));
                        return;
                    }

                    labels.get(position).isSelect = !labels.get(position).isSelect;
                    adapter.notifyDataSetChanged();
                }
            });


            // Rows wrap horizontally and vertical scrolling is turned off.
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
                @Override
                public boolean canScrollVertically() {
                    return false; // 禁止垂直滚动
                }
            };

            recyclerView.setLayoutManager(flexboxLayoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
    }
}
