package ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.vd.baselibrary.R;

/**
 * A semi-transparent dialog that shows one fixed message and is fully built in the constructor
 * from the given Activity context.
 */
public class MessageDialog extends Dialog {

	private String message;
	private Context context;

	public MessageDialog(Context context, String message) {
		super(context, R.style.CustomDialog2);
		this.message = message;
		this.context = context;
		initView();
	}

	private void initView() {
		setContentView(R.layout.dialog_view);
		// 显示的内容
		TextView tvcontent = (TextView) findViewById(R.id.tvcontent);
		// 内容
		tvcontent.setText(message);
		// 设置点击外部是否可隐藏
		setCanceledOnTouchOutside(true);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Window alpha 0.8 makes the whole dialog, content included, 80% opaque.
		lp.alpha = 0.8f;
		getWindow().setAttributes(lp);
		// Back-key cancelling is turned off, and onKeyDown dismisses the dialog on back instead.
		setCancelable(false);
	}

	@Override
	public void dismiss() {
		// Dismissal is skipped while the Activity is finishing, and a context that is not an
		// Activity fails this cast.
		Activity act = (Activity) context;
		// Activity在结束，不需要隐藏对话框
		if (act.isFinishing()) {
			return;
		}
		super.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键时隐藏对话框
		if((keyCode == KeyEvent.KEYCODE_BACK)&&isShowing()){
			dismiss();
		}
		// Returning true consumes every key, not only back.
		return true;
	}
}
