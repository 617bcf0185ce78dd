/*
 * Wraps one Activity and drives a navigation-bar layout through view ids that are looked up again
 * on each call: title, left title, right action text and colour, background, status-bar strip,
 * toast and status-bar style. The constructor locks the screen to portrait and makes the left
 * region finish the activity. A single LoadingTipsDialog is kept in progressDialog and reused
 * across showDialog calls, and both dialog methods post their work to the UI thread. Setters do
 * nothing when the layout lacks the view id, so the controller works on screens that use only part
 * of the bar.
 */
package app.adapter2;

import app.log.Logger;
import app.dialog2.LoadingTipsDialog;
import app.ui.FaceCountdownTimer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.vd.baselibrary.R;

/**
 * 导航栏控制器：封装后退、标题、加载对话框、标题栏样式、返回按钮响应等通用操作。
 * Navigation bar helper to manage back button, title, loading dialog and base styling.
 */
public class NavBarController {

    private Activity activity; // 当前 Activity 上下文
    /**
     * Created by the first showDialog call and replaced whenever it cannot be reused; null before
     * that.
     */
    private LoadingTipsDialog progressDialog; // 复用的进度对话框

    /**
     * @param activity 传入的 Activity（必须 non-null）
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public NavBarController(@NonNull Activity activity) {
        this.activity = activity;

        // 强制竖屏（也可在 Activity Manifest 中配置）
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The lookup happens once, here, so the activity's content view must already be set when
        // the controller is built; a layout without nav_left_region gets no back handler.
        View backRegion = activity.findViewById(R.id.nav_left_region);
        if (backRegion != null) {
            backRegion.setOnClickListener(v -> ActivityCompat.finishAfterTransition(activity));
        }
    }

    /**
     * 显示加载对话框并设置文本。
     *
     * @param str 提示文本
     */
    public void showLoading(String str) {
        showDialog(str, true);
    }

    /**
     * 获取对话框。
     *
     * @param str        提示文本
     * @param cancelable 是否可取消
     */
    public void showDialog(String str, boolean cancelable) {
        // No dialog is posted once the activity is finishing.
        if (activity == null || activity.isFinishing()) return;

        // The dialog is built and shown on the UI thread, so this may be called from worker threads.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new dialog replaces the old one when none exists or when LoadingTipsDialog
                // reports hasTitle or hasMessageChanged(str); otherwise the existing instance is
                // reused. Because this runs on the UI thread, the runOnUiThread inside
                // dismissDialog dismisses the old dialog at once, before the field is overwritten.
                if (progressDialog == null || progressDialog.hasTitle() || progressDialog.hasMessageChanged(str)) {
                    dismissDialog();
                    progressDialog = new LoadingTipsDialog(activity, str, cancelable);
                }
                // Cancelability and text are applied again even to a reused dialog, so the
                // arguments of the latest call take effect.
                progressDialog.setCancelable(cancelable);
                progressDialog.setMessage(str);
                progressDialog.show();
            }
        });
    }

    /**
     * 关闭并释放对话框资源。
     */
    public void dismissDialog() {
        // Returns early unless a dialog is currently showing, so repeated calls, or calls made
        // before any showDialog, do nothing.
        if (activity == null || activity.isFinishing() || progressDialog == null || !progressDialog.isShowing())
            return;
        // The current instance is captured so the posted dismissal targets it even if showDialog
        // replaces progressDialog before the Runnable runs; the field is kept so the dialog can be
        // reused.
        final LoadingTipsDialog dialog = progressDialog;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
    }

    /**
     * 设置右上角（或右侧）动作文本和点击监听。
     *
     * @param text     显示的文本
     * @param listener 点击监听（可为 null）
     */
    public void setRightAction(String text, View.OnClickListener listener) {
        final TextView rightText = (TextView) activity.findViewById(R.id.nav_right_text); // 右侧文本控件
        final View rightClickRegion = activity.findViewById(R.id.right_click_region_a); // 右侧点击区域视图
        if (rightText != null) {
            rightText.setText(text);
            // The listener is attached only when the text view exists as well; a null listener
            // leaves any earlier listener on the region in place.
            if (rightClickRegion != null && listener != null) {
                rightClickRegion.setOnClickListener(listener);
            }
        }
    }


    /**
     * 设置右侧文本颜色（颜色资源 id）
     */
    public void setRightTextColor(int resId) {
        TextView rightText = (TextView) activity.findViewById(R.id.nav_right_text); // 右侧文本控件
        if (rightText != null) {
            // resId must be a colour resource id, not an ARGB value, because it is resolved
            // through the activity's resources.
            rightText.setTextColor(activity.getResources().getColor(resId));
        }
    }

    /**
     * 状态栏背景视图在窗口中的 y 坐标大于 10 时将其隐藏。
     *
     * @param view 如果非空则从该视图查找状态栏背景；否则从 activity 中查找
     */
    public void hideStatusBar(View view) {
        // Any exception during the lookup or the posting is swallowed, and the strip is left as it
        // is.
        try {
            final View imageView;
            if (view == null) {
                imageView = activity.findViewById(R.id.nav_top_Status_Bar);
            } else {
                imageView = view.findViewById(R.id.nav_top_Status_Bar1);
            }
            if (imageView != null) {
                // Posted so that the check runs after layout, when getLocationInWindow reports the
                // laid-out position; for example, a strip at y=0 stays visible, while one at y=24
                // is set to GONE.
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        int[] location = new int[2];
                        imageView.getLocationInWindow(location);
                        Logger.debug("location.x:" + location[0] + ",location.y:" + location[1]);
                        if (location[1] > 10) {
                            imageView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // 忽略
        }
    }

    /**
     * 左侧标题
     * @param text 标题文本
     */
    public void setLeftTitle(String text){
        TextView leftTitle = (TextView) activity.findViewById(R.id.nav_left_title);
        if (leftTitle != null) {
            leftTitle.setText(text);
        }
    }

    /**
     * 显示简短 Toast（信息级别）。
     *
     * @param message 要显示的消息
     */
    public void showToast(String message) {
        FaceCountdownTimer.showToast(activity, message);
    }

    /**
     * 设置或更新导航栏底部背景资源。
     *
     * @param rid 背景资源 id
     */
    public void setBackgroundRes(int rid) {
        View backLayout = activity.findViewById(R.id.nav_layout_back);
        if (backLayout != null) {
            backLayout.setBackgroundResource(rid);
        }
    }

    /**
     * 设置导航栏标题文本。
     *
     * @param str 标题文本
     */
    public void setTitle(String str) {
        TextView navTitle = (TextView) activity.findViewById(R.id.nav_title);
        if (navTitle != null) {
            navTitle.setText(str);
        }
    }

    /**
     * 设置状态栏样式。
     *
     * @param translucent 是否将状态栏设为透明
     * @param color       颜色
     */
    public void setStatusBarStyle(boolean translucent, int color) {
        FaceCountdownTimer.setStatusBarStyle(activity, translucent, color);
    }

    /**
     * 接口定义：便于 UI 层调用导航栏常用能力的抽象接口。
     */
    public interface NavBarActions {
        void hideLoading();

        void setTitleBarBackground(int resId);
        /**
         * Two showLoading overloads: one takes an explicit cancelable flag, the other only the
         * message.
         */
        void showLoading(String msg, boolean cancelable);

        void showToast(String msg);

        void setRightTextColor(int rgb);
        void setStatusBar(boolean translucent, int rgb);

        void setTitleText(String title);

        void setLeftTitle(String title);
        void setRightText(String text, View.OnClickListener listener);
        void showLoading(String msg);
    }
}
