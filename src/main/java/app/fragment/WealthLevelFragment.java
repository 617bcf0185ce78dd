/*
 * Shows the user's wealth level with the same layout logic as the charm screen, but reads the
 * wealth fields, inflates fragment_wealth and fills recyclerView0 from the achievement's wealth
 * medal list. initView binds the views. setLevelData then sets the avatar, level labels,
 * remaining-experience tip and progress bar, and passes the medals to showMedals for a
 * three-column grid. Each medal cell picks the colored or gray image by its earned flag. Tapping a
 * cell opens the level dialog with that image, the name, the description and the flag.
 */
package app.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.AppUtils;
import app.adapter2.BaseFragment;
import app.adapter2.BaseMultiTypeAdapter;

import com.example.moliao.R;
import com.example.moliao.activity.WealthCharmActivity;
import com.example.moliao.model.moliao.LevelEntity;

import java.util.List;

/** 财富值 */
public class WealthLevelFragment extends BaseFragment {
    private TextView tvName;
    private ProgressBar progressBar;
    private ImageView imgPortrait;

    private TextView tvLevel1;
    private TextView tvLevel2;
    private TextView tvLevelTip;
    private View layoutLevelTip;
    private View layoutLevel;
    private RecyclerView recyclerView0;

    /**
     * Bean most recently accepted by setLevelData, stored before the views are updated.
     */
    private LevelEntity.DataBean data;

    /**
     * A new adapter and layout manager each time, so repeated calls replace the grid. A null list
     * keeps the previous adapter.
     */
    private void showMedals(List<LevelEntity.DataBean.Achievement.Dio> list) {
        if (list == null) {
            return;
        }
        WealthMedalAdapter adapter = new WealthMedalAdapter(this, context, R.layout.item_wealth_list, list);
        recyclerView0.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView0.setAdapter(adapter);
    }

    /**
     * Static nested, so no implicit fragment reference is held; cells use item_wealth_list.
     */
    public static class WealthMedalAdapter extends BaseMultiTypeAdapter<LevelEntity.DataBean.Achievement.Dio> {
        public WealthMedalAdapter(WealthLevelFragment wealthLevelFragment, Context context, int layoutId, List<LevelEntity.DataBean.Achievement.Dio> list) {
            super(context, layoutId, list);
        }

        /**
         * Exposes the base adapter's context to the click listener for opening the dialog.
         */
        public static Context getAdapterContext(WealthMedalAdapter wealthMedalAdapter) {
            return wealthMedalAdapter.context;
        }

        @Override
        public void bindItem(View view, final LevelEntity.DataBean.Achievement.Dio medal) {
            if (medal == null) {
                return;
            }
            ImageView portrait = view.findViewById(R.id.imgPortrait);
            TextView name = view.findViewById(com.vd.mediaz.R.id.tvName);
            // The gray URL gates the load even when the earned image is chosen. If it is empty,
            // the ImageView keeps its current image, which may be a recycled cell's.
            if (!TextUtils.isEmpty(medal.getBigGrayImg())) {
                AppUtils.loadImageCrossFade(context, portrait, medal.isIsGet() ? medal.getBigImg() : medal.getBigGrayImg());
            }
            name.setText(medal.getMedalName());
            // One listener per bind, capturing the medal now shown in this recycled view.
            view.setOnClickListener(new WealthMedalClickListener(this, medal));
        }

        public class WealthMedalClickListener implements View.OnClickListener {
            public final WealthMedalAdapter adapter;
            public final LevelEntity.DataBean.Achievement.Dio medal;

            public WealthMedalClickListener(WealthMedalAdapter adapter, LevelEntity.DataBean.Achievement.Dio medal) {
                this.adapter = adapter;
                this.medal = medal;
            }

            @Override
            public void onClick(View view) {
                // Same earned-or-gray image choice as bindItem, so the dialog shows what the cell
                // shows.
                WealthCharmActivity.showLevelDialog(WealthMedalAdapter.getAdapterContext(this.adapter), this.medal.isIsGet() ? this.medal.getBigImg() : this.medal.getBigGrayImg(), this.medal.getMedalName(), this.medal.getMedalDesc(), this.medal.isIsGet());
            }
        }
    }
    @Override
    public void onMessageReceived(String message) {

    }
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_wealth;
    }
    @Override
    public void initView() {
        // setLevelData's null checks on recyclerView0 and tvName detect whether this has run.
        recyclerView0=rootView.findViewById(R.id.recyclerView0);
        progressBar=rootView.findViewById(R.id.progressBar);
        imgPortrait=rootView.findViewById(R.id.imgPortrait);
        tvName=rootView.findViewById(com.vd.mediaz.R.id.tvName);
        tvLevel1=rootView.findViewById(R.id.tvLevel1);
        tvLevel2=rootView.findViewById(R.id.tvLevel2);
        tvLevelTip=rootView.findViewById(R.id.tvLevelTip);
        layoutLevelTip=rootView.findViewById(R.id.layoutLevelTip);
        layoutLevel=rootView.findViewById(R.id.layoutLevel);
    }
    @Override
    public void onPageStop() {
        super.onPageStop();
    }

    public boolean setLevelData(LevelEntity.DataBean dataBean) {
        // Returns false and changes nothing when the bean is missing or the views are not bound.
        if (dataBean == null|| rootView==null||recyclerView0==null||tvName==null) {
            return false;
        }
        data = dataBean;
        if (!TextUtils.isEmpty(data.getAvatarUrl())) {
            AppUtils.loadImage(context, imgPortrait, data.getAvatarUrl());
        }
        // 0 for next-level experience hides the level block and skips the text and progress
        // updates; medals still load. -1 marks the top level: "MAX" labels, a hidden tip row, and
        // a bar whose max is the current experience, so it reads full. Example: experience 1200,
        // next 2000 gives tip "800" and a bar at 1200/2000; with -1 and experience 5000 the bar is
        // 5000/5000.
        layoutLevel.setVisibility(data.getWealthNextLevelEx() == 0 ? View.GONE : View.VISIBLE);

        if (data.getWealthNextLevelEx() != 0) {
            tvName.setText(data.getNickname());
            tvLevel1.setText("LV" + data.getWealthLevel());
            tvLevel2.setText(data.getWealthNextLevelEx() == -1 ? "MAX" : "LV" + data.getWealthNextLevel());
            tvLevelTip.setText(data.getWealthNextLevelEx() == -1 ? "MAX" : String.valueOf(data.getWealthNextLevelEx() - data.getWealthExperience()));
            layoutLevelTip.setVisibility(data.getWealthNextLevelEx() == -1 ? View.GONE : View.VISIBLE);
            progressBar.setMax(data.getWealthNextLevelEx() == -1 ? data.getWealthExperience() : data.getWealthNextLevelEx());
            progressBar.setProgress(data.getWealthExperience());
        }
        showMedals(data.getAchievement().getWealth());
        return true;
    }
}
