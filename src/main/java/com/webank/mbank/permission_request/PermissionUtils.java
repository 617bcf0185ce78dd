/*
 * Runs one runtime permission request at a time for a host that is an Activity, an androidx
 * Fragment or a platform Fragment, passed around as a plain Object. request validates its
 * arguments and stores the request code, listener and permission list in fields. It then checks
 * the current status and, on API 23 and above, either sends a lone special permission (overlay,
 * write settings, install packages) to its system settings screen or shows an optional rationale
 * before calling the host's requestPermissions. The host must forward onRequestPermissionsResult
 * and onActivityResult here; both compare the stored request code and end in onAllGranted, a
 * settings prompt or handleResult. The fields hold only the latest request, so a new request call
 * replaces the state that pending callbacks read.
 */
package com.webank.mbank.permission_request;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import java.util.Arrays;

// 运行时权限申请工具，宿主可以是 Activity 或 Fragment

public class PermissionUtils {
    /**
     * Set by request and read again by onActivityResult, which rechecks this stored list rather
     * than anything in the returned Intent.
     */
    private String[] permissions;
    /**
     * One default instance per utility; its texts feed the rationale dialog, the settings dialog
     * and the denial toast.
     */
    private PermissionTips tips = (new PermissionTips());
    private PermissionListener listener;
    /**
     * Last known grant state, refreshed by checkAndRequest and onActivityResult; the settings
     * dialog's cancel paths read it through getGrantResults.
     */
    private int[] grantResults;

    /**
     * Checks against this process's pid and uid, so the answer is for the calling app, as
     * PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    private int checkPermission(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

    /**
     * Matched against incoming codes in both result callbacks, and reused as the request code for
     * the settings screens started by requestSpecialPermission and openAppSettings.
     */
    private int requestCode;

    /**
     * Static accessor used from the anonymous callbacks below.
     */
    public static int getRequestCode(final com.webank.mbank.permission_request.PermissionUtils utils) {
        return utils.requestCode;
    }

    /**
     * A true entry means getNoTipAgainFlags marked that permission as never ask again. Example:
     * {true,false} returns -2, {true,true} returns -1, {false,false} returns 0.
     */
    @RequiresApi(23)
    /**
     * 计算[]或者null 返回0， 所有的都不需要提示返回 -1， 部分需要提示， 部分不需要提示 -2
     */
    private int combineNoTipFlags(boolean[] after) {
        if (after == null || after.length == 0) {

            return 0;
        }
        boolean hasNeedTip = false; // 有没有需要提示的权限
        boolean hasNotTip = false; // 有没有不需要提示的权限
        for (int i = 0; i < after.length; i++) {
            if (after[i]) {
                hasNotTip = true;
            } else {
                hasNeedTip = true;
            }
        }
        // 权限不同意的集合中的一部分显示需要提示，一部分不需要提示
        if (hasNeedTip && hasNotTip) {
            return -2;
        } else {
            return hasNotTip ? -1 : 0; // 都不需要提示返回 -1，否则返回 0
        }
    }

    /**
     * For fragments this returns getActivity(), which is null for a detached fragment; the result
     * goes to Toast, AlertDialog and the settings checks.
     */
    private Context toContext(Object ctx) {
        if ((ctx instanceof Activity)) {
            return (Context) ctx;
        } else if ((ctx instanceof Fragment)) {
            return ((Fragment) ctx).getActivity();
        } else if ((ctx instanceof android.app.Fragment)) {
            return ((android.app.Fragment) ctx).getActivity();
        } else {
            throw new IllegalArgumentException("ctx must be Activity or Fragment.");
        }

    }

    /**
     * 显示权限Rationale,检查是否需要提示 ( 6.0以上的手机使用  )
     *
     * @param host        调用权限申请的对象 (fragment或者Activity)
     * @param perms       要申请的权限
     * @param grantResult 当前的授权结果
     */
    @TargetApi(23)
    private void showRationaleThenRequest(final Object host, final String[] perms, final int[] grantResult) {
        // The listener gets the first chance to explain only when at least one permission wants a
        // rationale; otherwise the system dialog is requested at once.
        if (anyShouldShowRationale(host, perms)) { // 需要提示用户授权为什么
            Log.d(TAG,"need show permission tip");
            // If showRationale returns true, the listener takes over the UI and must call
            // onProceed or onCancel itself. If it returns false, the default dialog is shown.
            boolean proceedDefault = listener.showRationale(perms, grantResult, new RationaleCallback() {
                @Override
                public void onProceed() {
                    Log.i(TAG,  "proceed:用户同意去授权");
                    PermissionUtils utils = PermissionUtils.this;
                    // Uses the stored request code, so the answer returns through
                    // onRequestPermissionsResult and passes its code filter.
                    doRequestPermissions(utils, host, getRequestCode(utils), perms);
                }

                @Override
                public void onCancel() {
                    Log.i(TAG,  "cancel: 用户不同意去授1权");
                    // Cancelling reports the status captured before the request, so handleResult
                    // decides on results that still contain denials.
                    handleCancelled(PermissionUtils.this, host, perms, grantResult);
                }
            });
            if (!proceedDefault) {   // 使用默认处理
                // Default dialog: the positive button requests the permissions, while the negative
                // button and a dismissal both go to handleCancelled, so back press counts as
                // refusal.
                new AlertDialog.Builder(toContext(host))
                        .setTitle(PermissionTips.getRationaleText(getTips()))
                        .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PermissionUtils utils = PermissionUtils.this;
                                doRequestPermissions(utils, host, getRequestCode(utils), perms);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i(TAG,  "cancel: 用户不同意去授权");
                        handleCancelled(PermissionUtils.this, host, perms, grantResult);
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Log.i(TAG,  "cancel: 用户不同意去授权");
                        handleCancelled(PermissionUtils.this, host, perms, grantResult);
                    }
                }).create().show();
            }
        } else {
            Log.d(TAG,"don't need show permission tip");
            // 不需要提示
            invokeRequestPermissions(host, requestCode, perms);
        }
    }

    /**
     * 是否只是申请一个特殊权限
     *
     * @param permissions 权限申请列表
     * @return 是否为单一特殊权限
     */
    private boolean isSingleSpecialPermission(String[] permissions) {
        // checkArguments rejects special permissions mixed with others, so special handling only
        // ever applies to a one-element list.
        return permissions.length == 1 && isSpecialPermission(permissions[0]);
    }


    // Callback接口，用户选择
    public interface RationaleCallback {
        void onCancel();  // 终止

        void onProceed();  // 继续
    }

    /**
     * Only the results are scanned; an empty array counts as all granted.
     */
    private boolean allGrantedFor(String[] perms, int[] grantResults) {
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Static bridges that let the anonymous dialog callbacks reach the private instance methods.
     */
    public static void doRequestPermissions(final PermissionUtils o, final Object host, final int requestCode, final String[] perms) {
        o.invokeRequestPermissions(host, requestCode, perms);
    }

    public static void handleCancelled(final PermissionUtils o, final  Object host, final String[]  perms,final int[]  grantResults) {
        o.handleResult(host, perms, grantResults);
    }

    /**
     * The fresh status is stored in grantResults before branching, so the later cancel paths see
     * it. Below API 23 checkPermissions reports every entry as granted, so that path always ends
     * in onAllGranted.
     */
    private void checkAndRequest(Object ctx, PermissionListener listener) {
        // 检查是否已经授权
        int[] result = checkPermissions(ctx, permissions);

        grantResults = result;

        if (allGrantedFor(permissions, result)) {
            // 所有权限都授予
            listener.onAllGranted(permissions);
            return;
        }

        // 如果没有授权，开始申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 如果6.0以后尝试使用这个
            dispatchRequest(ctx, permissions, grantResults);
        }
    }

    /**
     * The result arrives in the host's own onRequestPermissionsResult, which must forward it to
     * this class.
     */
    @RequiresApi(23)
    private void invokeRequestPermissions(Object ctx, int requestCode, String... permissions) {
        if (ctx instanceof Activity) {
            ((Activity) ctx).requestPermissions(permissions, requestCode);
        } else if (ctx instanceof Fragment) {
            ((Fragment) ctx).requestPermissions(permissions, requestCode);
        } else if (ctx instanceof android.app.Fragment) {
            ((android.app.Fragment) ctx).requestPermissions(permissions, requestCode);
        } else {
            throw new IllegalArgumentException("ctx must be Activity or Fragment.");
        }
    }

    /**
     * The settings screen's result arrives in the host's onActivityResult, which must forward it
     * here.
     */
    private void startActivityForResultOn(Object ctx, Intent intent, int requestCode) {
        if ((ctx instanceof Activity)) {
            ((Activity) ctx).startActivityForResult(intent, requestCode);
        } else if (ctx instanceof Fragment) {
            ((Fragment) ctx).startActivityForResult(intent, requestCode);
        } else if (ctx instanceof android.app.Fragment) {
            ((android.app.Fragment) ctx).startActivityForResult(intent, requestCode);
        } else {
            throw new IllegalArgumentException("ctx must be Activity or Fragment.");
        }
    }

    /**
     * Checks run in order: null host, host type, null listener, empty list, then special
     * permissions in a longer list. Example: {CAMERA, SYSTEM_ALERT_WINDOW} throws, while
     * {SYSTEM_ALERT_WINDOW} alone passes.
     */
    private void checkArguments(Object ctx, PermissionListener listener, String[] permissions) {
        if (ctx == null) {
            throw new IllegalArgumentException("ctx cannot be null");
        }

        if (!((ctx instanceof Activity) || ctx instanceof Fragment || (ctx instanceof android.app.Fragment))) {
            throw new IllegalArgumentException("ctx must be Fragment or Activity");
        }

        if (listener == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("you must apply one permission at least");
        }
        if (permissions.length > 1) {
            for (String permission : permissions) {
                if (isSpecialPermission(permission)) {
                    throw new IllegalArgumentException("特殊权限只能单独申请(如悬浮窗,修改系统设置等)");
                }
            }
        }
    }

    /**
     * Below API 26 there is no per-app install-source switch, so the permission is treated as
     * held.
     */
    private boolean canRequestInstallPackages(Context ctx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return ctx.getPackageManager().canRequestPackageInstalls();
        } else {
            return true;
        }
    }

    /**
     * Overlay status comes from Settings, not from checkPermission.
     */
    @RequiresApi(23)
    private boolean canDrawOverlays(Context ctx) {
        return android.provider.Settings.canDrawOverlays(ctx);
    }

    private boolean isInstallPackagesPermission(String permission) {
        return Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permission);
    }

    /**
     * Write-settings status comes from Settings.System, not from checkPermission.
     */
    @RequiresApi(23)
    private boolean canWriteSettings(Context ctx) {
        return android.provider.Settings.System.canWrite(ctx);
    }

    private boolean isWriteSettingsPermission(String permission) {
        return Manifest.permission.WRITE_SETTINGS.equals(permission);
    }

    private boolean isOverlayPermission(String permission) {
        return Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission);
    }

    /**
     * 处理任意类型的权限
     *
     * @param ctx         Activity或Fragment
     * @param perms       需要申请的权限
     * @param grantResult 授权结果
     */
    @RequiresApi(23)
    private void dispatchRequest(Object ctx, String[] perms, int[] grantResult) {
        // A single special permission goes to its settings screen; anything else goes through the
        // rationale flow.
        if (isSingleSpecialPermission(perms)) {
            requestSpecialPermission(ctx, perms[0]);
        } else {
            showRationaleThenRequest(ctx, perms, grantResult);
        }
    }

    /**
     * 是否为任意一种特殊权限
     *
     * @param permission 要检查的权限
     * @return 是否为特殊权限
     */
    private boolean isSpecialPermission(String permission) {
        // True for any of the three permissions granted through settings screens instead of the
        // runtime dialog.
        return isOverlayPermission(permission) ||
                isWriteSettingsPermission(permission) ||
                isInstallPackagesPermission(permission);
    }

    /**
     * 判断是否有任意一个权限需要显示提示
     *
     * @param ctx             Activity或Fragment
     * @param grantedPermissions 要申请的权限列表
     * @return 是否需要显示权限Rationale
     */
    @RequiresApi(23)
    private boolean anyShouldShowRationale(Object ctx,
                                              final String[] grantedPermissions) {
        // Stops at the first permission that wants a rationale.
        if (grantedPermissions == null || grantedPermissions.length == 0) {
            return false;
        }
        for (int i = 0; i < grantedPermissions.length; i++) {
            if (shouldShowRationale(ctx, grantedPermissions[i])) {
                return true;
            }
        }
        return false;
    }

    @RequiresApi(23)
    private boolean shouldShowRationale(Object ctx, String permission) {
        // Each host type has its own shouldShowRequestPermissionRationale; unsupported hosts
        // throw.
        if (ctx instanceof Activity) {
            return ((Activity) ctx).shouldShowRequestPermissionRationale(permission);
        } else if (ctx instanceof Fragment) {
            return ((Fragment) ctx).shouldShowRequestPermissionRationale(permission);
        } else if (ctx instanceof android.app.Fragment) {
            return ((android.app.Fragment) ctx).shouldShowRequestPermissionRationale(permission);
        } else {
            throw new IllegalArgumentException("ctx must be Activity or Fragment.");
        }
    }

    private void handleResult(Object ctx, String[] perms, int[] grantResults) {
        // A true return from isAllGranted sends the result to onAllGranted, and a false return
        // shows the denied toast. Every denial path runs through here, so the listener's return
        // value alone decides whether a denial reaches onAllGranted.
        if (listener.isAllGranted(perms, grantResults)) {
            listener.onAllGranted(perms);
        } else {
            // titleText has no default, so unless setTitleText was called the denial path shows no
            // toast and only ends silently.
            String deniedMsg = PermissionTips.getTitleText(getTips());
            if (!TextUtils.isEmpty(deniedMsg)) {
                Toast.makeText(toContext(ctx), deniedMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 返回每个权限是否被设置为“不再提示”，权限列表为空时返回 null
     */
    @RequiresApi(23)
    private boolean[] getNoTipAgainFlags(Object ctx, String[] perms, int[] grantResults) {
        // A permission is flagged only when no rationale would be shown and its result is denied;
        // a null results array treats every entry as denied. Example: results {DENIED, GRANTED}
        // with no rationale for either gives {true,false}.
        if (perms == null || perms.length == 0) {
            return null;
        }
        boolean[] flags = new boolean[perms.length];
        for (int i = 0; i < perms.length; i++) {
            // 如果shouldShow返回false，设置为 "never ask again"
            if (!shouldShowRationale(ctx, perms[i]) &&
                    (grantResults == null || grantResults[i] == PackageManager.PERMISSION_DENIED)) {
                Log.d(TAG,"this permission is set no tip again:"+perms[i]);
                flags[i] = true;
            } else {
                flags[i] = false;
            }
        }

        return flags;
    }


    /**
     * Log tag shared by every log call in this class.
     */
    static final String TAG = "PermissionUtils";


    /**
     * 检查是权限是否通过
     *
     * @param grantResults 授权结果
     */
    public boolean verifyPermissions(int... grantResults) {
        // Unlike allGrantedFor, null or empty input counts as not granted here.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                return false;

            }
        }
        return true;
    }

    /**
     * 检查权限的授权结果。
     *
     * @param ctx Activity或Fragment
     * @param permissions 要检查的权限
     * @return 授权结果
     */
    public int[] checkPermissions(Object ctx, String[] permissions) {
        // The three special permissions are not visible to checkPermission, so each one uses its
        // own Settings or PackageManager query; below API 23 every entry is reported granted
        // without any query.
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("请至少申请一个权限");
        }
        int[] results = new int[permissions.length];
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            return results;
        }
        Context context = toContext(ctx);
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (isWriteSettingsPermission(permission)) {
                results[i] = canWriteSettings(context) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            } else if (isOverlayPermission(permission)) {
                results[i] = canDrawOverlays(context) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            } else if (isInstallPackagesPermission(permission)) {
                results[i] = canRequestInstallPackages(context) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            } else {    // 普通动态权限
                results[i] = checkPermission(context, permission);
            }
        }
        return results;
    }

    /**
     * Returns the live instance, so setters chained on it change the texts used by later dialogs
     * and toasts.
     */
    public PermissionTips getTips() {
        return tips;
    }
    /**
     * 接收权限申请界面用户操作结果的回调
     *
     * @param ctx Activity或Fragment
     * @param requestCode 请求码
     */
    public void onActivityResult(Object ctx, int requestCode, int resultCode, Intent data) {
        // resultCode and data are ignored; the stored permission list is rechecked against the
        // live system state instead.
        if (this.requestCode == requestCode) {
            Context context = toContext(ctx);
            if (isSingleSpecialPermission(permissions)) {

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;

                if (permissions.length == 0) { // 传递的权限为空
                    Log.e(TAG,"permissions.length is illegal");
                    return;
                }
                // 是特殊权限的情况
                final String perm = permissions[0];


                if (isWriteSettingsPermission(perm)) {
                    // grantResults is refreshed before deciding, so handleResult receives the
                    // state after the settings screen.
                    grantResults = checkPermissions(ctx, permissions);
                    if (canWriteSettings(context)) {
                        listener.onAllGranted(permissions);
                    } else {
                        handleResult(ctx, permissions, grantResults);
                    }
                } else if (isOverlayPermission(perm)) {
                    grantResults = checkPermissions(ctx, permissions);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                            canDrawOverlays(context)) {
                        listener.onAllGranted(permissions);
                    } else {
                        handleResult(ctx, permissions, grantResults);
                    }
                } else if (isInstallPackagesPermission(perm)) {
                    grantResults = checkPermissions(ctx, permissions);
                    if (canRequestInstallPackages(context)) {
                        listener.onAllGranted(permissions);
                    } else {
                        handleResult(ctx, permissions, grantResults);
                    }
                }else
                {
                    Log.w(TAG,"unknown permission request:"+perm);
                }

            } else {   // 普通权限 (从设置页返回时使用)
                // 需要再次检测本次权限申请对应着的每一条权限是否都得到授权
                int[] grantedResults = checkPermissions(ctx, permissions);
                grantResults = grantedResults;
                if (allGrantedFor(permissions, grantResults)) {
                    listener.onAllGranted(permissions);
                } else {
                    handleResult(ctx, permissions, grantResults);
                }
            }
        }
    }

    /**
     * Opens this app's details page in system settings; the return goes to the host's
     * onActivityResult with the given code, which must match the stored one to be handled.
     */
    public void openAppSettings(Object ctx, int requestCode) {
        Uri packageURI = Uri.fromParts("package", toContext(ctx).getPackageName(), null);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        if ((ctx instanceof Activity)) {
            ((Activity) ctx).startActivityForResult(intent, requestCode);
        } else if (ctx instanceof android.app.Fragment) {
            ((android.app.Fragment) ctx).startActivityForResult(intent, requestCode);
        } else if (ctx instanceof Fragment) {
            ((Fragment) ctx).startActivityForResult(intent, requestCode);
        } else {
            throw new IllegalArgumentException("ctx must be Activity or Fragment.");
        }
    }
    @SuppressLint("NewApi")
    public void request(Object ctx, int requestCode, PermissionListener listener, String... permissions) {
        Log.d(TAG, "请求权限:"+TextUtils.join(",",permissions));
        checkArguments(ctx, listener, permissions);

        this.requestCode = requestCode;
        this.listener = listener;
        this.permissions = permissions;
        // 检查权限是否已经授予
        checkAndRequest(ctx, listener);
    }

    /**
     * 权限申请回调，需在宿主的 onRequestPermissionsResult 中调用
     */
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(final Object host, final int requestCode, final String[] permissions, final int[] grantResults) {
        Log.d(TAG,"onRequestPermissionsResult:"+TextUtils.join(",",permissions)+",result="+TextUtils.join(",",Arrays.asList(grantResults)));
        // Results for other request codes are ignored, so several utilities can share one host.
        if (requestCode != this.requestCode) {   // 不是本次申请的不做处理
            return;
        }


        // Empty arrays end the flow without calling the listener.
        if (permissions == null || permissions.length == 0) {
            Log.d(TAG,"permission list is empty");
            return;
        }
        // 授权结果判断,如果用户有些权限没授予
        if (!verifyPermissions(grantResults)) {   /* 不再提示的标志  0 没有不再提示的，-1 全部不再提示， -2 部分不再提示 */
            // Example: results {DENIED, DENIED} where only the first is marked never ask again
            // gives flags {true,false}, combined to -2, so the settings prompt below is shown.
            int hasNoTip = combineNoTipFlags(getNoTipAgainFlags(host, permissions, grantResults));
            Log.d(TAG,"user tell no tip again");
            if (hasNoTip < 0) {
                // 全部或者部分设置了不再提示
                // 处理结果可能要求显示描述
                boolean proceedDefault = listener.showSettingsTip(permissions, grantResults, new RationaleCallback() {
                    @Override
                    public void onProceed() {
                        openAppSettings(host, requestCode);
                    }

                    @Override
                    public void onCancel() {
                        handleCancelled(PermissionUtils.this, host, permissions, grantResults);
                    }
                });
                // 默认提示
                if (!proceedDefault) {
                    // 默认进行dialog的申请提示
                    new AlertDialog.Builder(toContext(host))
                            .setTitle(PermissionTips.getSettingsText(getTips()))
                            .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openAppSettings(host, requestCode);
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.i(TAG,  "cancel: 用户不同意去授权");
                            PermissionUtils utils = PermissionUtils.this;
                            // The default dialog's cancel paths pass the stored grantResults
                            // field, last set by checkAndRequest or onActivityResult, rather than
                            // the array delivered to this callback as the listener path does.
                            handleCancelled(utils, host, permissions, getGrantResults(utils));
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            Log.i(TAG,  "cancel: 用户不同意去授权");
                            PermissionUtils utils = PermissionUtils.this;
                            handleCancelled(utils, host, permissions, getGrantResults(utils));
                        }
                    }).create().show();
                }
            } else {
                // 用户拒绝授予部分权限或者所有权限，但没有设置不再提示
                handleResult(host, permissions, grantResults);
            }
        } else {
            //回调所有的权限都通过的处理函数
            Log.d(TAG,"all permission granted:"+TextUtils.join(",",permissions));
            listener.onAllGranted(permissions);
        }

    }

    /**
     * Static accessor for the stored grant state, used by the settings dialog's cancel handlers.
     */
    public static int[] getGrantResults(final com.webank.mbank.permission_request.PermissionUtils utils) {


        return utils.grantResults;
    }

    /**
     * Implemented by the caller; showSettingsTip and showRationale return whether the caller took
     * over the UI, and isAllGranted decides every denial outcome in handleResult.
     */
    public interface PermissionListener {

        /**
         * 接收所有权限申请得结果
         *
         * @param permissions
         */
        void onAllGranted(String[] permissions);

        /**
         * 用户拒绝了某一种权限并且选择了“不再提示”
         * return：  false使用默认的弹出对话框，true为不使用。
         */
        boolean showSettingsTip(String[] permissions, int[] grantResults, RationaleCallback utils);

        /**
         * 根据授权结果决定后续处理：返回 true 时回调 onAllGranted，返回 false 时显示拒绝提示
         *
         * @param permissions 要检查的权限集合
         * @param results 授权结果集合
         */
        boolean isAllGranted(String[] permissions, int[] results);

        /**
         * 申请前需要向用户说明申请原因时调用
         *  return： false表示使用默认的对话框，true为不使用。
         */
        boolean showRationale(String[] permissions, int[] grantResults, RationaleCallback utils);
    }

    /**
     * Holds the user-facing texts; the setters ignore null or blank input, so the defaults stay in
     * place.
     */
    public static class PermissionTips {

        private String titleText;
        private String rationaleText = "您需要申请权限以继续";
        private String settingsText = "需要打开设置页面去申请授权";

        public static String getRationaleText(PermissionTips w) {
            return w.rationaleText;
        }

        public static String getTitleText(PermissionTips w) {
            return w.titleText;
        }

        public static String getSettingsText(PermissionTips w) {
            return w.settingsText;
        }

        /**
         * Example: setRationaleText("  ") trims to empty and keeps the default text.
         */
        public PermissionTips setRationaleText(String rationaleText) {
            if (rationaleText != null && !rationaleText.trim().equals(""))
                this.rationaleText = rationaleText;
            return this;
        }

        public PermissionTips setTitleText(String titleText) {
            if (titleText != null && !titleText.trim().equals(""))
                this.titleText = titleText;
            return this;
        }

        public PermissionTips setSettingsText(String settingsText) {
            if (settingsText != null && !settingsText.trim().equals(""))
                this.settingsText = settingsText;
            return this;
        }
    }

    /**
     * 请求特殊权限
     *
     * @param ctx        Activity或Fragment
     * @param permission 请求的特殊权限
     */
    @RequiresApi(23)
    public boolean requestSpecialPermission(Object ctx, String permission) {
        // Returns true when the permission is already held and no screen is opened, false after
        // starting a settings screen, and throws for anything else. Install packages below API 26
        // always returns true.
        Context context = toContext(ctx);
        if (isWriteSettingsPermission(permission)) {
            if (!canWriteSettings(context)) {    // 申请打开修改权限配置界面
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                // The write-settings and install-sources screens are opened for this package
                // through a package: URI; the overlay intent carries no data.
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                startActivityForResultOn(ctx, intent, requestCode);
                return false;
            }
        } else if (isOverlayPermission(permission)) {
            if (!canDrawOverlays(context)) {   // 申请打开显示覆盖显示权限设置界面
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                startActivityForResultOn(ctx, intent, requestCode);
                return false;
            }
        } else if (isInstallPackagesPermission(permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !canRequestInstallPackages(context)) {
                // 申请打开可以安装packages的设置界面
                Uri packageURI = Uri.parse("package:" + context.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                startActivityForResultOn(ctx, intent, requestCode);
                return false;
            }
        } else {
            throw new IllegalArgumentException("unsupported special permission.");
        }
        return true;
    }

}
