/*
 * A bottom-anchored dialog lets the user pick a year and a month with two number pickers and
 * reports the choice as a year-month string with a two-digit month. The constructor inflates the
 * layout, then binds the buttons, places the window and sets the picker ranges, in that order,
 * because the click actions need the button views to exist first. Every picker change recalculates
 * the month range so that, in the current year, no later month can be chosen.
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
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.moliao.widget.MyNumberPicker;
import com.vd.mediaz.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class MonthPickerDialog extends Dialog implements NumberPicker.OnValueChangeListener  {
    private Context context;

    private MyNumberPicker yearPicker,monthPicker;
    private TextView sureButton,cancelButton;
    /**
     * Holds the last confirmed text, such as a year followed by "-07"; the local of the same name
     * in onValueChange is a different variable.
     */
    private String selectedMonth;

    public interface OnMonthSelectedListener {
        void onMonthSelected(String month);
    }

    private OnMonthSelectedListener listener;


    public MonthPickerDialog(Context context, OnMonthSelectedListener listener) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        this.listener = listener;
        setupView(context);
    }

    /**
     * Touching outside the dialog or pressing back cancels it, which goes through the overridden
     * dismiss.
     */
    private void setupView(Context context) {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        View view = View.inflate(context, com.example.moliao.R.layout.layout_month_picker_dialog,null);
        setContentView(view);
        bindViews(view);
    }


    private void bindViews(View view) {
        sureButton = view.findViewById(com.example.moliao.R.id.tvSure);
        cancelButton = view.findViewById(com.example.moliao.R.id.tvCancel);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Full width with bottom gravity makes the dialog span the bottom edge of the screen,
            // and the slide animation style is applied on entry and exit.
            params.gravity = Gravity.BOTTOM;
            params.alpha = 1f;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setWindowAnimations(R.style.anim_dialog_slide);
        }
        setConfirmAction();
        setCancelAction();
        initPickers();

    }

    private void initPickers() {
        // Year range runs from 2021 to the current year; month range is capped at the current month
        Calendar calendar= Calendar.getInstance();
        yearPicker = findViewById(com.example.moliao.R.id.number_picker_year);
        monthPicker = findViewById(com.example.moliao.R.id.number_picker_month);
        int year = calendar.get(Calendar.YEAR);
        yearPicker.setMinValue(2021);
        yearPicker.setMaxValue(year);
        yearPicker.setValue(year);
        yearPicker.setWrapSelectorWheel(false);
        monthPicker.setMinValue(1);
        // Calendar.MONTH counts from zero, so March gives 2 and the largest month offered becomes
        // 3.
        monthPicker.setMaxValue(calendar.get(Calendar.MONTH) + 1);
        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
        monthPicker.setWrapSelectorWheel(false);
        yearPicker.setOnValueChangedListener(this);
        monthPicker.setOnValueChangedListener(this);
    }



    /**
     * Returns this so calls can be chained; bindViews calls it once while it sets up the dialog.
     */
    public MonthPickerDialog setCancelAction() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return this;
    }

    public MonthPickerDialog setConfirmAction() {
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String year = yearPicker.getValue() + "";
                String month = monthPicker.getValue() + "";

                // Pads to two digits: a value of 7 becomes "07", so the text matches the yyyy-MM
                // pattern.
                if (month.length() == 1) {
                    month = "0" + month;
                }

                selectedMonth = String.format(Locale.CHINA, "%s-%s", year, month);

                // The formatted text always contains "-", so in practice a missing listener is the
                // only thing that stops the callback.
                if (listener != null && !TextUtils.isEmpty(selectedMonth)) {
                    listener.onMonthSelected(selectedMonth);
                }

                dismiss();
            }
        });
        return this;
    }

    @Override
    public void dismiss() {
        // Only an Activity context that is not finishing lets the dialog close; with any other
        // context this call leaves it showing.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if(!activity.isFinishing()) {
                super.dismiss();
            }
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        String dateText = String.format(Locale.CHINA, "%d-%d", yearPicker.getValue(), monthPicker.getValue());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM"
                , Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        // The current year and month are read before the calendar is overwritten with the parsed
        // selection.
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        try {
            calendar.setTime(format.parse(dateText));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int selectedYear = yearPicker.getValue();
        int selectedMonth = monthPicker.getValue();

        // In the current year the month is capped. For example, with MONTH at 4 a month of 8
        // picked in an earlier year drops back to 5.
        if (currentYear == selectedYear) {
            monthPicker.setMaxValue(currentMonth + 1);
            if (currentMonth < selectedMonth) {
                monthPicker.setValue(currentMonth + 1);
            }
        } else {
            // Earlier years offer all twelve months, and later years can't be chosen because the
            // year picker stops at the current year.
            monthPicker.setMaxValue(12);
        }
    }
}
