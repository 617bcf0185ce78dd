/*
 * Shows the user's charm level: avatar, current and next level labels, remaining experience, a
 * progress bar and a three-column grid of charm medals. initView binds every view from
 * fragment_charm. After that, setLevelData fills them from a LevelEntity.DataBean and hands the
 * charm medal list to showMedals. Each medal cell shows the colored or gray image depending on
 * whether the medal is earned. Tapping a cell opens the level dialog with that same image choice
 * plus the medal's name, description and earned flag.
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

/** 魅力值*/
public class CharmLevelFragment extends BaseFragment {
    private ProgressBar progressBar;
    private ImageView imgPortrait;
    private TextView tvName;
    private TextView tvLevel1;
    private TextView tvLevel2;
    private TextView tvLevelTip;
    private View layoutLevelTip;
    private View layoutLevel;
    private RecyclerView recyclerView1;

    /**
     * Holds the bean most recently accepted by setLevelData; it is stored before any view is
     * touched.
     */
    private LevelEntity.DataBean data;
    /**
     * Builds a new adapter and layout manager on every call, so each setLevelData call replaces
     * the grid's contents. A null list returns early and leaves whatever adapter was set before.
     */
    private void showMedals(List<LevelEntity.DataBean.Achievement.Dio> list) {
        if (list == null) {
            return;
        }
        CharmMedalAdapter adapter = new CharmMedalAdapter(this, context, R.layout.item_wealth_list, list);
        recyclerView1.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView1.setAdapter(adapter);
    }

    /**
     * Static nested class, so it keeps no implicit reference to the fragment; each cell is
     * inflated from item_wealth_list.
     */
    public static class CharmMedalAdapter extends BaseMultiTypeAdapter<LevelEntity.DataBean.Achievement.Dio> {
        public CharmMedalAdapter(CharmLevelFragment fragment, Context context, int layoutId, List<LevelEntity.DataBean.Achievement.Dio> list) {
            super(context, layoutId, list);
        }

        /**
         * Gives the click listener the base adapter's context, which it needs to open the dialog.
         */
        public static Context getAdapterContext(CharmMedalAdapter charmMedalAdapter) {
            return charmMedalAdapter.context;
        }

        @Override
        public void bindItem(View view, final LevelEntity.DataBean.Achievement.Dio medal) {
            if (medal == null) {
                return;
            }
            ImageView portrait = view.findViewById(R.id.imgPortrait);
            TextView name = view.findViewById(com.vd.mediaz.R.id.tvName);
            // The load is gated on the gray URL even when the earned (colored) URL is chosen. With
            // an empty gray URL the ImageView is left as it was, which for a recycled cell is the
            // previous medal's image.
            if (!TextUtils.isEmpty(medal.getBigGrayImg())) {
                AppUtils.loadImageCrossFade(context, portrait, medal.isIsGet() ? medal.getBigImg() : medal.getBigGrayImg());
            }
            name.setText(medal.getMedalName());
            // A fresh listener per bind captures this medal, so a recycled view always opens the
            // dialog for the medal it currently shows.
            view.setOnClickListener(new CharmMedalClickListener(this, medal));
        }

        public class CharmMedalClickListener implements View.OnClickListener {
            public final CharmMedalAdapter adapter;
            public final LevelEntity.DataBean.Achievement.Dio medal;

            public CharmMedalClickListener(CharmMedalAdapter adapter, LevelEntity.DataBean.Achievement.Dio medal) {
                this.adapter = adapter;
                this.medal = medal;
            }

            @Override
            public void onClick(View view) {
                // Uses the same earned-or-gray image choice as bindItem, so the dialog matches the
                // cell.
                WealthCharmActivity.showLevelDialog(CharmMedalAdapter.getAdapterContext(this.adapter), this.medal.isIsGet() ? this.medal.getBigImg() : this.medal.getBigGrayImg(), this.medal.getMedalName(), this.medal.getMedalDesc(), this.medal.isIsGet());
            }
        }
    }
    @Override
    public void onMessageReceived(String message) {

    }
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_charm;
    }
    @Override
    public void initView() {
        // setLevelData checks recyclerView1 and tvName for null to tell whether this method has
        // run yet.
        recyclerView1 = rootView.findViewById(R.id.recyclerView1);
        progressBar = rootView.findViewById(R.id.progressBar);
        imgPortrait = rootView.findViewById(R.id.imgPortrait);
        tvName = rootView.findViewById(com.vd.mediaz.R.id.tvName);
        tvLevel1 = rootView.findViewById(R.id.tvLevel1);
        tvLevel2 = rootView.findViewById(R.id.tvLevel2);
        tvLevelTip = rootView.findViewById(R.id.tvLevelTip);
        layoutLevelTip = rootView.findViewById(R.id.layoutLevelTip);
        layoutLevel = rootView.findViewById(R.id.layoutLevel);
    }
    @Override
    public void onPageStop() {
        super.onPageStop();
    }

    public boolean setLevelData(LevelEntity.DataBean dataBean) {
        // Returns false without changing state when there is no bean or the views are not bound
        // yet.
        if (dataBean == null|| rootView==null||recyclerView1==null||tvName==null) {
            return false;
        }
        data = dataBean;
        if (!TextUtils.isEmpty(data.getAvatarUrl())) {
            AppUtils.loadImage(context, imgPortrait, data.getAvatarUrl());
        }
        // A next-level value of 0 hides the whole level block and skips the text and progress
        // updates, but medals are still shown. A value of -1 means top level: both labels read
        // "MAX", the tip row is hidden, and the bar's max equals the current experience, so it is
        // full. Example: experience 350, next 500 gives tip "150" and a bar at 350/500.
        layoutLevel.setVisibility(data.getCharmNextLevelEx() == 0 ? View.GONE : View.VISIBLE);
        if (data.getCharmNextLevelEx() != 0) {
            tvName.setText(data.getNickname());
            tvLevel1.setText("LV" + data.getCharmLevel());
            tvLevel2.setText(data.getCharmNextLevelEx() == -1 ? "MAX" : "LV" + data.getCharmNextLevel());
            tvLevelTip.setText(data.getCharmNextLevelEx() == -1 ? "MAX" : String.valueOf(data.getCharmNextLevelEx() - data.getCharmExperience()));
            layoutLevelTip.setVisibility(data.getCharmNextLevelEx() == -1 ? View.GONE : View.VISIBLE);
            progressBar.setMax(data.getCharmNextLevelEx() == -1 ? data.getCharmExperience() : data.getCharmNextLevelEx());
            progressBar.setProgress(data.getCharmExperience());
        }
        //勋章
        showMedals(data.getAchievement().getCharm());
        return true;
    }
}
