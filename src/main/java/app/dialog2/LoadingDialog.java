/*
 * Shows a single app-wide loading dialog with an optional message, tied to the activity that
 * opened it. showLoading and showWithMessage go through showInternal. It reuses the static dialog
 * for the same activity, dismisses one showing for another activity, or builds a new one.
 * dismissLoading hides and forgets it. Both public show methods pass stop_on_back as false.
 */
package app.dialog2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.AppUtils;

import com.vd.baselibrary.R;

/**
 * 文件名：LoadingDialog
 * </p>
 * 功能：dialog:<br/>
 */
public class LoadingDialog extends Dialog {
	@SuppressLint("StaticFieldLeak")
	private static LoadingDialog mLoadingDialog;
	private TextView show_message;
	/**
	 * The activity the dialog was created for; showInternal and dismissLoading compare against it
	 * to decide reuse and dismissal.
	 */
	private Context mContext;

	private boolean stop_on_back;
	private String message;

	public LoadingDialog(Context context, boolean stop_on_back, String message) {
		super(context);
		getContext().setTheme(android.R.style.Theme_InputMethod);
		this.setContentView(R.layout.layout_dialog_loading);
		show_message = (TextView) findViewById(R.id.show_message);
		mContext = context;
		this.stop_on_back = stop_on_back;
		this.message = message;
		if (!TextUtils.isEmpty(this.message)) {
			show_message.setText(this.message);
			show_message.setVisibility(View.VISIBLE);
		} else
			show_message.setVisibility(View.GONE);
		Window window = getWindow();
		WindowManager.LayoutParams localLayoutParams = window.getAttributes();
		// Assigning flags replaces every existing window flag with just the dim flag; the
		// background behind is dimmed to half.
		localLayoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		localLayoutParams.dimAmount = 0.5F;
		window.setAttributes(localLayoutParams);

		window.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

	}

	public static void dismissLoading(Context context) {
		try {
			// A finishing activity may still dismiss its own dialog (BaseAppCompatActivity.onDestroy
			// does), so the static dialog does not outlive its window.
			if (context == null
					|| !(context instanceof Activity)
					|| (((Activity) context).isFinishing() && (mLoadingDialog == null || mLoadingDialog.mContext != context))) {
				return;
			}
			// Any non-finishing activity passed in also dismisses the shared dialog, even one that
			// activity did not open.
			if (mLoadingDialog != null) {
				if (mLoadingDialog.isShowing())
					mLoadingDialog.dismiss();
				mLoadingDialog = null;
			}
		} catch (Exception e) {
			// On failure the reference is dropped so the next show builds a fresh dialog.
			mLoadingDialog = null;
		}
	}

	private static void updateAndShow(String message, boolean stop_on_back) {
		if (mLoadingDialog == null)
			return;
		mLoadingDialog.message = message;
		mLoadingDialog.stop_on_back = stop_on_back;
		if (mLoadingDialog.show_message != null) {
			// Only null hides the text here; an empty string leaves the view visible, whereas the
			// constructor also hides it for empty text.
			if (message != null) {
				mLoadingDialog.show_message.setText(message);
				mLoadingDialog.show_message.setVisibility(View.VISIBLE);
			} else {
				mLoadingDialog.show_message.setText("");
				mLoadingDialog.show_message.setVisibility(View.GONE);
			}
			mLoadingDialog.show_message.invalidate();
		}
		mLoadingDialog.stop_on_back = stop_on_back;
		mLoadingDialog.show();
	}

	public static void showLoading(Context context) {
		showInternal(context, null, false);
	}

	public static void showWithMessage(Context context, String message) {
		showInternal(context, message, false);
	}

	private static void showInternal(Context context, String message,
                                     boolean stop_on_back) {
		if (context == null || !(context instanceof Activity)
				|| ((Activity) context).isFinishing())
			return;
		if (mLoadingDialog != null && context.equals(mLoadingDialog.mContext)) {
			updateAndShow(message, stop_on_back);
			return;
		}
		// A dialog from another activity that is not showing is simply replaced, without a dismiss
		// call.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			dismissLoading(mLoadingDialog.mContext);
		}
		mLoadingDialog = new LoadingDialog(context, stop_on_back, message);
		mLoadingDialog.show();
	}

	/**
	 * With stop_on_back, Back only shows the message as a toast and keeps the dialog open.
	 * Otherwise Back dismisses this dialog but leaves the static reference set, so the next show
	 * for the same activity reshows it through updateAndShow.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (stop_on_back) {
				AppUtils.showToast(TextUtils.isEmpty(message) ? ""
						: message);
				return true;
			}
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				try {
					dismiss();
					return true;
				}catch (Exception e){

				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
