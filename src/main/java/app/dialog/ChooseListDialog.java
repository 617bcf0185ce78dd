/*
 * Shows a bottom-anchored, full-width list of choices whose rows are added at runtime. The
 * constructor inflates the layout, looks up the cancel label and the row container, places the
 * window and wires cancel. After that, callers chain addItem and addDivider to append rows in call
 * order. Clicking any row or cancel closes the dialog through the overridden dismiss, which only
 * closes when the context is an Activity that is not finishing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vd.mediaz.R;

public class ChooseListDialog extends Dialog {

    /**
     * Kept so that addItem and addDivider can build views and read resources, and so that dismiss
     * can check the Activity state.
     */
    private Context context;
    private TextView cancelButton;
    private LinearLayout groupLayout;

    public ChooseListDialog(Context context) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        setup(context);
    }

    private void setup(Context context) {

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        View contentView = View.inflate(context, com.example.moliao.R.layout.layout_public_choose_list, null);
        setContentView(contentView);
        bindViews(contentView);

    }

    private void bindViews(View contentView) {

        // Both views must exist in the inflated layout; bindCancelListener and addItem use them
        // without null checks.
        cancelButton = contentView.findViewById(com.example.moliao.R.id.tvCancel);
        groupLayout = contentView.findViewById(com.example.moliao.R.id.layoutGroup);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Anchors the dialog to the bottom edge, and the MATCH_PARENT width below stretches it
            // across the screen.
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.alpha = 1f;
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }

        bindCancelListener();

    }

    /**
     * Appends one centred text row with a fixed height taken from a dimension resource.
     * getDimension returns float pixels, and the int cast drops any fraction. Returns this so that
     * calls can be chained.
     */
    public ChooseListDialog addItem(String text, View.OnClickListener listener) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.dp_50)));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setTextColor(context.getResources().getColor(R.color.gray_30_base));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the row then only closes the dialog.
                if (listener != null) {
                    listener.onClick(v);
                }
                // Runs after the caller's listener, so the listener sees the dialog still open.
                dismiss();
            }
        });
        groupLayout.addView(textView);
        return this;
    }

    public ChooseListDialog addDivider() {
        View divider = new View(context);
        // The int cast truncates, so a dimension that resolves to less than one pixel gives a
        // zero-height divider.
        divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.dp_0_5)));
        divider.setBackgroundResource(R.color.gray_cc_base);
        groupLayout.addView(divider);
        return this;
    }

    /**
     * Already called once from bindViews; calling it again only replaces the same dismiss-only
     * listener.
     */
    public ChooseListDialog bindCancelListener() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return this;
    }

    @Override
    public void dismiss() {
        // With a non-Activity context, or an Activity that is finishing, nothing is dismissed.
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                super.dismiss();
            }
        }
    }

}
