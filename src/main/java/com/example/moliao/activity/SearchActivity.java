/*
 * Lets the user search for users by keyword and keeps a stored history of up to five recent
 * keywords that produced results. Typing shows the history panel and hides the results. A search
 * starts from the keyboard search action, the search icon or a tap on a history chip, and each of
 * these goes through search. When the request answers, search shows the result panel and refreshes
 * the result list. A search with results moves its keyword to the front of the history, trims the
 * history to five, saves it as JSON in prefs, and then reloads the history list from prefs. Each
 * adapter is built on its first refresh and only notified after that, because it keeps reading the
 * same list object that the code changes in place.
 */
package com.example.moliao.activity;

import com.google.gson.reflect.TypeToken;

import com.google.gson.Gson;

import app.adapter2.BaseMultiTypeAdapter;

import app.log.Logger;

import app.AppUtils;

import app.api.ApiClient;

import app.config.AppPrefs;

import app.pathcache.PrefsStore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.model.moliao.SearchEntity;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.vd.baselibrary.base.BaseAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseAppCompatActivity {

    private RecyclerView resultRecyclerView, historyRecyclerView;
    private BaseMultiTypeAdapter<SearchEntity.DataBean> resultAdapter;
    private BaseMultiTypeAdapter<String> historyAdapter;
    /**
     * The result adapter keeps a reference to this list, so the list is cleared and refilled in
     * place rather than replaced.
     */
    private List<SearchEntity.DataBean> resultList = new ArrayList<>();
    /**
     * This list is rebuilt from prefs on every history refresh and shares its object with the
     * history adapter.
     */
    private List<String> historyList = new ArrayList<>();
    private EditText searchEditText;
    private View historyLayout, searchLayout;
    private TextView noDataView;
    /**
     * Holds the trimmed text of the search box, updated on each edit. The search icon and the
     * keyboard action search this value, and the history update in refreshResultList reads it.
     */
    private String keyword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void handleMessage(String eventName) {

    }

    @Override
    public void noFastClick(View view) {
        super.noFastClick(view);
        switch (view.getId()) {
            case R.id.imgDelete:
                // Writes an empty string to the history key, so the reload that follows finds
                // nothing and shows an empty history.
                PrefsStore.getInstance().putString(AppPrefs.buildConfigKey("DATA_SEARCH_HISTORY"), "");
                refreshHistoryList();
                break;
            case R.id.imgSearch:
                search(keyword);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.clearViews(resultRecyclerView);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setStatusBar(true, R.color.transparent_base);
        resultRecyclerView = findViewById(R.id.recyclerView);
        historyRecyclerView = findViewById(R.id.recyclerViewHistory);
        searchEditText = findViewById(R.id.etSearch);
        historyLayout = findViewById(R.id.layoutHistory);
        searchLayout = findViewById(R.id.layoutSearch);
        findViewById(R.id.imgDelete).setOnClickListener(this);
        findViewById(R.id.imgSearch).setOnClickListener(this);
        ((TextView) findViewById(R.id.tvNoData)).setText(R.string.aml_str_no_search);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means "  abc " is searched as "abc", and text that is only spaces
                // becomes empty, which search rejects.
                keyword = searchEditText.getText().toString().trim();
                // Every edit, including the setText from a history tap, switches back to the
                // history panel until the next response arrives.
                setSearchLayoutVisible(false);
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed (true). Other actions return false so the
                // widget handles them as usual.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        search(keyword);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
        // Loads the stored history at start, which also creates the history adapter.
        refreshHistoryList();
    }

    private void search(String keyword) {
        // A null or empty keyword only shows a toast and sends no request.
        if (TextUtils.isEmpty(keyword)) {
            AppUtils.showToast(getString(R.string.aml_tip_input_keyword));
            return;
        }
        showLoading("");
        ApiClient.request(ApiClient.getService().searchUsers(keyword), new ApiClient.ApiCallback<SearchEntity>(getActivity()) {
            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                // A failed request still switches to the result panel, and resultList is not
                // cleared, so earlier results stay shown.
                setSearchLayoutVisible(true);
                hideLoading();
            }

            @Override
            public void onSuccess(@NonNull SearchEntity searchEntity) {
                setSearchLayoutVisible(true);
                hideLoading();
                // Clearing first means null or empty data leaves an empty list, which shows the
                // no-data view below.
                resultList.clear();
                if (searchEntity.getData() != null && !searchEntity.getData().isEmpty()) {
                    resultList.addAll(searchEntity.getData());
                }
                refreshResultList();
            }
        });
    }

    private void setSearchLayoutVisible(boolean bool) {
        historyLayout.setVisibility(bool ? View.GONE : View.VISIBLE);
        searchLayout.setVisibility(bool ? View.VISIBLE : View.GONE);
    }

    private void refreshResultList() {
        // On the first refresh the adapter and layout manager are created; later calls just notify
        // the existing adapter.
        if (resultAdapter == null) {
            resultAdapter = new BaseMultiTypeAdapter<SearchEntity.DataBean>(getActivity(), R.layout.item_search_list, resultList) {
                @Override
                public void bindItem(View itemView, final SearchEntity.DataBean data) {
                    ImageView imgPortrait = itemView.findViewById(R.id.imgPortrait);
                    TextView tvName = itemView.findViewById(R.id.tvName);
                    TextView tvAge = itemView.findViewById(R.id.tvAge);
                    TextView tvID = itemView.findViewById(R.id.tvID);
                    if (!TextUtils.isEmpty(data.getAvatarUrl())) {
                        AppUtils.loadImage(getActivity(), imgPortrait, data.getAvatarUrl());
                    }
                    tvName.setText(data.getNickname());
                    tvAge.setText(String.valueOf(data.getAge()));
                    // The selected state is set when the gender is 2 and cleared otherwise, so a
                    // recycled row never keeps the previous row's state.
                    tvAge.setSelected(data.getGender() == 2);
                    tvID.setText(getString(R.string.aml_str_format_id, data.getIds()));
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserDetailsActivity.openUserDetail(getActivity(), data.getIds());
                        }
                    });
                }
            };
            resultRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            resultRecyclerView.setAdapter(resultAdapter);
        } else {
            resultAdapter.notifyDataSetChanged();
        }
        // History changes only when the search returned results, so keywords with no matches are
        // never stored.
        if (!resultList.isEmpty()) {
            Gson jsonParser = new Gson();
            // Removing and then inserting at index 0 keeps the entries unique and moves a repeated
            // keyword to the front. For example, [a, b, c] after searching b becomes [b, a, c].
            historyList.remove(keyword);
            historyList.add(0, keyword);
            // Keep at most five history entries
            if (historyList.size() > 5) {
                try {
                    // Removes from the end down to index 5. For example, a list of 7 loses indices
                    // 6 and 5 and ends with 5 entries.
                    for (int i = historyList.size() - 1; i > 4; i--) {
                        historyList.remove(i);
                    }
                } catch (Exception e) {
                    Logger.logError(e);
                }
            }
            // The trimmed list is saved and then reloaded through refreshHistoryList, so the chips
            // show exactly what is stored.
            String json = jsonParser.toJson(historyList);
            PrefsStore.getInstance().putString(AppPrefs.buildConfigKey("DATA_SEARCH_HISTORY"), json);
            refreshHistoryList();
        }
        // The no-data view is shown only when the latest response produced no results.
        findViewById(R.id.tvNoData).setVisibility(resultList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void refreshHistoryList() {
        // A missing or empty stored value means there is no history.
        String json = PrefsStore.getInstance().getString(AppPrefs.buildConfigKey("DATA_SEARCH_HISTORY"));
        historyList.clear();
        if (!TextUtils.isEmpty(json)) {
            Gson jsonParser = new Gson();
            // The TypeToken carries the generic List<String> type, which erasure would otherwise
            // lose, so Gson can parse the stored array back into strings.
            List<String> list = jsonParser.fromJson(json, new TypeToken<List<String>>() {
            }.getType());
            if (list != null && !list.isEmpty()) {
                historyList.addAll(list);
            }
        }
        if (historyAdapter == null) {
            historyAdapter = new BaseMultiTypeAdapter<String>(getActivity(), R.layout.item_histoty_text, historyList) {
                @Override
                public void bindItem(View itemView, final String data) {
                    TextView tvName = itemView.findViewById(R.id.tvName);
                    tvName.setText(data);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // setText fires afterTextChanged, which sets keyword again from the
                            // trimmed text and shows the history panel before the search runs.
                            keyword = data;
                            searchEditText.setText(keyword);
                            if (!TextUtils.isEmpty(keyword)) {
                                search(keyword);
                            }
                        }
                    });
                }
            };
            // Lays the chips out in rows that wrap, and the layout manager does not scroll
            // vertically itself.
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            historyRecyclerView.setLayoutManager(flexboxLayoutManager);
            historyRecyclerView.setAdapter(historyAdapter);
        } else {
            historyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the search screen from the given activity, with no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, SearchActivity.class);
        activity.startActivity(intent);
    }
}
