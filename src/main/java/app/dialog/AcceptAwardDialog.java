/*
 * Shows a wallet snapshot as four coin amounts and lets the user transfer out the available amount
 * through the transferInvitation request. The constructor stores the snapshot and then inflates
 * and binds the views. Binding ends in updateContent, which sets the transfer click handler and
 * fills the texts. A successful transfer hides the loading indicator, shows a toast, posts a
 * refresh event on the default EventBus and closes the dialog. setData swaps the snapshot and
 * repeats the binding.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.api.ApiClient;
import app.AppInitializer;
import app.AppUtils;
import org.greenrobot.eventbus.EventBus;

import com.example.moliao.model.moliao.MyWalletEntity;
import com.example.moliao.model.moliao.ResultEntity;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.mediaz.R;

public class AcceptAwardDialog extends Dialog {

    private Context context;

    private View rootView;
    private TextView allCoinView;
    private TextView transferOutView;
    private TextView lockCoinView;
    private TextView outedCoinView;
    private TextView canCoinView;

    /**
     * Read both when the texts are filled and at click time, so a later setData changes the amount
     * the transfer button sends without needing a new listener.
     */
    private MyWalletEntity.DataBean data;

    /**
     * data must be stored before init runs, because init leads through findView to updateContent,
     * which reads it; in the other order the first display would see null.
     */
    public AcceptAwardDialog(Context context, MyWalletEntity.DataBean data) {
        super(context, R.style.Alert_Dialog_Style);

        this.context = context;
        this.data = data;

        init(context);
    }

    private void init(Context context) {
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        View view = View.inflate(context, com.example.moliao.R.layout.layout_accept_award_dialog, null);
        setContentView(view);

        findView(view);

        rootView = view;
    }

    private void findView(View view) {
        allCoinView = view.findViewById(com.example.moliao.R.id.tvAcceptAllCoin);
        transferOutView = view.findViewById(com.example.moliao.R.id.tvTransferOut);
        lockCoinView = view.findViewById(com.example.moliao.R.id.tvAcceptLockCoin);
        outedCoinView = view.findViewById(com.example.moliao.R.id.tvAcceptOutedCoin);
        canCoinView = view.findViewById(com.example.moliao.R.id.tvAcceptCanCoin);

        // The window is centered, full width and fully opaque, with the scale animation; with a
        // null window only this styling is skipped and the views are still bound.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.alpha = 1.0f;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setWindowAnimations(R.style.anim_popup_scale);
        }

        updateContent();
    }

    /**
     * Each call sets a new transfer listener in place of the previous one, then fills the texts
     * only when data is present; with null data the texts keep what they showed before.
     */
    private void updateContent() {
        transferOutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) {
                    AppUtils.showParamErrorToast();
                    return;
                }

                // Any parse failure, including a null amount, leaves 0. For example "12.5" sends
                // 12.5, "0" or "abc" stop at the no-money toast, and "-3" stops at the parameter
                // error.
                float hotIncome = 0;
                try {
                    hotIncome = Float.parseFloat(data.getMasterHotIncome());
                } catch (Exception e) {
                }

                if (hotIncome == 0) {
                    AppUtils.showToast(AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_no_money_out));
                    return;
                } else if (hotIncome < 0) {
                    AppUtils.showParamErrorToast();
                    return;
                }

                // The loading indicator only appears for BaseAppCompatActivity hosts, and both
                // callbacks hide it under the same check.
                if (context instanceof BaseAppCompatActivity) {
                    ((BaseAppCompatActivity) context).showLoading("");
                }

                ApiClient.request(ApiClient.getService().transferInvitation(hotIncome), new ApiClient.ApiCallback<ResultEntity>((Activity) context) {
                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);

                        if (context instanceof BaseAppCompatActivity) {
                            ((BaseAppCompatActivity) context).hideLoading();
                        }
                    }

                    @Override
                    public void onSuccess(@NonNull ResultEntity resultEntity) {
                        if (context instanceof BaseAppCompatActivity) {
                            ((BaseAppCompatActivity) context).hideLoading();
                        }

                        AppUtils.showToast(AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_transfer_out_success));
                        // A plain string event, so any subscriber on the default EventBus can
                        // reload wallet data before the dialog closes through the guarded dismiss.
                        EventBus.getDefault().post("REFRESH_MY_WALLET");
                        AcceptAwardDialog.this.dismiss();
                    }
                });
            }
        });

        if (data != null) {
            // Each amount that is null shows the fixed zero-coin string; otherwise its
            // String.valueOf form is passed into the coin format string.
            allCoinView.setText(data.getMasterIncome() == null ? AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_0_coin): AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_format_coin, String.valueOf(data.getMasterIncome())));
            lockCoinView.setText(data.getMasterCoolIncome() == null ? AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_0_coin): AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_format_coin, String.valueOf(data.getMasterCoolIncome())));
            outedCoinView.setText(data.getExtractMony() == null ? AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_0_coin) : AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_format_coin, String.valueOf(data.getExtractMony())));
            canCoinView.setText(data.getMasterHotIncome() == null ? AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_0_coin) : AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_format_coin, String.valueOf(data.getMasterHotIncome())));
        }

    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Replacing data with null keeps the old texts on screen but makes the next transfer click
     * show the parameter error.
     */
    public void setData(MyWalletEntity.DataBean data) {
        this.data = data;
        updateContent();
    }

    @Override
    public void dismiss() {
        // Closes only while the host Activity is not finishing; if context is not an Activity the
        // call does nothing.
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                super.dismiss();
            }
        }
    }
}
