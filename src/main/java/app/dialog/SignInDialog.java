/*
 * Shows a centred seven-day sign-in dialog and submits today's sign-in. setup inflates the layout,
 * looks up the reward, image, overlay and day-label views inside each of the seven day items, and
 * fills them with defaults. It then overwrites them from the server data through fillDays. The
 * sign-in button reflects whether today is already signed. Clicking it calls submitSign, and the
 * submitting flag blocks repeat clicks until the request fails. A successful request records the
 * sign day, may show the reward list, and closes the dialog.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.api.ApiClient;
import app.AppInitializer;
import app.AppUtils;
import app.util.PromoManager;
import com.example.moliao.model.moliao.SignV2Entity;
import com.example.moliao.model.moliao.SignV2GetEntity;
import com.vd.mediaz.R;

import java.util.List;

public class SignInDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * May be null, in which case only the layout defaults and hard-coded rewards are shown.
     */
    private SignV2GetEntity.DataBean dataBean;
    private int count = 0;

    private TextView day6Text;
    private TextView signInButton;
    private View day1Item, day2Item, day3Item, day4Item, day5Item, day6Item, day7Item;
    /**
     * signed comes from the server data. submitting is true while a sign-in request is in flight
     * and is reset only on failure.
     */
    private boolean signed = false, submitting = false;
    private TextView day1Reward, day2Reward, day3Reward, day4Reward, day5Reward, day6Reward, day7Reward;
    private ImageView day1Praise, day2Praise, day3Praise, day4Praise, day5Praise, day6Praise, day7Praise;
    private View day1Front, day2Front, day3Front, day4Front, day5Front, day6Front, day7Front;
    private TextView day1Label, day2Label, day3Label, day4Label, day5Label, day6Label, day7Label;

    /**
     * Builds every view immediately, so dataBean must be supplied here; it is not read again after
     * setup.
     */
    public SignInDialog(Context context, SignV2GetEntity.DataBean dataBean) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        this.dataBean = dataBean;
        setup(context);
    }

    private void setup(Context context) {

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        View contentView = View.inflate(context, com.example.moliao.R.layout.layout_sign_in, null);
        setContentView(contentView);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.alpha = 1f;
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }

        contentView.findViewById(com.example.moliao.R.id.imgClose).setOnClickListener(this);
        signInButton = contentView.findViewById(com.example.moliao.R.id.tvSignIn);

        // Each day item uses the same child ids, so the child lookups below are scoped to the item
        // rather than to contentView.
        day1Item = contentView.findViewById(com.example.moliao.R.id.sign1);
        day2Item = contentView.findViewById(com.example.moliao.R.id.sign2);
        day3Item = contentView.findViewById(com.example.moliao.R.id.sign3);
        day4Item = contentView.findViewById(com.example.moliao.R.id.sign4);
        day5Item = contentView.findViewById(com.example.moliao.R.id.sign5);
        day6Item = contentView.findViewById(com.example.moliao.R.id.sign6);
        day7Item = contentView.findViewById(com.example.moliao.R.id.sign7);

        day1Reward = day1Item.findViewById(com.example.moliao.R.id.tvNumber);
        day2Reward = day2Item.findViewById(com.example.moliao.R.id.tvNumber);
        day3Reward = day3Item.findViewById(com.example.moliao.R.id.tvNumber);
        day4Reward = day4Item.findViewById(com.example.moliao.R.id.tvNumber);
        day5Reward = day5Item.findViewById(com.example.moliao.R.id.tvNumber);
        day6Reward = day6Item.findViewById(com.example.moliao.R.id.tvNumber);
        day7Reward = day7Item.findViewById(com.example.moliao.R.id.tvNumber);

        day1Praise = day1Item.findViewById(com.example.moliao.R.id.imgPraise);
        day2Praise = day2Item.findViewById(com.example.moliao.R.id.imgPraise);
        day3Praise = day3Item.findViewById(com.example.moliao.R.id.imgPraise);
        day4Praise = day4Item.findViewById(com.example.moliao.R.id.imgPraise);
        day5Praise = day5Item.findViewById(com.example.moliao.R.id.imgPraise);
        day6Praise = day6Item.findViewById(com.example.moliao.R.id.imgPraise);
        day7Praise = day7Item.findViewById(com.example.moliao.R.id.imgPraise);

        // Default reward texts, used for any day that the server list does not cover.
        day1Reward.setText("×6");
        day2Reward.setText("×10");
        day3Reward.setText("×15");
        day4Reward.setText("×1");
        day5Reward.setText("×25");
        day6Reward.setText("×35");
        day7Reward.setText("×1");

        day1Label = day1Item.findViewById(com.example.moliao.R.id.tvDay);
        day2Label = day2Item.findViewById(com.example.moliao.R.id.tvDay);
        day3Label = day3Item.findViewById(com.example.moliao.R.id.tvDay);
        day4Label = day4Item.findViewById(com.example.moliao.R.id.tvDay);
        day5Label = day5Item.findViewById(com.example.moliao.R.id.tvDay);
        day6Label = day6Item.findViewById(com.example.moliao.R.id.tvDay);
        day7Label = day7Item.findViewById(com.example.moliao.R.id.tvDay);

        // The day number is formatted through a string resource, so for example day 3 passes 3 as
        // the argument.
        day1Label.setText(AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_format_day, 1));
        day2Label.setText(AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_format_day, 2));
        day3Label.setText(AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_format_day, 3));
        day4Label.setText(AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_format_day, 4));
        day5Label.setText(AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_format_day, 5));
        day6Label.setText(AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_format_day, 6));
        day7Label.setText(AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_format_day, 7));

        day1Front = day1Item.findViewById(com.example.moliao.R.id.imgFront);
        day2Front = day2Item.findViewById(com.example.moliao.R.id.imgFront);
        day3Front = day3Item.findViewById(com.example.moliao.R.id.imgFront);
        day4Front = day4Item.findViewById(com.example.moliao.R.id.imgFront);
        day5Front = day5Item.findViewById(com.example.moliao.R.id.imgFront);
        day6Front = day6Item.findViewById(com.example.moliao.R.id.imgFront);
        day7Front = day7Item.findViewById(com.example.moliao.R.id.imgFront);

        // Without data the button gets no click listener and keeps its layout text and enabled
        // state.
        if (dataBean != null) {

            fillDays(dataBean.getSignins());

            signed = dataBean.isSign();
            signInButton.setText(AppInitializer.getStringRes(signed ? com.example.moliao.R.string.aml_str_today_signed : com.example.moliao.R.string.aml_str_just_sign));
            // Disabled once today is signed, so onClick can only start a submit while unsigned.
            signInButton.setEnabled(!signed);
            submitting = false;
            signInButton.setOnClickListener(this);

        }

    }

    /**
     * Matches each server entry to a day item by its day string. Entries with an empty or unknown
     * day are skipped. A later entry for the same day overwrites an earlier one.
     */
    private void fillDays(List<SignV2GetEntity.DataBean.Signins> signin) {

        if (signin == null || signin.isEmpty()) {
            return;
        }

        for (SignV2GetEntity.DataBean.Signins signins : signin) {

            // Also keeps a null day out of the string switch below, which would throw on null.
            if (TextUtils.isEmpty(signins.getDay())) {
                continue;
            }

            switch (signins.getDay()) {
                case "第1天":
                    day1Reward.setText(AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_format_x, signins.getNum()));
                    // The overlay is visible only for days the server marks as already signed.
                    day1Front.setVisibility(signins.isSignin() ? View.VISIBLE : View.GONE);
                    AppUtils.loadImageCrossFade(context, day1Praise, signins.getImg());
                    break;

                case "第2天":
                    day2Reward.setText(AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_format_x, signins.getNum()));
                    day2Front.setVisibility(signins.isSignin() ? View.VISIBLE : View.GONE);
                    AppUtils.loadImageCrossFade(context, day2Praise, signins.getImg());
                    break;

                case "第3天":
                    day3Reward.setText(AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_format_x, signins.getNum()));
                    day3Front.setVisibility(signins.isSignin() ? View.VISIBLE : View.GONE);
                    AppUtils.loadImageCrossFade(context, day3Praise, signins.getImg());
                    break;

                case "第4天":
                    // Days 4 and 7 put the entry name in front of the count; the other days show
                    // only the formatted count.
                    day4Reward.setText(signins.getName() + AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_format_x, signins.getNum()));
                    day4Front.setVisibility(signins.isSignin() ? View.VISIBLE : View.GONE);
                    AppUtils.loadImageCrossFade(context, day4Praise, signins.getImg());
                    break;

                case "第5天":
                    day5Reward.setText(AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_format_x, signins.getNum()));
                    day5Front.setVisibility(signins.isSignin() ? View.VISIBLE : View.GONE);
                    AppUtils.loadImageCrossFade(context, day5Praise, signins.getImg());
                    break;

                case "第6天":
                    day6Reward.setText(AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_format_x, signins.getNum()));
                    day6Front.setVisibility(signins.isSignin() ? View.VISIBLE : View.GONE);
                    AppUtils.loadImageCrossFade(context, day6Praise, signins.getImg());
                    break;

                case "第7天":
                    day7Reward.setText(signins.getName() + AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_format_x, signins.getNum()));
                    day7Front.setVisibility(signins.isSignin() ? View.VISIBLE : View.GONE);
                    AppUtils.loadImageCrossFade(context, day7Praise, signins.getImg());
                    break;

            }

        }

    }

    /**
     * Sends the sign-in request. On success it shows a toast, records the sign day through
     * PromoManager, shows the reward list when the response carries data, and closes the dialog.
     * submitting is left true on success because the dialog is being closed.
     */
    private void submitSign() {

        ApiClient.request(ApiClient.getService().goSignV2(), new ApiClient.ApiCallback<SignV2Entity>(true) {
            @Override
            public void onSuccess(@NonNull SignV2Entity data) {

                AppUtils.showToast(AppInitializer.getStringRes(com.example.moliao.R.string.aml_tip_sign_success));

                PromoManager.markSignDay();
                if (data.getData() != null) {
                    PromoManager.showFollowRewardList(context, data.getData().getDiamonds(), context.getString(com.example.moliao.R.string.aml_str_work_award), "完成签到获得");
                }

                SignInDialog.this.dismiss();
            }

            @Override
            public void onFailure(String error) {
                // Wraps the server error in a format string before handing it to the base failure
                // handling.
                super.onFailure(AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_format_sign_fails, error));
                // Lets the user press the button again after a failed attempt.
                submitting = false;
            }
        });

    }

    /**
     * Closes only when the context is an Activity that is not finishing; any other context leaves
     * the dialog open.
     */
    @Override
    public void dismiss() {
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                super.dismiss();
            }
        }
    }

    /**
     * Handles both the close icon and the sign-in button, told apart by view id.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == com.example.moliao.R.id.imgClose) {
            dismiss();
        } else if (id == com.example.moliao.R.id.tvSignIn) {

            // A second tap while a request is in flight only shows a tip and sends nothing.
            if (submitting) {
                AppUtils.showToast(AppInitializer.getStringRes(com.example.moliao.R.string.aml_tip_don_not_worry));
                return;
            }

            // Set before the request starts, so the guard above holds from the first tap.
            submitting = true;
            submitSign();
        }

    }
}
