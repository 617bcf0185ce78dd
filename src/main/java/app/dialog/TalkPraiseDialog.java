/*
 * Hosts two panels in a dialog fragment, a talk panel and a praise panel, switched by two tab
 * views and a ViewFlipper that slides between them. onViewReady reads the starting tab and two ids
 * from the fragment arguments, builds both panels with those ids, and shows the panel picked by
 * flag. flag is the shared index: tab i and flipper child i refer to the same panel, and each tab
 * tap rewrites flag and refreshes both.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ViewFlipper;

import com.vd.mediaz.R;

import java.util.ArrayList;
import java.util.List;

import app.adapter.CommunityTalkView;
import app.adapter.PraiseView;
import app.adapter2.BaseDialogFragment;

public class TalkPraiseDialog extends BaseDialogFragment {
    private Context context;
    private View cancelView;
    private ViewFlipper viewFlipper;
    /**
     * Index of the selected tab and visible panel: 0 for talk, 1 for praise, following the add
     * order in initViews. It stays 0 without arguments, and getInt also returns 0 when the key is
     * absent.
     */
    private int flag = 0;
    private CommunityTalkView talkPanel;
    private String targetId, userStatusId;
    private PraiseView praisePanel;
    private List<View> panels = new ArrayList<>();
    private List<View> tabViews = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return com.example.moliao.R.layout.layout_community_talk_parise;
    }

    @Override
    public void onViewReady(Bundle savedInstanceState) {
        // Cached first, because the flipper animations and both panels are built with it.
        context = getContext();
        if (null != getDialog() && null != getDialog().getWindow()) {
            getDialog().getWindow().setWindowAnimations(R.style.anim_dialog_slide);
        }
        // Must be read before initViews, since the panels are constructed with targetId and
        // userStatusId; without arguments both ids stay null.
        Bundle args = getArguments();
        if (args != null) {
            flag = args.getInt("flag");
            targetId = args.getString("targetId");
            userStatusId = args.getString("userStatusId");
        }
        cancelView = rootView.findViewById(com.example.moliao.R.id.tvCancel);
        initViews(rootView);
        // Installs the default dismiss-only cancel handler; cancelView was looked up just above.
        setCancelListener(null);
    }

    private void initViews(View contentView) {
        viewFlipper = (ViewFlipper) contentView.findViewById(com.example.moliao.R.id.viewFlipper);
        viewFlipper.setInAnimation(context, R.anim.slide_in_right);
        viewFlipper.setOutAnimation(context, R.anim.slide_out_left);

        tabViews.add(contentView.findViewById(com.example.moliao.R.id.tvTalk));
        tabViews.add(contentView.findViewById(com.example.moliao.R.id.tvPraise));
        talkPanel = new CommunityTalkView(context, targetId, userStatusId);
        praisePanel = new PraiseView(context, targetId, userStatusId);
        this.panels.add(talkPanel.getView());
        this.panels.add(praisePanel.getRootView());
        // Children are added in panel order, so child 0 is the talk panel and child 1 the praise
        // panel, lining up with tabViews.
        for (int i = 0; i < this.panels.size(); i++) {
            this.viewFlipper.addView(this.panels.get(i));
        }
        // Applies the starting flag from the arguments before any tab is tapped.
        updateSelection();
        for (int i = 0; i < this.tabViews.size(); i++) {
            // A final copy of i, so each listener keeps its own tab number.
            final int index = i;
            this.tabViews.get(i).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TalkPraiseDialog.this.flag = index;
                    updateSelection();
                }
            });
        }
    }

    /**
     * Marks only the tab whose index equals flag as selected; a flag outside 0..1 leaves no tab
     * selected.
     */
    private void updateSelection() {
        for (int i = 0; i < this.tabViews.size(); i++) {
            this.tabViews.get(i).setSelected(flag == i);
        }
        this.viewFlipper.setDisplayedChild(this.flag);
    }

    @Override
    public void dismiss() {
        // Dismisses only when the fragment's context is an Activity that is not finishing.
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                super.dismiss();
            }
        }
    }

    /**
     * Relies on cancelView, which is set in onViewReady, so it must be called after the view is
     * ready. The listener runs first, then the dialog dismisses.
     */
    public TalkPraiseDialog setCancelListener(final View.OnClickListener l) {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) {
                    l.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }
}
