/*
 * Lets the user pick a city from two lists: the left list holds provinces from AddressLoader, and
 * the right list holds the cities of the selected province. Tapping a province refills the shared
 * cities list and moves the selection marker. Tapping a city toasts it and closes the screen with
 * the city name as the result. selectedIndex is the one piece of selection state, and both the
 * province row binding and its click handler read and write it.
 */
package com.example.moliao.activity;

import app.AppUtils;
import app.adapter2.BaseMultiTypeAdapter;
import app.util.AddressLoader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.bean.AddressDataBean;
import com.vd.baselibrary.base.BaseAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends BaseAppCompatActivity {

    /**
     * Owned by this activity and given to the city adapter once; it is refilled in place, so the
     * adapter keeps the same list and only needs notifyDataSetChanged.
     */
    private final List<String> cities = new ArrayList<>();
    private RecyclerView provinceRecycler;
    private RecyclerView cityRecycler;
    /**
     * Position of the highlighted province; starts at 0 to match the initial loadCities(0).
     */
    private int selectedIndex = 0;
    private List<AddressDataBean.DataBean> provinces;
    private BaseMultiTypeAdapter<AddressDataBean.DataBean> provinceAdapter;
    private BaseMultiTypeAdapter<String> cityAdapter;

    /**
     * The caller reads the chosen city from the "address" extra of the result Intent when the
     * result code is RESULT_OK.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent it = new Intent();
        it.setClass(activity, AddressActivity.class);
        activity.startActivityForResult(it, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_occupation;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        this.setTitleText(getString(R.string.aml_title_choose_address));
        this.setStatusBar(true, R.color.transparent_base);
        provinceRecycler = (RecyclerView) this.findViewById(R.id.recyclerView1);
        cityRecycler = (RecyclerView) this.findViewById(R.id.recyclerView2);
        initProvinceList();
    }

    private void initProvinceList() {
        // Provinces are loaded once and kept, so a later call only refreshes the existing adapter.
        if (provinces == null) {
            provinces = AddressLoader.loadAddresses();
        }
        if (provinceAdapter == null) {
            provinceAdapter = new BaseMultiTypeAdapter<AddressDataBean.DataBean>(this.getActivity(), R.layout.item_occupat_0_list, provinces) {
                @Override
                public void bindItem(View itemView, AddressDataBean.DataBean item) {
                    int xx;
                    TextView tvName = itemView.findViewById(R.id.tvName);
                    View viewChoose = itemView.findViewById(R.id.viewChoose);
                    // The position comes from indexOf, so equal entries all resolve to the first
                    // one and are highlighted together.
                    final int index = provinces.indexOf(item);
                    xx = index == selectedIndex ? View.VISIBLE : View.INVISIBLE;
                    viewChoose.setVisibility(xx);
                    viewChoose.setBackgroundResource(R.color.green_base);
                    tvName.setSelected(index == selectedIndex);
                    tvName.setText(item == null ? "" : item.getName());
                    // A null entry shows an empty name and gets no click listener.
                    if (item == null) return;
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadCities(index);

                            // Refreshing the old row before changing selectedIndex and the new row
                            // after makes both rebind, so the marker moves; tapping the selected
                            // row just rebinds it twice.
                            provinceAdapter.notifyItemChanged(selectedIndex);
                            selectedIndex = index;
                            provinceAdapter.notifyItemChanged(selectedIndex);
                        }
                    });

                }
            };
            LinearLayoutManager manager = new LinearLayoutManager(this.getActivity());
            manager.setOrientation(RecyclerView.VERTICAL);
            provinceRecycler.setLayoutManager(manager);
            provinceRecycler.setAdapter(provinceAdapter);
        } else {
            provinceAdapter.notifyDataSetChanged();
        }
        // Fills the right column for the first province on open, as long as at least one province
        // loaded.
        loadCities(0);
    }

    // Shows the cities of the province at the given position.
    private void loadCities(int index) {
        // Missing data or an index past the end leaves the current cities untouched instead of
        // throwing.
        if (provinces == null) return;
        if (provinces.isEmpty()) return;
        if (index >= provinces.size()) return;
        cities.clear();
        cities.addAll(provinces.get(index).getList());
        if (cityAdapter == null) {
            cityAdapter = new BaseMultiTypeAdapter<String>(this.getActivity(), R.layout.item_occupat_0_list, cities) {
                @Override
                public void bindItem(View itemView, String item) {
                    TextView tvName = itemView.findViewById(R.id.tvName);
                    View viewChoose = itemView.findViewById(R.id.viewChoose);
                    tvName.setText(item);
                    // City rows reuse the province row layout but never show the selection marker.
                    viewChoose.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(item)) return;
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.showToast(item);
                            returnAddress(item);
                        }
                    });
                }
            };
            LinearLayoutManager manager = new LinearLayoutManager(this.getActivity());
            manager.setOrientation(RecyclerView.VERTICAL);
            cityRecycler.setLayoutManager(manager);
            cityRecycler.setAdapter(cityAdapter);
        } else {
            cityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the result before finishing so the caller gets RESULT_OK with the city under "address".
     */
    private void returnAddress(String item) {
        Intent it = new Intent();
        it.putExtra("address", item);
        setResult(RESULT_OK, it);
        finish();
    }

    @Override
    public void handleMessage(String message) {

    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
    }


}
