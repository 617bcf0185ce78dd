package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vd.baselibrary.R;

/**
 * Builds a styled alert dialog through a fluent chain. initView inflates the layout, hides each
 * part and creates the Dialog, so it must run before any setter, because the setters write to
 * those views. Each setter fills its view and raises a has-flag. show then calls updateViews,
 * which reveals parts and picks button backgrounds from the flags before displaying the dialog.
 * Button handlers dismiss the dialog before calling the caller's listener.
 */
public class AlertDialogBuilder {
    private Context context;
    private Dialog dialog;
    private LinearLayout contentLayout;
    private TextView titleView;
    private TextView msgView;
    private Button posButton;
    private Button negButton;
    private View lineView;
    private CheckBox remindCheckBox;

    /**
     * Used only for its width, which sizes the content to 85% in initView.
     */
    private Display display;
    /**
     * The setters raise these flags and updateViews reads them. Nothing clears them, so a part
     * that has been set stays shown.
     */
    private boolean hasTitle = false;
    private boolean hasMsg = false;
    private boolean hasPos = false;
    private boolean hasNeg = false;
    private boolean hasRemind = false;

    public AlertDialogBuilder(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    private void updateViews() {
        // 默认状态
        if (!hasTitle && !hasMsg) {
            titleView.setText("提示");
            titleView.setVisibility(View.VISIBLE);
        }
        // 有title的时候
        if (hasTitle) {
            titleView.setVisibility(View.VISIBLE);
        }
        // 有msg的时候
        if (hasMsg) {
            msgView.setVisibility(View.VISIBLE);
        }
        // 有remind的时候
        if (hasRemind) {
            remindCheckBox.setVisibility(View.VISIBLE);
        }
        // 没有设置按钮的时候，显示一个默认按钮
        if (!hasPos && !hasNeg) {
            posButton.setText("确定");
            posButton.setVisibility(View.VISIBLE);
            posButton
                    .setBackgroundResource(R.drawable.alertdialog_single_selector);
            posButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        // 有两个按钮的时候
        if (hasPos && hasNeg) {
            posButton.setVisibility(View.VISIBLE);
            posButton.setBackgroundResource(R.drawable.alertdialog_right_selector);
            negButton.setVisibility(View.VISIBLE);
            negButton
                    .setBackgroundResource(R.drawable.alertdialog_left_selector);
            lineView.setVisibility(View.VISIBLE);
        }
        // 只有一个pos按钮的时候
        if (hasPos && !hasNeg) {
            posButton.setVisibility(View.VISIBLE);
            posButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
        // 只有一个neg按钮的时候
        if (!hasPos && hasNeg) {
            negButton.setVisibility(View.VISIBLE);
            negButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
    }

    public AlertDialogBuilder initView() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_alertdialog, null);
        contentLayout = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        titleView = (TextView) view.findViewById(R.id.txt_title);
        titleView.setVisibility(View.GONE);
        msgView = (TextView) view.findViewById(R.id.txt_msg);
        msgView.setVisibility(View.GONE);
        negButton = (Button) view.findViewById(R.id.btn_neg);
        negButton.setVisibility(View.GONE);
        posButton = (Button) view.findViewById(R.id.btn_pos);
        posButton.setVisibility(View.GONE);
        lineView = (View) view.findViewById(R.id.img_line);
        lineView.setVisibility(View.GONE);
        remindCheckBox = view.findViewById(R.id.checkboxRemind);
        remindCheckBox.setVisibility(View.GONE);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // The width is 85% of the display width, truncated (a 1080-pixel-wide display gives 918),
        // and the height wraps the content.
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public AlertDialogBuilder setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialogBuilder setTitle(String title) {
        hasTitle = true;
        // An empty title shows placeholder text instead. The message and button texts follow the
        // same rule, each with its own placeholder.
        if ("".equals(title)) {
            titleView.setText("标题");
        } else {
            titleView.setText(title);
        }
        return this;
    }

    public AlertDialogBuilder setMessage(String msg) {
        hasMsg = true;
        if ("".equals(msg)) {
            msgView.setText("内容");
        } else {
            msgView.setText(msg);
        }
        return this;
    }

    public AlertDialogBuilder setOnRemindCheckListener(OnRemindCheckListener checkListener) {
        hasRemind = true;
        if (checkListener != null) {
            final OnRemindCheckListener listener = checkListener;
            // The listener fires on each click and reads the box's checked state after the click
            // has toggled it. Without a listener, the box is still shown.
            remindCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCheckedChanged(getRemindCheckBox(AlertDialogBuilder.this).isChecked());
                }
            });
        }
        return this;

    }

    public AlertDialogBuilder setPositiveButton(String text,
                                                final View.OnClickListener listener) {
        hasPos = true;
        if ("".equals(text)) {
            posButton.setText("确定");
        } else {
            posButton.setText(text);
        }
        // Dismissal comes first, so the caller's listener runs with the dialog already closing. A
        // null listener just dismisses.
        posButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog(AlertDialogBuilder.this).dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public AlertDialogBuilder setNegativeButton(String text,
                                                final View.OnClickListener listener) {
        hasNeg = true;
        if ("".equals(text)) {
            negButton.setText("取消");
        } else {
            negButton.setText(text);
        }
        negButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog(AlertDialogBuilder.this).dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public void show() {
        // Visibility and backgrounds are applied only here, so flags raised after show have no
        // visible effect until show is called again.
        updateViews();
        dialog.show();
    }

    public interface OnRemindCheckListener {
        void onCheckedChanged(boolean remind);
    }

    /**
     * Static accessors that the anonymous click handlers use to reach this builder's fields.
     */
    public static CheckBox getRemindCheckBox(AlertDialogBuilder builder) {
        return builder.remindCheckBox;
    }

    public static Dialog getDialog(AlertDialogBuilder builder) {
        return builder.dialog;
    }
}
