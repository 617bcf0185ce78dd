/*
 * Shows a centered dialog where the user picks entries from a three-column grid and submits them
 * for a source id. The selection lives in each item's isSelect flag, which the grid cells and the
 * sure handler share. bindViews installs a default sure handler that gathers the selected ids,
 * posts them through ApiClient and closes the dialog only on success; cancel just closes. The
 * choose toggle is read on dismiss to record a no-tip preference through PromoManager. The
 * builder-style setters return this for chaining and must run after construction, since they use
 * views bound there.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.model.moliao.EncounterEntity;
import com.example.moliao.model.moliao.ResultEntity;
import com.vd.mediaz.R;

import java.util.List;

import app.AppInitializer;
import app.AppUtils;
import app.adapter2.RefreshAdapter;
import app.api.ApiClient;
import app.util.PromoManager;

public class EncounterDialog extends Dialog {
    private TextView cancelView, sureView, chooseView;
    private TextView titleView, msgView;
    private RecyclerView recyclerView;
    private Context context;
    /**
     * Items are changed in place as the user toggles them, so the caller's list holds the final
     * selection after the dialog closes.
     */
    private List<EncounterEntity.DataBean> encounters;
    /**
     * Sent along with the ids; a null or empty value makes submission show a parameter error
     * instead of sending a request.
     */
    private String sourceId;

    public EncounterDialog(Context context, List<EncounterEntity.DataBean> encounterEntities, String src) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        this.encounters = encounterEntities;
        this.sourceId = src;
        init(context);
    }

    private void init(Context context) {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        View view = View.inflate(context, com.example.moliao.R.layout.layout_encounter_dialog, null);
        setContentView(view);
        bindViews(view);
    }

    private void bindViews(View view) {
        sureView = view.findViewById(com.example.moliao.R.id.tvSure);
        cancelView = view.findViewById(com.example.moliao.R.id.tvCancel);
        titleView = view.findViewById(com.example.moliao.R.id.tvTitle);
        msgView = view.findViewById(com.example.moliao.R.id.tvMsg);
        chooseView = view.findViewById(com.example.moliao.R.id.tvChoose);
        recyclerView = view.findViewById(com.example.moliao.R.id.recyclerView);
        final Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.alpha = 1.0f;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.anim_popup_scale);
        }
        setupList();
        // A null listener means cancel only closes the dialog.
        setCancelListener(null);
        setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guards run in this order: missing list or source id first, then an empty
                // selection, and each stops before any request is made.
                if (encounters == null || TextUtils.isEmpty(sourceId)) {
                    AppUtils.showParamErrorToast();
                    return;
                }
                StringBuilder encounterBuilder = new StringBuilder();
                for (int i = 0; i < encounters.size(); i++) {
                    if (encounters.get(i).isSelect) {
                        encounterBuilder.append(encounters.get(i).getEncounterId()).append(" ");
                    }
                }
                // Ids are joined by spaces, the trailing space is trimmed, then spaces become
                // commas. For selected ids 3 and 7 the builder holds "3 7 ", which becomes "3,7"
                // and then "[3,7]".
                String encounterIds = encounterBuilder.toString().trim().replace(" ", ",");
                if (TextUtils.isEmpty(encounterIds)) {
                    AppUtils.showToast(AppInitializer.getStringRes(com.example.moliao.R.string.aml_str_choose_empty));
                    return;
                }
                encounterIds = "[" + encounterIds + "]";
                // The dialog stays open while the request runs; onSuccess is the only place in
                // this handler that dismisses it.
                ApiClient.request(ApiClient.getService().saveEncounter(encounterIds, sourceId), new ApiClient.ApiCallback<ResultEntity>(true) {
                    @Override
                    public void onSuccess(@NonNull ResultEntity resultEntity) {
                        AppUtils.showToast(AppInitializer.getStringRes(com.example.moliao.R.string.aml_str_talk));
                        EncounterDialog.this.dismiss();
                    }
                });
            }
        });
        chooseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseView.setSelected(!chooseView.isSelected());
            }
        });
    }

    /**
     * With a null or empty list no adapter is attached and the grid shows nothing.
     */
    private void setupList() {
        if (encounters != null && !encounters.isEmpty()) {
            RefreshAdapter<EncounterEntity.DataBean> adapter = new RefreshAdapter<EncounterEntity.DataBean>(context, com.example.moliao.R.layout.item_encounter_list, encounters) {
                @Override
                public void bindItem(View view, final EncounterEntity.DataBean item) {
                    final TextView nameView = view.findViewById(R.id.tvName);
                    nameView.setSelected(item.isSelect);
                    nameView.setText(item.getName());
                    nameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Counts the current selections on each tap. A tap that would add a
                            // third is refused with a toast, while deselecting is always allowed,
                            // so new picks stop at two.
                            int count = 0;
                            for (int i = 0; i < encounters.size(); i++) {
                                if (encounters.get(i).isSelect) {
                                    count++;
                                }
                            }
                            if (count >= 2 && !item.isSelect) {
                                AppUtils.showToast(AppInitializer.getStringRes(com.example.moliao.R.string.aml_str_min_choose));
                                return;
                            }
                            item.isSelect = !item.isSelect;
                            // Only this cell's selected state is updated, so the adapter is not
                            // asked to redraw the whole grid.
                            nameView.setSelected(item.isSelect);
                        }
                    });
                }
            };
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Hiding the sure button also removes the only control in this class that submits the
     * selection.
     */
    public EncounterDialog hideSure() {
        if (sureView != null) {
            sureView.setVisibility(View.GONE);
        }
        return this;
    }


    public EncounterDialog setMessage(String message) {
        msgView.setText(message);
        return this;
    }

    public EncounterDialog setCancelListener(final View.OnClickListener clickListener) {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }

    /**
     * Replaces the default submit handler set in bindViews, and unlike cancel it does not dismiss
     * after the listener runs.
     */
    public EncounterDialog setSureListener(final View.OnClickListener clickListener) {
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        return this;
    }

    /**
     * Overloads Dialog.setTitle with a String parameter, so calls with a String land here and set
     * the tvTitle text rather than the window title.
     */
    public EncounterDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * The preference is recorded on every dismiss call while the box is checked, even when the
     * activity is finishing and the window is left up.
     */
    @Override
    public void dismiss() {
        // A checked choose box is remembered before closing
        if (chooseView.isSelected()) {
            PromoManager.markEncounterNoTip();
        }
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            super.dismiss();
        }
    }
}
