/*
 * Turns a TextView into a countdown button: during the countdown it is disabled and shows the
 * whole seconds left, and on finish it shows the get text again and accepts clicks.
 */
package app.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.example.moliao.R;

public class SmsCountDownTimer extends CountDownTimer {

    private TextView button;

    public SmsCountDownTimer(TextView viewById, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);

        this.button = viewById;
    }

    @Override
    public void onFinish() {

        button.setText(R.string.aml_str_get);
        button.setClickable(true);
        button.setEnabled(true);

    }

    @Override
    public void onTick(long millisUntilFinished) {

        button.setClickable(false);
        // Integer division drops the fraction, so 59500 ms remaining shows "59'S".
        button.setText(millisUntilFinished / 1000 + "'S");     //设置倒计时时间
        button.setEnabled(false);

    }
}
