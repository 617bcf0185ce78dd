/*
 * Shows a bottom-anchored, full-width date picker dialog that opens on the date exactly 18 years
 * before today and hands the chosen date to a caller as a formatted string. Construction inflates
 * the layout, binds the two buttons, places the window and seeds selectedDate. The picker's change
 * listener keeps selectedDate current, and the handler installed by setConfirmListener reads it
 * when confirm is tapped. Both buttons close the dialog through the overridden dismiss.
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
import android.widget.DatePicker;
import android.widget.TextView;

import com.vd.mediaz.R;

import java.util.Calendar;

import app.AppInitializer;
import app.AppUtils;
import app.log.Logger;

public class DatePickerDialog extends Dialog {
    private Context context;
    private TextView confirmText, cancelText;
    /**
     * Holds the last formatted date. It is seeded in bindViews with the preselected date and
     * overwritten on every picker change, so confirming without touching the picker returns the
     * preselected date.
     */
    private String selectedDate = "";

    public DatePickerDialog(Context context) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        initDialog(context);
    }

    private void initDialog(Context context) {
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        View contentView = View.inflate(context, com.example.moliao.R.layout.layout_data_choose, null);
        this.setContentView(contentView);
        bindViews(contentView);
    }

    private void bindViews(View contentView) {
        confirmText = contentView.findViewById(com.example.moliao.R.id.tvSure);
        cancelText = contentView.findViewById(com.example.moliao.R.id.tvCancel);
        // The window is adjusted after setContentView, anchoring the dialog to the bottom edge at
        // full screen width; a null window keeps the style's defaults.
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.alpha = 1.0f;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }
        // Wires cancel to a plain dismiss, so the button works even if the caller never supplies
        // its own cancel listener.
        setCancelListener(null);
        DatePicker datePicker = findViewById(com.example.moliao.R.id.datePicker);
        int mYear;
        int mMonth;
        int mDay;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // Preselect the date 18 years ago
        mYear = calendar.get(Calendar.YEAR) - 18;
        // Calendar.MONTH is zero-based (January is 0), and the same zero-based value goes to both
        // formatDate and DatePicker.init, which also takes zero-based months.
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        selectedDate = AppUtils.formatDate(mYear, mMonth, mDay);
        Logger.debug("year:" + mYear, "monthOfYear:" + mMonth, "dayOfMonth:" + mDay);
        datePicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                // Each picker change reformats the date; for example, 15 March 2006 arrives here
                // as (2006, 2, 15).
                selectedDate = AppUtils.formatDate(year, monthOfYear, dayOfMonth);
            }
        });
    }

    /**
     * Runs the optional listener with the cancel view, then dismisses; passing null only
     * dismisses. A later call replaces the earlier handler, and this returns the dialog for
     * chaining.
     */
    public DatePickerDialog setCancelListener(final View.OnClickListener l) {
        this.cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) {
                    l.onClick(cancelText);
                }
                dismiss();
            }
        });
        return this;
    }

    public interface DateCallback {
        void onDateSelected(String date);
    }

    /**
     * Until this is called, tapping confirm does nothing. On a tap, an empty selectedDate shows a
     * toast and keeps the dialog open; otherwise the callback, if any, receives the date and the
     * dialog closes.
     */
    public DatePickerDialog setConfirmListener(final DateCallback callback) {
        this.confirmText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(selectedDate)) {
                    AppUtils.showToast(AppInitializer.getStringRes(com.example.moliao.R.string.aml_str_no_choose_data));
                    return;
                }
                if (null != callback) {
                    callback.onDateSelected(selectedDate);
                }
                dismiss();
            }
        });
        return this;
    }

    @Override
    public void dismiss() {
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                super.dismiss();
            }
        }
    }
}
