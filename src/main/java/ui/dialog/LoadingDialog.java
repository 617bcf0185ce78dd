package ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.vd.baselibrary.R;

/**
 * A loading dialog that plays a frame animation beside a message. The constructor only stores the
 * message and the animation resource. The views exist only after onCreate, which inflates the
 * layout and starts the animation, so setMessage works only once the dialog has been created.
 */
public class LoadingDialog extends AlertDialog {
	private Context context;
	private AnimationDrawable animation;
	private int loadingState = 0;
	private String loadingText;
	private ImageView imageView;
	private TextView textView;
	private int backgroundRes;
	private String message;
	private void startAnimation() {
		// The animation is set as the background and read back from it, so backgroundRes must be an
		// animation-list.
		imageView.setBackgroundResource(backgroundRes);
		// 从ImageView对象拿到显示的AnimationDrawable
		animation = (AnimationDrawable) imageView.getBackground();
		// Starting is posted to the view's queue so that it runs after the current pass, once the
		// view is attached.
		imageView.post(new Runnable() {
			@Override
			public void run() {
				animation.start();
			}
		});
		textView.setText(message);
	}

	/** 初始化布局 */
	private void initView() {
		setContentView(R.layout.text_loading_main);
		textView = (TextView) findViewById(R.id.dialog_animation_txt);
		imageView = (ImageView) findViewById(R.id.iv_loading);
	}

	/** 构造方法 */
	public LoadingDialog(Context context, String message, int backgroundRes) {
		super(context, R.style.MyDialogStyle);
		this.context = context;
		this.message = message;
		this.backgroundRes = backgroundRes;
		// 设置点击外部可取消
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		startAnimation();
	}

	public void setMessage(String message) {
		textView.setText(message);
	}

	@Override
	public void dismiss() {
		// 如果当前activity已经失效，直接返回
		Activity ac = (Activity) context;
		if (ac.isFinishing()) {
			return;
		}
		super.dismiss();
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static AnimationDrawable getAnimation(LoadingDialog dialog) {
		return dialog.animation;
	}
}
