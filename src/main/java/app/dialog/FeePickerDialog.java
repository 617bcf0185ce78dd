/*
 * Shows a full-width sheet anchored to the bottom, where the user scrolls a MyScrollPicker over
 * message price options and confirms one. The constructor inflates the layout, finds the views,
 * wires cancel and sets up the picker. The picker's onItemSelected callback stores the chosen
 * entry in selectedPrice. The confirm button does nothing until setOnConfirmListener is called;
 * its handler then passes selectedPrice to the OnPriceSelectedListener. Both buttons close through
 * dismiss, which closes the dialog only for an Activity context that is not finishing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.model.moliao.FeeV2Entity;
import com.example.moliao.widget.MyScrollPicker;
import com.vd.mediaz.R;

import app.AppInitializer;
import app.AppUtils;
import app.adapter2.RefreshAdapter;

import java.util.List;

public class FeePickerDialog extends Dialog {

    private List<FeeV2Entity.DataBean.MsgPriceConfigBean.Prices> prices;
    private Context context;
    private RefreshAdapter<FeeV2Entity.DataBean.MsgPriceConfigBean.Prices> adapter;
    private TextView sureView;

    private FeeV2Entity.DataBean.MsgPriceConfigBean.Prices selectedPrice;
    private MyScrollPicker<FeeV2Entity.DataBean.MsgPriceConfigBean.Prices> picker;
    private TextView cancelView;

    public FeePickerDialog(Context context, List<FeeV2Entity.DataBean.MsgPriceConfigBean.Prices> prices) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        this.prices = prices;
        initView(context);
    }

    private void initView(Context context) {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        View view = View.inflate(context, com.example.moliao.R.layout.layout_fee_picker_dialog, null);
        setContentView(view);
        bindViews(view);
    }

    private void bindViews(View view) {
        sureView = view.findViewById(com.example.moliao.R.id.tvSure);
        cancelView = view.findViewById(com.example.moliao.R.id.tvCancel);
        picker = view.findViewById(com.example.moliao.R.id.feePicker);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.alpha = 1f;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(params);
            dialogWindow.setWindowAnimations(R.style.anim_dialog_slide);
        }
        // Both calls use cancelView and picker, so they run after the lookups above.
        bindCancelClick();
        setupPicker();
    }

    private void setupPicker() {
        // Each row shows the price through the diamond format string, and the selected state of
        // both texts follows the item's status flag, which lets the layout style those options
        // differently.
        picker.setup(2, com.example.moliao.R.layout.item_fee_list, prices, new MyScrollPicker.ItemCallback<FeeV2Entity.DataBean.MsgPriceConfigBean.Prices>() {
            @Override
            public void bindItem(View view, FeeV2Entity.DataBean.MsgPriceConfigBean.Prices item) {
                TextView priceView = (TextView) view.findViewById(R.id.tvName);
                TextView charmView = (TextView) view.findViewById(com.example.moliao.R.id.tvStatus);
                priceView.setText(AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_format_diamond, item.getPrice()));
                priceView.setSelected(item.isStatus());
                // A charm of 0 leaves the text empty; any other value, such as 5, is formatted
                // with the charm string.
                charmView.setText(item.getCharm() == 0 ? "" : AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_format_charm, item.getCharm()));
                charmView.setSelected(item.isStatus());
            }

            @Override
            public void onItemSelected(int i) {
                // Only a selection event sets selectedPrice, so it stays null until the picker
                // reports one; the index is read as a position in the same prices list passed to
                // setup.
                selectedPrice = prices.get(i);
            }
        });
    }

    private void setupList() {
        if (adapter == null) {
            (adapter = new RefreshAdapter<FeeV2Entity.DataBean.MsgPriceConfigBean.Prices>(context, com.example.moliao.R.layout.item_fee_list, prices) {
                @Override
                public void bindItem(View view, FeeV2Entity.DataBean.MsgPriceConfigBean.Prices item) {
                    TextView priceView = (TextView) view.findViewById(R.id.tvName);
                    TextView charmView = (TextView) view.findViewById(com.example.moliao.R.id.tvStatus);
                    priceView.setText(AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_format_diamond, item.getPrice()));
                    priceView.setSelected(item.isStatus());
                    charmView.setText(item.isStatus() ? "" : AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_format_charm1, item.getCharm()));
                    charmView.setVisibility(item.isStatus() ? View.GONE : View.VISIBLE);
                }
            }).showHeader(com.example.moliao.R.layout.item_fee_list, null);

            adapter.showFooter(com.example.moliao.R.layout.item_fee_list, null);
            picker.setLayoutManager(new LinearLayoutManager(context));
            picker.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Called from bindViews, so the cancel button works without any action from the caller; it
     * returns the dialog so calls can be chained.
     */
    public FeePickerDialog bindCancelClick() {
        cancelView.setOnClickListener(v -> {
            dismiss();
        });
        return this;
    }

    public FeePickerDialog setOnConfirmListener(OnPriceSelectedListener listener) {
        // Replaces any earlier click listener on the confirm button, so only the listener passed
        // last is used.
        sureView.setOnClickListener(v -> {
            if (listener != null) {
                // If no selection has been reported yet, a toast shows instead of calling the
                // listener; the dialog still closes afterwards, as it also does when the listener
                // is null.
                if (selectedPrice == null) {
                    AppUtils.showToast(AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_choose_err));
                } else {
                    listener.onPriceSelected(selectedPrice);
                }
            }
            dismiss();
        });
        return this;
    }

    /**
     * Receives the price entry the picker last reported as selected when confirm was tapped.
     */
    public interface OnPriceSelectedListener {
        void onPriceSelected(FeeV2Entity.DataBean.MsgPriceConfigBean.Prices prices);
    }

    @Override
    public void dismiss() {
        // Closing is skipped when the context is not an Activity or the Activity is finishing.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            super.dismiss();
        }
    }
}
