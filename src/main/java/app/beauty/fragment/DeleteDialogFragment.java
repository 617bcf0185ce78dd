/*
 * Builds a centred, full-width confirmation dialog whose two buttons report to a DeleteCallback
 * and then close it; the caller sets the callback before showing it.
 */
package app.beauty.fragment;

import android.app.Dialog;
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

import com.zenrovo.mt.R;

/**
 * Asks before an imported green-screen background is deleted.
 */
public class DeleteDialogFragment extends DialogFragment {

    public interface DeleteCallback {
        void onConfirm();

        void onCancel();
    }

    /**
     * A plain field, not saved state, so a fragment recreated by the system has no callback until
     * setCallback runs again.
     */
    private DeleteCallback callback;

    public void setCallback(DeleteCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_delete_media, null);
        contentView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback is allowed; the dialog still closes.
                if (callback != null) callback.onConfirm();
                dismiss();
            }
        });
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onCancel();
                dismiss();
            }
        });
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
        dialog.setContentView(contentView);
        // Back presses and outside taps close the dialog without reaching either button listener,
        // so neither onConfirm nor onCancel runs in those cases.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The window fills the screen width and wraps its content in height, centred.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
        return dialog;
    }
}
