/*
 * Tests two wheel pickers reached from their screens. The fee test opens the message-price wheel
 * from SettingFeeActivity and scrolls it one row so the second price is centred. It expects that
 * price to be refused for lack of charm, then confirms the first price and sees it shown. The
 * month test opens MonthPickerDialog from the diamond details. It checks that the wheels stop at
 * the current month, that going back a year opens all twelve months, and that confirming writes
 * year-12 into the date field.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.StartSupport;
import com.example.moliao.activity.MyDiamondDetailActivity;
import com.example.moliao.activity.ScreenTestSupport;
import com.example.moliao.activity.SettingFeeActivity;
import com.example.moliao.widget.MyScrollPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The wheel pickers: message price (fee settings) and statement month (diamond details). */
@RunWith(RobolectricTestRunner.class)
public class PickerDialogsTest extends ScreenTestSupport {

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void feePickerSendsTheCentredPrice() throws Exception {
        signIn("13800000035");
        SettingFeeActivity activity = Robolectric.buildActivity(SettingFeeActivity.class).setup().get();
        TextView msgPrice = activity.findViewById(R.id.tvMsgPrice);
        // Waits for the screen's loaded price to appear before the picker is opened.
        waitFor(() -> msgPrice.getText().length() > 0);

        tap(msgPrice);
        Dialog dialog = ShadowDialog.getLatestDialog();
        MyScrollPicker<?> picker = dialog.findViewById(R.id.feePicker);
        // Idling lays out the picker's rows, so getChildAt(0) has a measured height to scroll by.
        shadowOf(Looper.getMainLooper()).idle();
        StartSupport.screenshot(dialog.getWindow().getDecorView(), "fee_picker");
        // Wheel the second price (it needs charm this new account lacks) into the centre.
        picker.scrollBy(0, picker.getChildAt(0).getHeight());
        tap(dialog.findViewById(R.id.tvSure));
        assertFalse(dialog.isShowing());
        // The refusal toast comes after the server replies, so the test waits for it.
        waitFor(() -> "this price needs 100 charm".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("this price needs 100 charm", ShadowToast.getTextOfLatestToast());

        // The first price, centred when the wheel opens, is accepted and shown.
        tap(msgPrice);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSure));
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // The accepted first price is written into the price field with its unit.
        assertEquals("0钻石/条", msgPrice.getText().toString());
    }

    @Test
    public void monthPickerStopsAtTheCurrentMonth() {
        signIn("13800000036");
        MyDiamondDetailActivity activity = Robolectric.buildActivity(MyDiamondDetailActivity.class).setup().get();
        TextView date = activity.findViewById(R.id.tvDate);
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);

        tap(date);
        MonthPickerDialog dialog = (MonthPickerDialog) ShadowDialog.getLatestDialog();
        NumberPicker years = dialog.findViewById(R.id.number_picker_year);
        NumberPicker months = dialog.findViewById(R.id.number_picker_month);
        assertEquals(year, years.getMaxValue());
        // Calendar.MONTH counts from 0, so the month wheel's maximum, which is 1-based, is that
        // value plus one.
        assertEquals(now.get(Calendar.MONTH) + 1, months.getMaxValue());

        // A year back every month may be picked; the user wheels to last year's December.
        years.setValue(year - 1);
        // NumberPicker.setValue does not call the value-change listener, so the change is passed
        // to onValueChange by hand as old year, then new year.
        dialog.onValueChange(years, year, year - 1);
        assertEquals(12, months.getMaxValue());
        months.setValue(12);
        tap(dialog.findViewById(R.id.tvSure));
        // The chosen month is written as year-12, built from the wheel values.
        assertEquals((year - 1) + "-12", date.getText().toString());
        assertTrue(!dialog.isShowing());
    }
}
