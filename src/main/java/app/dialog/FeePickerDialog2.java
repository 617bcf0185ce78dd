/*
 * Shows a bottom-anchored picker of fee strings and reports the one the user confirms. The
 * constructor inflates the layout, styles the window and wires the picker and the cancel button.
 * The caller adds setConfirmListener to receive the choice. The picker callback stores the chosen
 * entry in selectedFee, and the confirm click reads it from there. Closing is skipped while the
 * owning Activity is finishing.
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
import android.widget.TextView;

import app.AppInitializer;
import app.AppUtils;

import com.example.moliao.widget.MyScrollPicker;
import com.vd.mediaz.R;

import java.util.List;

public class FeePickerDialog2 extends Dialog {
    private TextView confirmView, cancelView;
    private MyScrollPicker<String> feePicker;
    private Context context;
    private List<String> feeList;
    /**
     * Stays null until the picker reports a selection; the confirm handler treats null or empty as
     * no choice.
     */
    private String selectedFee;

    public FeePickerDialog2(Context context, List<String> feeList) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        this.feeList = feeList;
        initView(context);

    }

    private void initView(Context context) {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        View root = View.inflate(context, com.example.moliao.R.layout.layout_fee_picker_dialog, null);
        setContentView(root);
        bindViews(root);
    }

    private void bindViews(View root) {
        confirmView = root.findViewById(com.example.moliao.R.id.tvSure);
        cancelView = root.findViewById(com.example.moliao.R.id.tvCancel);
        feePicker = root.findViewById(com.example.moliao.R.id.feePicker);
        // Stretches the window to full width and pins it to the bottom with a slide animation;
        // this is skipped when no window is attached.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.alpha = 1f;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setWindowAnimations(R.style.anim_dialog_slide);
        }

        setupPicker();
        setCancelListener();

    }

    private void setupPicker() {
        feePicker.setup(2, com.example.moliao.R.layout.item_fee_list, feeList, new MyScrollPicker.ItemCallback<String>() {

            @Override
            public void onItemSelected(int index) {
                // The index is looked up in the same feeList given to the picker, so it must be a
                // valid position in that list.
                selectedFee = feeList.get(index);
            }

            @Override
            public void bindItem(View itemView, String item) {
                TextView textView = itemView.findViewById(R.id.tvName);
                textView.setText(item);
            }
        });
    }


    /**
     * Already called during construction, so cancel works without any caller setup; calling it
     * again only replaces the click listener.
     */
    public FeePickerDialog2 setCancelListener() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return this;
    }

    public FeePickerDialog2 setConfirmListener(final FeeSelectListener listener) {
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // With no selection the user sees an error toast and the listener is not
                    // called, yet the dialog still closes below; a null listener also just closes
                    // it.
                    if (TextUtils.isEmpty(selectedFee)) {
                        AppUtils.showToast(AppInitializer.getStringRes(com.example.moliao.R.string.aml_str_choose_err));
                    } else {
                        listener.onSelect(selectedFee);
                    }
                }
                dismiss();
            }
        });
        return this;
    }


    @Override
    public void dismiss() {
        // Closes only when the context is an Activity that is not finishing; with any other
        // context the dialog stays open.
        if (context instanceof Activity && !((Activity) context).isFinishing())
            super.dismiss();
    }

    public interface FeeSelectListener {
        void onSelect(String fee);
    }
}
