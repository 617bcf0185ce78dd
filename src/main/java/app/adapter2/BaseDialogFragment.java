/*
 * Base for bottom-anchored dialog fragments: it inflates the subclass's layout, restyles the
 * dialog window once the view exists, stores the view in rootView and then hands control to
 * onViewReady. The dialog is cached in onStart so that onDestroy can reach the dialog's internal
 * listener handler by reflection and drop any queued callbacks and messages. A private spinner
 * ProgressDialog is created on first use and reused afterwards.
 */
package app.adapter2;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.lang.reflect.Field;

/**
 * Dialog Fragment基类
 *
 */
public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Set in onViewCreated just before onViewReady, so subclasses can read it there, but it is
     * null before that point.
     */
    public View rootView;
    /**
     * Cached from getDialog in onStart; getListenersHandler returns null while it is still null.
     */
    public Dialog dialog;
    private ProgressDialog progressDialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A zero layout id cannot be inflated, so this fails fast with an exception instead.
        if (getLayoutResId() == 0) {
            throw new IllegalArgumentException("You must return a right contentView layout resource Id");
        }
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Window styling runs before onViewReady, so subclass code already sees the final window
        // attributes.
        setupWindow();
        this.rootView = view;
        onViewReady(savedInstanceState);
    }

    public abstract int getLayoutResId();

    public abstract void onViewReady(Bundle savedInstanceState);

    public void setupWindow() {
        final Window window = getDialog().getWindow();
        if (window != null) {
            // Keeps the keyboard hidden when the dialog opens, sets a transparent background
            // (color 0) and removes the decor padding so the layout reaches the window edges.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attr = window.getAttributes();
            // Anchors the dialog at the bottom, full width and only as tall as its content, with
            // dimAmount 0 so the screen behind is not darkened.
            attr.gravity = Gravity.BOTTOM;
            attr.width = WindowManager.LayoutParams.MATCH_PARENT;
            attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attr.dimAmount = 0f;
            window.setAttributes(attr);
        }
    }

    /**
     * set whether touching outside the dialog cancels it
     *
     * @param outsideTouchAble true to cancel on outside touch
     */
    public void setOutsideTouchCancelable(boolean outsideTouchAble) {
        getDialog().setCanceledOnTouchOutside(outsideTouchAble);
    }

    public void setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }


    /**
     * show progress
     */
    private void showProgress(String title) {
        // One ProgressDialog is created lazily from the host activity and reused; repeated calls
        // only update the title and call show when it is not already showing.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle(title);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * dismiss progress
     */
    private void dismissProgress() {
        // Dismisses only a dialog that exists and is showing, so calling this before showProgress
        // does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        dialog = getDialog();
    }

    /**
     * 清除Dialog监听Handler中的回调和消息
     */
    public void clearHandlerCallbacks() {
        Handler listenersHandler = getListenersHandler();
        // Passing null to removeCallbacksAndMessages removes every pending callback and message
        // from the handler.
        if (null != listenersHandler)
            listenersHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 通过反射获取Dialog的mListenersHandler
     */
    public Handler getListenersHandler() {
        if (null == dialog) return null;
        Class<?> clz = dialog.getClass();
        Handler handler = null;
        try {
            // getDeclaredField searches only the dialog's runtime class, not its superclasses; any
            // lookup or access exception is printed and the method then returns null.
            Field mListenersHandler = clz.getDeclaredField("mListenersHandler");
            mListenersHandler.setAccessible(true);
            handler = (Handler) mListenersHandler.get(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return handler;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and uses the dialog cached in onStart.
        clearHandlerCallbacks();
    }

}
