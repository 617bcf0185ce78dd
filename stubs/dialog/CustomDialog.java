package dialog;

// Stand-in for the WeBank face-verification SDK's two-button dialog (scrambled name
// dialog.CustomDialog, used by com/webank/facelight/ui/fragment/RetryDialog*.java); the SDK can't
// be had. A title, a message and two buttons, built in code.

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomDialog extends Dialog {
    private final TextView title;
    private final TextView message;
    private final Button positive;
    private final Button negative;
    private OnButtonClickListener listener;

    public CustomDialog(Activity activity) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(activity);
        message = new TextView(activity);
        positive = new Button(activity);
        negative = new Button(activity);
        root.addView(title);
        root.addView(message);
        root.addView(positive);
        root.addView(negative);
        setContentView(root);
        setCancelable(false);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        });
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });
    }

    public CustomDialog setTitleText(String text) {
        title.setText(text);
        return this;
    }

    public CustomDialog setMessageText(String text) {
        message.setText(text);
        return this;
    }

    public CustomDialog setPositiveText(String text) {
        positive.setText(text);
        return this;
    }

    public CustomDialog setNegativeText(String text) {
        negative.setText(text);
        return this;
    }

    public void setButtonListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public interface OnButtonClickListener {
        void onPositiveClick();

        void onNegativeClick();
    }
}
