/*
 * Loading dialog with an optional title and a message line that, when a title is set, cycles zero
 * to three trailing dots once a second. onCreate binds the views and fills them through
 * updateViews, which starts the dot loop on a Handler; dismiss removes that loop. The message can
 * be set before or after the views exist.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.vd.baselibrary.R;

/**
 * 文件名：LoadingTipsDialog
 * 功能：等待dialog<br/>
 */
public class LoadingTipsDialog extends Dialog {

    private int titleResId = 0;
    private String message = null;
    private String title = null;
    private TextView tipsView;
    private TextView titleView;
    /**
     * Only the message-and-cancelable constructor sets this; onCreate applies it, so the other
     * constructors give a dialog that Back cannot cancel.
     */
    private boolean cancelable = false;
    private Handler handler = null;

    public int dotCount = 0;

    private Runnable dotsTask = new Runnable() {
        public void run() {
            try {
                // Reschedules itself before updating the text, so the one-second loop continues
                // even if the update throws; it stops only in dismiss.
                handler.postDelayed(dotsTask, 1000);
                String dots = null;

                // Cycles through four states: dotCount 5 gives 5 % 4 = 1, one dot.
                switch (dotCount % 4) {
                    case 0:
                        dots = "";
                        break;
                    case 1:
                        dots = ".";
                        break;
                    case 2:
                        dots = "..";
                        break;

                    case 3:
                        dots = "...";
                }


                // Rewrites the message line each tick, replacing any text set from titleResId.
                tipsView.setText(message + dots);
                dotCount++;
            } catch (Exception e) {
                Log.e("", e.toString());
            }
        }
    };

    public LoadingTipsDialog(Context context) {
        super(context, R.style.dialog_style);

    }

    public LoadingTipsDialog(Context context, int resid) {
        this(context);
        titleResId = resid;
    }

    public LoadingTipsDialog(Context context, String title, String message) {
        super(context, R.style.dialog_style);
        this.title = title;
        this.setMessage(message);
    }

    public LoadingTipsDialog(Context context, String message,
                             boolean cancelable) {
        super(context, R.style.dialog_style);
        this.cancelable = cancelable;
        this.setMessage(message);
    }


    public void setMessage(String message) {
        this.message = message;
        if (tipsView != null && message != null) {
            tipsView.setText(message);
        }
    }

    private void bindViews() {
        tipsView = (TextView) findViewById(R.id.tipsLoding);
        titleView = (TextView) findViewById(R.id.title);
    }

    private void updateViews() {

        if (tipsView != null) {
            if (titleResId != 0) { // if there is resource Id, use it first.
                tipsView.setText(titleResId);
            } else { // if there is no resource Id, use this message.
                if (message != null)
                    tipsView.setText(message);
            }
            if (titleResId != 0 || !TextUtils.isEmpty(message)) {
                tipsView.setVisibility(View.VISIBLE);
            } else {
                tipsView.setVisibility(View.GONE);
            }
        }


        // Both the title and its view are needed to start the dots; the new Handler is bound to
        // the current thread's Looper.
        if (title != null && titleView != null) {
            titleView.setText(title);

            dotCount = 0;
            handler = new Handler();
            handler.post(dotsTask);
        }
    }

    /**
     * Two nulls count as unchanged; null versus non-null in either order counts as changed.
     */
    public boolean hasMessageChanged(String message) {
        return (message == null && this.message != null)
                || (message != null && !message.equals(this.message));
    }

    public boolean hasTitle() {
        return title != null;
    }

    @Override
    public void dismiss() {
        if (handler != null)
            handler.removeCallbacks(dotsTask);

        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_loading);
        setCancelable(cancelable);
        bindViews();
        // Views are filled only when onCreate runs on the thread named main; on any other thread
        // the text, visibility and dots are not set.
        if (Thread.currentThread().getName().equals("main")) {
            updateViews();
        }
    }

    public interface ClickListener {
        void onClick(View v);
    }


}
