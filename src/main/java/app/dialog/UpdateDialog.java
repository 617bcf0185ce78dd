/*
 * Offers an app update in a centered dialog that cannot be cancelled by back or outside taps. It
 * downloads the APK into app storage with a live progress bar, then hands the file to the system
 * installer. checkUpdate is the entry point: it asks the server whether an update exists for this
 * device's ABI and, if one does, shows the dialog with version text and release notes. Pressing
 * confirm swaps the button for the progress bar and starts downloadApk. A failed download restores
 * the button for another try, while success launches the installer and finishes the host Activity.
 * A forced update hides the cancel view, so the download flow is the only way out.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import app.AppInitializer;
import app.AppUtils;
import app.api.ApiClient;
import app.log.Logger;
import app.util.StreamFileWriter;
import app.util.UrlUtils;

import com.example.moliao.model.moliao.NewVersionEntity;
import com.vd.mediaz.R;

import java.io.File;

public class UpdateDialog extends Dialog {
    private View confirmView, cancelView;
    private TextView messageView, versionView;
    private ProgressBar progressBar;
    private Context context;
    private String downloadUrl;
    /**
     * When true the cancel view is hidden and never given a click handler.
     */
    private boolean forceUpdate;

    public UpdateDialog(Context context, String downloadUrl, boolean isForceUpdate) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        // The URL passes through UrlUtils.channelShareUrl before it is stored, so every later use
        // sees the rewritten form.
        this.downloadUrl = UrlUtils.channelShareUrl(downloadUrl);
        this.forceUpdate = isForceUpdate;
        initDialog(context);
    }

    /**
     * Uses the app-specific Downloads folder on external storage when it is mounted, otherwise the
     * internal files directory.
     */
    private File getDownloadDir() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        }
        return context.getFilesDir();
    }

    /**
     * Names the file after the last slash-separated segment of the URL, so a URL ending in
     * /pkg/app.apk is saved as app.apk in the download folder; any query string stays in the name.
     * An empty URL yields the folder itself. The method runs again at install time and must return
     * the same path both times.
     */
    private File buildDownloadFile(String url) {
        if (!TextUtils.isEmpty(url)) {
            String[] divs = url.split("/");
            return new File(getDownloadDir() + "/" + divs[divs.length - 1]);
        }
        return getDownloadDir();
    }

    private void initDialog(Context context) {
        // Back and outside taps cannot close it, so closing depends on the cancel view or on the
        // download flow.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        View root = View.inflate(context, com.example.moliao.R.layout.layout_new_version_dialog, null);
        setContentView(root);
        bindViews(root);
    }

    private void bindViews(View root) {
        confirmView = root.findViewById(com.example.moliao.R.id.tvSure);
        cancelView = root.findViewById(com.example.moliao.R.id.tvCancel);
        versionView = root.findViewById(com.example.moliao.R.id.tvVersion);
        messageView = root.findViewById(com.example.moliao.R.id.tvMsg);
        progressBar = root.findViewById(com.example.moliao.R.id.progressBar);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.alpha = 1f;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setWindowAnimations(R.style.anim_popup_scale);
        }
        if (forceUpdate) {
            cancelView.setVisibility(View.GONE);
        } else {
            cancelView.setVisibility(View.VISIBLE);
            setCancelButton(null);
        }
        setConfirmButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm view is hidden first so it cannot start a second download while one
                // is running.
                confirmView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // An empty URL cannot be downloaded, so the dialog shows a parameter error and
                // closes.
                if (!TextUtils.isEmpty(downloadUrl)) {
                    downloadApk();
                } else {
                    AppUtils.showParamErrorToast();
                    dismiss();
                }
            }
        });
    }

    private void downloadApk() {
        // Results go back through showToastOnUiThread or runOnUiThread because view changes must
        // run on the main thread, whichever thread calls this listener.
        StreamFileWriter.downloadFile(downloadUrl, buildDownloadFile(downloadUrl), new StreamFileWriter.WriteListener() {
            @Override
            public void onResult(boolean success, String msg) {
                if (success) {
                    AppUtils.showToastOnUiThread((Activity) context, AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_download_finish));
                    try {
                        // The new-task flag lets the installer start in its own task. The file is
                        // rebuilt from the same URL so it matches the downloaded path.
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        install.addCategory(Intent.CATEGORY_DEFAULT);
                        File file = buildDownloadFile(downloadUrl);
                        Uri data;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
                            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                            //FileProvider 的 authority
                            String authority = context.getApplicationContext().getPackageName() + ".file.fileprovider";
                            data = FileProvider.getUriForFile(context, authority, file);
                        } else {
                            // Older releases accept a plain file URI.
                            data = Uri.fromFile(file);
                        }
                        install.setDataAndType(data, "application/vnd.android.package-archive");
                        // After starting the installer the host Activity is finished; both casts
                        // require the context to be an Activity.
                        context.startActivity(install);
                        ((Activity) context).finish();
                    } catch (Throwable e) {
                        // Any throwable while building or starting the install intent shows an
                        // install-failure toast and closes the dialog.
                        AppUtils.showToastOnUiThread((Activity) context, AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_install_fails));
                        dismiss();
                    }
                } else {
                    Logger.error(AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_download_fails), msg);
                    // The UI is touched only while the Activity is alive. The progress bar is
                    // hidden and the confirm view restored so the user can retry.
                    if (context instanceof Activity && !((Activity) context).isFinishing()) {
                        AppUtils.showToastOnUiThread((Activity) context, AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_download_fails));
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                confirmView.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            }

            @Override
            public void onProgress(final int cur) {
                Logger.info("cur:" + cur);
                // Progress updates are dropped once the Activity is finishing; otherwise cur is
                // applied directly as the bar's progress value.
                if (context instanceof Activity && !((Activity) context).isFinishing()) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(cur);
                        }
                    });
                }
            }
        });
    }


    public UpdateDialog setCancelButton(final View.OnClickListener listener) {
        // Dismisses after the optional listener runs; bindViews does not wire this when
        // forceUpdate is set.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(v);
                dismiss();
            }
        });
        return this;
    }

    public UpdateDialog setMessage(String msg) {
        messageView.setText(msg);
        return this;
    }

    public UpdateDialog setConfirmButton(final View.OnClickListener listener) {
        // Forwards clicks without closing. bindViews installs the download handler through this
        // method, and a later call would replace that handler.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(v);
            }
        });
        return this;
    }

    public UpdateDialog setVersionText(String version) {
        versionView.setText(version);
        return this;
    }

    @Override
    public void dismiss() {
        // Only a live Activity closes the dialog; other contexts leave it shown.
        if (context instanceof Activity && !((Activity) context).isFinishing())
            super.dismiss();

    }

    /**
     * Sends the version check and shows the dialog only when the response has data, a non-empty
     * download URL and the update flag set. The version text falls back to a string resource when
     * versionNo is empty. Failures are ignored, so nothing is shown in that case.
     */
    public static void checkUpdate(final Activity activity) {
        int isArm64 = detectArm64Abi();
        ApiClient.request(ApiClient.getService().checkVersionUpdate("1.1.8", 2, isArm64), new ApiClient.ApiCallback<NewVersionEntity>(activity) {
            @Override
            public void onSuccess(@NonNull NewVersionEntity result) {
                if (result.getData() != null) {
                    String url = result.getData().getDownloadUrl();
                    if (!TextUtils.isEmpty(url) && result.getData().isUpdate()) {
                        new UpdateDialog(activity, result.getData().getDownloadUrl(), result.getData().isForceUpdate())
                                .setVersionText(AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_format_2format, AppInitializer.getStringRes(com.umeng.R.string.app_name), TextUtils.isEmpty(result.getData().getVersionNo()) ? AppInitializer.getStringRes(com.example.moliao.R.string.aml_str_new_version) : result.getData().getVersionNo()))
                                .setMessage(result.getData().getUpdateContent())
                                .show();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * 手机支持 arm64-v8a 架构时返回 1，否则返回 0
     *
     */
    private static int detectArm64Abi() {
        // Logs each ABI it checks and returns 1 at the first name containing the arm64 text; an
        // empty list or an exception falls through to 0.
        try {
            if (Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0) {
                for (int i = 0; i < Build.SUPPORTED_ABIS.length; i++) {
                    Logger.info("Build.SUPPORTED_ABIS:" + Build.SUPPORTED_ABIS[i]);
                    if (Build.SUPPORTED_ABIS[i].contains("arm64-v8a")) {
                        return 1;
                    }
                }
            }
        } catch (Exception e) {
            // Ignored.
        }
        return 0;
    }
}
