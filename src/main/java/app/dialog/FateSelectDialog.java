/*
 * Lets the user pick entries from a fate list, shown as a three-column grid of avatar, nickname
 * and checkbox, then sends one request for the selected users. The selection lives on each
 * FateEntity.DataBean through setSelect and isSelect. The adapter's checkbox and avatar handlers
 * write it, and the confirm handler reads it to build the list of user ids. The submitting flag
 * blocks a second request while one is pending. Every dismiss, however it is triggered, marks the
 * fate day through PromoManager before closing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.model.moliao.FateEntity;
import com.example.moliao.model.moliao.ResultEntity;
import com.vd.mediaz.R;

import app.AppInitializer;
import app.AppUtils;
import app.adapter2.RefreshAdapter;
import app.api.ApiClient;
import com.google.gson.Gson;
import app.util.PromoManager;

import java.util.ArrayList;
import java.util.List;

public class FateSelectDialog extends Dialog {

    private RefreshAdapter<FateEntity.DataBean> adapter;
    private List<FateEntity.DataBean> fates;
    private boolean submitting = false;
    private TextView sureView;
    private RecyclerView recyclerView;
    private Context context;


    public FateSelectDialog(Context context, List<FateEntity.DataBean> fates) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        this.fates = fates;
        initView(context);
    }

    private void initView(Context context) {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        View view = View.inflate(context, com.example.moliao.R.layout.layout_fate_dialog, null);
        setContentView(view);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.gravity = Gravity.CENTER;
            params.alpha = 1f;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(params);
            dialogWindow.setWindowAnimations(R.style.anim_popup_scale);
        }


        sureView = view.findViewById(com.example.moliao.R.id.tvSure);
        recyclerView = view.findViewById(com.example.moliao.R.id.recyclerView);
        // bindAdapter runs after recyclerView is found, because it attaches the layout manager and
        // adapter to it.
        bindAdapter();
        setupSubmitListener();
        // 取消
        view.findViewById(com.example.moliao.R.id.tvCancel).setOnClickListener(v -> {
            dismiss();
        });
    }

    private void bindAdapter() {
        // With a null or empty list no adapter or layout manager is attached, so the grid stays
        // empty; the confirm handler then shows a toast instead of sending.
        if (fates != null && !fates.isEmpty()) {
            if (adapter == null) {
                adapter = new RefreshAdapter<FateEntity.DataBean>(context, com.example.moliao.R.layout.item_fate_list, fates) {
                    @Override
                    public void bindItem(View view, FateEntity.DataBean item) {
                        ImageView imgPortrait = view.findViewById(com.example.moliao.R.id.imgPortrait);
                        TextView nickName = view.findViewById(R.id.tvName);
                        CheckBox checkBox = view.findViewById(com.example.moliao.R.id.cbSelect);
                        if (!TextUtils.isEmpty(item.getAvatarUrl())) {
                            AppUtils.loadRoundedImage(context, imgPortrait, item.getAvatarUrl());
                        }
                        nickName.setText(item.getNickname());
                        // Removing the old listener first keeps setChecked from firing the
                        // listener left by the row's previous item, which would overwrite that
                        // other item's selection.
                        checkBox.setOnCheckedChangeListener(null);
                        checkBox.setChecked(item.isSelect());
                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                item.setSelect(checkBox.isChecked());
                            }
                        });
                        // Tapping the avatar flips the item's flag and mirrors it on the checkbox;
                        // the checkbox listener then writes the same value back, so flag and
                        // checkbox stay in step.
                        imgPortrait.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                item.setSelect(!item.isSelect());
                                checkBox.setChecked(item.isSelect());
                            }
                        });

                    }

                };
                recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                recyclerView.setAdapter(adapter);
            } else {
                // A repeat call only refreshes the rows from the same list.
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void setupSubmitListener() {
        submitting = false;
        sureView.setOnClickListener(v -> {
            if (fates == null || fates.isEmpty()) {
                AppUtils.showToast(AppInitializer.getStringRes(com.example.moliao.R.string.aml_tip_don_not_worry));
                return;
            }
            // Collects getUserIds of each selected entry in list order. For example, with three
            // entries where the first and third are selected, ids holds two values, and Gson sends
            // them as a JSON array of those two strings.
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < fates.size(); i++) {
                if (fates.get(i).isSelect()) {
                    ids.add(fates.get(i).getUserIds());
                }
            }
            // Confirming with nothing selected counts as declining: a toast shows and the dialog
            // closes without a request.
            if (ids.isEmpty()) {
                AppUtils.showToast(AppInitializer.getStringRes(com.example.moliao.R.string.aml_str_cancel_fate_tip));
                dismiss();
                return;
            }
            String userIds = new Gson().toJson(ids);
            // The guard comes after the id list is built, so a repeated tap while a request is
            // pending still rebuilds the list but then stops at this toast.
            if (submitting) {
                AppUtils.showToast(AppInitializer.getStringRes(com.example.moliao.R.string.aml_tip_don_not_worry));
                return;
            }
            submitting = true;
            ApiClient.request(ApiClient.getService().sayHello(userIds), new ApiClient.ApiCallback<ResultEntity>(true) {
                @Override
                public void onSuccess(@NonNull ResultEntity result) {
                    AppUtils.showToast(AppInitializer.getStringRes(com.example.moliao.R.string.aml_str_fate_success));
                    // submitting stays true on success because the dialog closes; only onFailure
                    // resets it, so the user can tap again to retry.
                    FateSelectDialog.this.dismiss();
                }

                @Override
                public void onFailure(String msg) {
                    submitting = false;
                    AppUtils.showToast(AppInitializer.getStringRes(com.example.moliao.R.string.aml_str_fate_fails));
                }
            });
        });

    }

    @Override
    public void dismiss() {
        // Runs on every dismiss before the Activity check, including cancel, a touch outside the
        // dialog and the empty-selection path.
        PromoManager.markFateDay();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            super.dismiss();
        }
    }

}
