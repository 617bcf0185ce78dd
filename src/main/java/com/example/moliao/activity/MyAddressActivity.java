/*
 * Lets the user pick a nearby place and hands it back to the caller. When location permission is
 * granted and location services are on, it gets a location fix, stores coordinates, city and city
 * code in AppPrefs, then runs an asynchronous POI search within 1000 m of the stored point; each
 * edit of the search box reruns that search with the trimmed keyword. Every search result is
 * turned into AddressBean rows in addressList, which setupAdapter renders. Tapping a row returns
 * it and closes the page. searchPoi always reads the centre and city code from AppPrefs, so a
 * keyword search before any fix uses whatever values were stored earlier.
 */
package com.example.moliao.activity;

import app.AppUtils;
import app.adapter2.BaseMultiTypeAdapter;
import app.config.AppPrefs;
import app.dialog.SureEditDialog;
import app.util.LocationHelper;
import app.permission.PermissionHelper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.example.moliao.R;
import com.example.moliao.bean.AddressBean;
import com.vd.baselibrary.base.BaseAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/** 我的位置 */
public class MyAddressActivity extends BaseAppCompatActivity {
    //定位权限
    private final String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private RecyclerView recyclerView;
    private BaseMultiTypeAdapter<AddressBean> addressAdapter;
    /**
     * Rows owned by this activity and passed to the adapter when it is created; they are cleared
     * and refilled by each search callback and by searchByInput when a check fails, and
     * setupAdapter then notifies the adapter so the change shows.
     */
    private final List<AddressBean> addressList = new ArrayList<>();
    private EditText searchEdit;
    /**
     * Built lazily once and reused, so repeated checks show the same dialog rather than creating
     * new ones.
     */
    private SureEditDialog switchDialog;//开启GPS提示窗

    @Override
    public void handleMessage(String message) {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitleText(getString(R.string.aml_title_you_location));
        setStatusBar(true, R.color.transparent_base);
        recyclerView = findViewById(R.id.recyclerView);
        searchEdit = findViewById(R.id.etSearch);
        // Each change to the text, including deleting it to empty, starts a new search.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                searchByInput();
            }
        });

        //定位
        if(checkLocationPermission() && checkLocationSwitch()){
            // The checks short-circuit left to right, so without permission the location-services
            // check and its dialog are skipped.
            startLocation();
        }

    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
    }

    //返回上级页面码
    public static final int SELECT_RESULT_CODE = 5;

    /** 启动地址选择页面 */
    public static void start(Activity context, int requestCode){
        // The caller gets the picked place in its onActivityResult with result code
        // SELECT_RESULT_CODE (5) and the extra "addressBean".
        Intent intent = new Intent();
        intent.setClass(context, MyAddressActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    /** 设置适配器 */
    private void setupAdapter(){
        // The adapter and layout manager are set up on the first call only; later calls just
        // notify the adapter that the shared list changed.
        if (addressAdapter == null) {
            addressAdapter = new BaseMultiTypeAdapter<AddressBean>(getActivity(), R.layout.item_address_list, addressList) {
                @Override
                public void bindItem(View itemView, AddressBean item) {
                    TextView name = itemView.findViewById(R.id.tvName);
                    TextView describe = itemView.findViewById(R.id.tvDescribe);
                    // The city shown is the one saved from the last location fix, copied into
                    // every row by the search callback, not a city from the POI itself.
                    name.setText(item.getCity() + " " + item.getName());
                    describe.setText(item.getDescribe());
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("addressBean", item);
                            // Result code is 5, not RESULT_OK, so the caller must compare against
                            // SELECT_RESULT_CODE.
                            setResult(SELECT_RESULT_CODE, intent);
                            finish();
                        }
                    });
                }
            };
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(addressAdapter);
        } else {
            addressAdapter.notifyDataSetChanged();
        }

        // An empty list registers the item_foot_nodata_view layout with a callback that writes the
        // no-address tip into its tvHead; a non-empty list calls clearExtra on the adapter
        // instead.
        if(addressList.isEmpty()){
            addressAdapter.setAddItemListener(R.layout.item_foot_nodata_view, new BaseMultiTypeAdapter.OnAddClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    TextView textView = v.findViewById(R.id.tvHead);
                    textView.setText(R.string.aml_tip_no_address_tip);
                }
            });
        }else{
            addressAdapter.clearExtra();
        }

    }

    //检测输入关键字，更新相关地址
    private void searchByInput() {
        // Trimming makes whitespace-only input count as empty, which runs the same keyword-less
        // search that follows a location fix.
        String keyword = searchEdit.getText().toString().trim();
        if(checkLocationPermission() && checkLocationSwitch()){
            if (!TextUtils.isEmpty(keyword)) {
                //根据关键字搜索地址
                searchPoi(keyword);
            }else{
                //默认搜索点位
                searchPoi("");
            }
        }else{
            // When permission or location services are missing, results from earlier are dropped
            // and the empty tip is shown.
            addressList.clear();
            setupAdapter();
        }
    }

    //检测定位或GPS权限
    private boolean checkLocationPermission() {
        // Requests the missing permissions and shows a toast; onRequestPermissionsResult then
        // starts the location once they are granted.
        if (!PermissionHelper.checkPermissions(getActivity(), permissions)) {
            AppUtils.showToast(getString(R.string.aml_tip_open_location_permission));
            return false;
        }
        return true;
    }

    //开启GPS定位服务提示窗
    private boolean checkLocationSwitch() {
        // While location services are off this returns false and shows the dialog; its sure button
        // opens the system location settings.
        if (LocationHelper.isLocationEnabled(getActivity())) {
            return true;
        } else {
            if (switchDialog == null) {
                switchDialog = new SureEditDialog(getActivity())
                        .setTitleText(getString(R.string.aml_str_open_location_switch))
                        .setMessageText(getString(R.string.aml_str_open_location_tip1))
                        .setSureButton(getString(R.string.aml_str_sure_open), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LocationHelper.openLocationSettings(getActivity());
                            }
                        })
                        .setCancelButton(getString(R.string.aml_str_cancel_no), null);
            }
            // Guards against a second show() while the dialog is up, since every keystroke can
            // reach this check.
            if (!switchDialog.isShowing()) {
                switchDialog.show();
            }
            return false;
        }
    }

    //开启定位服务
    private void startLocation() {
        LocationHelper.startLocation(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                //定位成功后回调
                if (location != null && location.getErrorCode() == 0) {
                    // Only a non-null fix with error code 0 is saved and searched; any other
                    // callback is ignored. Coordinates are narrowed to float, so 116.397128 is
                    // stored as about 116.39713.
                    AppPrefs.setLongitude((float) location.getLongitude());//经度
                    AppPrefs.setLatitude((float) location.getLatitude());//纬度
                    AppPrefs.setCity(location.getCity());
                    AppPrefs.setCityCode(location.getCityCode());//城市编码

                    //获取附近地址
                    searchPoi("");

                }
            }
        });
    }

    //附近地点搜索
    private void searchPoi(String keyWords) {
        // keywords String 地点关键字 city String 地点所在城市名,poiType 兴趣点类型
        PoiSearch.Query query = new PoiSearch.Query(keyWords, "", AppPrefs.getCityCode());
        //设置每页最多返回多少条poiItem
        query.setPageSize(20);
        //设置查询页码
        query.setPageNum(0);
        //构造 PoiSearch 对象，并设置监听
        PoiSearch poiSearch = new PoiSearch(this, query);
        //设置周边搜索的中心点以及半径
        PoiSearch.SearchBound searchBound = new PoiSearch.SearchBound(new LatLonPoint(AppPrefs.getLatitude(), AppPrefs.getLongitude()), 1000);
        // 1000 m radius around the saved latitude and longitude; the " <=1km" suffix added to
        // descriptions below matches it.
        poiSearch.setBound(searchBound);
        //设置查询结果的监听,如果调用采用id搜索poi的方法,需要自己构造一个PoiSearch对象,然后监听函数中通过Poi的id获取Poi对象；
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int rCode) {
                // Cleared before checking the outcome, so a failed or empty search shows the empty
                // tip rather than old rows.
                addressList.clear();
                // Only result code 1000 with a non-empty POI list fills rows; every other outcome
                // leaves the list empty.
                if (rCode == 1000 && poiResult != null && poiResult.getPois() != null && !poiResult.getPois().isEmpty()) {
                    List<PoiItem> poiItemList = poiResult.getPois();//返回地址列表
                    //转换为自己的数据
                    for (PoiItem poiItem : poiItemList) {
                        if (poiItem != null) {
                            String title = poiItem.getTitle();
                            String desc = poiItem.getSnippet();
                            LatLonPoint latLonPoint = poiItem.getLatLonPoint();
                            // POIs without a title or coordinates are skipped.
                            if (!TextUtils.isEmpty(title) && latLonPoint != null) {
                                float longitude = (float) latLonPoint.getLongitude();
                                float latitude = (float) latLonPoint.getLatitude();
                                // A null snippet gives an empty description with no suffix; a
                                // snippet "Main St" becomes "Main St <=1km".
                                AddressBean addressBean = new AddressBean(AppPrefs.getCity(), title, (desc == null ? "" : desc + " <=1km"), longitude, latitude);
                                addressList.add(addressBean);
                            }
                        }
                    }
                }
                // Runs on every outcome, so the list or the empty tip is refreshed even after a
                // failure.
                setupAdapter();
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {}
        });

        // The search runs in the background and its result arrives in the listener above; each
        // search clears and refills the same list.
        poiSearch.searchPOIAsyn();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_address;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //强制打开定位服务返回
        if(requestCode == 1315){
            // Location is restarted for request code 1315 without rechecking permission or whether
            // location services are on.
            startLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the permission prompt, a granted result leads to the location-services check and
        // then a location fix, the same order used in initViews.
        if(PermissionHelper.onRequestPermissionsResult(getActivity(), permissions, grantResults,false)){
            if(checkLocationSwitch()){
                startLocation();
            }
        }
    }

}
