/*
 * Shows a non-cancellable check dialog that randomly presents either a typed-code puzzle or a
 * rotate-the-image puzzle, and reports the outcome through ResultListener. The constructor builds
 * the shell window and message text; show() then picks a puzzle and inflates it into the shared
 * container. A correct answer records a static pass time, which isVerifyRequired uses to skip the
 * check for later instances. Failures are counted per instance and reported to the listener from
 * the second one on.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.AppInitializer;
import app.AppUtils;
import app.log.DeviceUtils;
import app.log.Logger;
import app.session.UserSession;
import com.example.moliao.view.CodeView;
import com.vd.mediaz.R;

public class VerifyDialog extends Dialog {

    /**
     * Static, so a pass recorded by one dialog is seen by isVerifyRequired for the whole process.
     */
    private static boolean verified;
    /**
     * Used twice: as the lowest starting rotation and as the shift in the upright test.
     */
    private static final int BASE_OFFSET = 10;
    private static long verifiedTime;
    private ViewGroup container;
    private int rotation;
    private TextView msgView;
    /**
     * Never reset, so it only grows for the life of this instance.
     */
    private int failCount;
    private ResultListener callback;
    private TextView titleView;
    private View contentView;
    private Context context;
    /**
     * Public static flag that show and dismiss keep in step, readable without a dialog reference.
     */
    public static boolean isShowing;

    public VerifyDialog(Context context, ResultListener callback) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        this.callback = callback;
        this.initView(context);
    }

    private void initView(Context context) {
        setCanceledOnTouchOutside(false);
        // With cancel and outside-touch disabled, the user can leave only through whatever the
        // callback does.
        setCancelable(false);
        View view = View.inflate(context, com.example.moliao.R.layout.layout_random_code_dialog, null);
        setContentView(view);
        contentView = view;
        container = (ViewGroup) view.findViewById(com.example.moliao.R.id.layoutCode);
        titleView = (TextView) view.findViewById(com.example.moliao.R.id.tvTitle);
        msgView = (TextView) view.findViewById(com.example.moliao.R.id.tvMsg);
        msgView.setText("\u68c0\u6d4b\u5230\u60a8\u767b\u5f55\u73af\u5883\u4e0d\u5b89\u5168\uff0c\u8bf7\u8fdb\u884c\u5b89\u5168\u9a8c\u8bc1\uff01");
        Window win = getWindow();
        if (win != null) {
            WindowManager.LayoutParams params = win.getAttributes();
            params.gravity = Gravity.CENTER;
            params.alpha = 1;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            win.setAttributes(params);
            win.setWindowAnimations(R.style.anim_popup_scale);
        }
    }

    // A passed verification stays valid for five minutes.
    public static boolean isVerifyRequired() {
        // True only when UserSession.getGender() returns 2 and DeviceUtils reports ADB enabled;
        // otherwise no check is needed.
        boolean isLuckyGirl = UserSession.getGender() == 2;
        isLuckyGirl = isLuckyGirl && DeviceUtils.isAdbEnabled(AppInitializer.appContext);
        // When required, a dialog is needed if nothing has passed yet or the last pass is more
        // than 300000 ms old.
        return isLuckyGirl ? (verified
                ? System.currentTimeMillis() - verifiedTime > 5 * 60 * 1000
                : true) : false;
    }

    private void onVerifyFailed() {
        // The first failure only shows a toast; the second and every later one also send false to
        // the callback.
        if (++failCount >= 2) {
            AppUtils.showToast("\u9a8c\u8bc1\u5931\u8d25\uff01");
            if (callback != null) {
                callback.onResult(false);
            }
        } else {
            AppUtils.showToast("\u9a8c\u8bc1\u9519\u8bef\uff01");
        }
    }

    private int getRandomRotaIcon() {
        // Gives 0 to 5; cases 1 to 4 pick their own icon, while 0 and 5 both fall to the default,
        // so the fifth icon is twice as likely.
        int rota = (int) (Math.random() * 6);
        switch (rota) {
            case 1:
                return com.example.moliao.R.mipmap.icon_rota1;

            case 2:
                return com.example.moliao.R.mipmap.icon_rota2;

            case 3:
                return com.example.moliao.R.mipmap.icon_rota3;

            case 4:
                return com.example.moliao.R.mipmap.icon_rota4;

            default:
                return com.example.moliao.R.mipmap.icon_rota5;

        }
    }

    private void showCodeView() {
        View view = LayoutInflater.from(context).inflate(com.example.moliao.R.layout.group_random_code_dialog, null);
        container.removeAllViews();
        container.addView(view);
        TextView changeView = (TextView) container.findViewById(com.example.moliao.R.id.tvChange);
        CodeView codeView = (CodeView) container.findViewById(com.example.moliao.R.id.codeView);
        EditText editText = (EditText) container.findViewById(com.example.moliao.R.id.etCode);
        changeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DeviceUtils.isFastClick()) {
                    return;
                }
                codeView.refreshCode();
                editText.setText("");
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = editText.getText().toString().trim();
                String code = codeView.getCode();
                // Nothing is judged until the trimmed input is at least as long as the code, so
                // partial typing never counts as a failure.
                if (input.length() >= code.length()) {
                    Logger.log("code:" + code, "input:" + input);
                    if (input.equals(code)) {
                        handleVerifySuccess();
                    } else {
                        msgView.setText("\u9a8c\u8bc1\u9519\u8bef\uff01\u8bf7\u8f93\u5165\u6b63\u786e\u9a8c\u8bc1\u7ed3\u679c\uff01");
                        // Clearing the field re-enters this watcher with empty text, which is
                        // shorter than a non-empty code and so returns without another failure.
                        editText.setText("");
                        codeView.refreshCode();
                        onVerifyFailed();
                    }
                }
            }
        });

        // Draws the first code once the listeners are attached.
        codeView.refreshCode();
    }

    private void showRotaView() {
        View view = LayoutInflater.from(context).inflate(com.example.moliao.R.layout.group_random_rota_dialog, null);
        container.removeAllViews();
        container.addView(view);
        ImageView portraitView = (ImageView) container.findViewById(com.example.moliao.R.id.imgPortrait);
        SeekBar seekBar = (SeekBar) container.findViewById(com.example.moliao.R.id.seekBar);
        // Gives a start angle from 10 to 359 degrees, so the image never starts upright.
        rotation = (int) (Math.random() * 350) + BASE_OFFSET;
        AppUtils.loadImageCrossFade(context, portraitView, getRandomRotaIcon());
        portraitView.setRotation(rotation);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Only user drags move the image; the shown angle is the start angle plus the
                    // slider value.
                    portraitView.setRotation(rotation + progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The image counts as upright when it is within 10 degrees either side of zero.
                if ((rotation + seekBar.getProgress() + BASE_OFFSET) % 360 < 20) {
                    handleVerifySuccess();
                } else {
                    msgView.setText("\u9a8c\u8bc1\u9519\u8bef\uff01\u8bf7\u8f6c\u6b63\u56fe\u7247\uff01");
                    // Rebuilds the puzzle with a fresh view, icon and start angle, reassigning the
                    // rotation field that the listeners read.
                    showRotaView();
                    onVerifyFailed();
                }
            }
        });
    }

    /**
     * Does not dismiss the dialog; closing it is left to the callback.
     */
    private void handleVerifySuccess() {
        AppUtils.showToast("\u9a8c\u8bc1\u6210\u529f\uff01");
        // The time stamp here is what isVerifyRequired measures the five-minute window from.
        verified = true;
        verifiedTime = System.currentTimeMillis();
        if (callback != null) {
            callback.onResult(true);
        }
    }

    @Override
    public void dismiss() {
        // super.dismiss runs only when the context is an Activity that is not finishing; isShowing
        // is cleared in every case.
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                super.dismiss();
            }
        }
        isShowing = false;
    }

    @Override
    public void show() {
        // Gives 0 or 1 with equal odds: 1 shows the rotate puzzle, 0 the typed code.
        int random = (int) (Math.random() * 2);
        if (random != 1) {
            showCodeView();
        } else {
            showRotaView();
        }
        isShowing = true;
        // The puzzle content is inflated before the window is shown.
        super.show();
    }

    public interface ResultListener {
        void onResult(boolean passed);
    }
}
