/*
 * Shows a confirmation dialog for resetting settings. onCreateDialog inflates the layout and sizes
 * the window, and onActivityCreated then wires the buttons on that inflated view. This works
 * because DialogFragment creates its dialog before onActivityCreated runs. Confirming resets
 * AtmosphereConfig, posts RESET_ENABLED with false on RxBus and dismisses; cancelling only
 * dismisses.
 */
package app.resources;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.hwangjr.rxbus.RxBus;
import com.zenrovo.mt.R;

import java.lang.ref.WeakReference;

import app.beauty.BeautyAction;

public class ResetDialogFragment extends DialogFragment {
    private Context context;
    private View contentView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        contentView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AtmosphereConfig.getInstance().reset();
                // The reset runs before the post, so no handler of this event can run before the
                // config is already reset.
                RxBus.get().post(BeautyAction.RESET_ENABLED, false);
                dismiss();
            }
        });
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        WeakReference<Activity> weakReference = new WeakReference<>(getActivity());
        context = weakReference.get();
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_reset, null);
        Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(contentView);
        // Pressing back or touching outside also closes the dialog, and closing it this way resets
        // nothing.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Full screen width, only as tall as the content, and centered.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
        return dialog;
    }
}
