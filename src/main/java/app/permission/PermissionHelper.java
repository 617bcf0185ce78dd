/*
 * Checks runtime permissions and requests those not yet granted. checkPermission reports one
 * denied name, getDeniedPermissions gathers these into a list, and the checkPermissions overloads
 * pass a non-empty list to ActivityCompat.requestPermissions. They then return false, so the
 * caller waits for the activity's result callback, where onRequestPermissionsResult reads the
 * grants and can open the app details settings. The index-based methods map positions into the
 * shared PERMISSIONS array.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    //需要申请的权限
    public static String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO};

    /**
     * Used by requestPermissions and by the array overload of checkPermissions; the varargs
     * overload takes its own request code.
     */
    public static final int REQUEST_CODE = 99;

    /**
     * 检测某个权限开没开
     *
     * @param context    检测对象
     * @param permission 需要检测的权限
     * @return 如果没打开这权限，返回有效的权限名称，否则返回null
     */
    @Nullable
    public static String checkPermission(@NonNull Context context, @NonNull String permission) {
        // The grant is checked against the application context rather than the passed context.
        final boolean allowed = ContextCompat.checkSelfPermission(context.getApplicationContext(), permission)
                == PackageManager.PERMISSION_GRANTED;
        return allowed ? null : permission;
    }

    /**
     * 检测所有权限，返回没打开的权限列表
     *
     * @param context     检测对象
     * @param permissions 需要检测的多个权限
     * @return 没有打开的权限列表
     */
    public static boolean hasPermission(Context context, String permission) {
        // True only when checkPermission returns null, meaning the permission is granted.
        return checkPermission(context, permission) == null;
    }

    @NonNull
    private static List<String> getDeniedPermissions(@NonNull Context context,
                                                     @NonNull String[] permissions) {
        // Keeps the input order, including duplicates. An empty array gives an empty list.
        List<String> deniedList = new ArrayList<>();
        for (String permission : permissions) {
            String deniedPermission = checkPermission(context, permission);
            if (deniedPermission != null) {
                deniedList.add(deniedPermission);
            }
        }
        return deniedList;
    }

    /**
     * 请求权限
     *
     * @param activity 发起请求的界面
     * @param permis   权限的名称
     */
    public static void requestPermissions(@NonNull Activity activity, @NonNull List<String> permis) {
        // An empty list sends no request, so no result callback follows.
        if (!permis.isEmpty()) {
            //转变成String[]
            String[] deniedPermissionArray = permis.toArray(new String[permis.size()]);
            ActivityCompat.requestPermissions(activity, deniedPermissionArray, REQUEST_CODE);
        }
    }

    /**
     * 检查权限
     *
     * @param permissionPosition 需要检测的权限索引（写入数组）
     * @return 所有权限都有返回true
     */
    public static boolean checkPermissionsByIndex(Activity activity, int[] permissionPosition) {
        // Each index must lie within PERMISSIONS or ArrayIndexOutOfBoundsException is thrown.
        // Example: {0, 2} checks write storage and record audio.
        String[] permissions = new String[permissionPosition.length];
        for (int i = 0; i < permissionPosition.length; i++) {
            permissions[i] = PERMISSIONS[permissionPosition[i]];
        }
        return checkPermissions(activity, permissions);
    }

    /**
     * 检查权限，返回操作结果
     *
     * @param permissions 权限信息
     * @return 所有权限都有返回true
     */
    public static boolean checkPermissions(Activity activity, String[] permissions) {
        // Null or empty input counts as all granted and requests nothing.
        if (permissions == null || permissions.length == 0) {
            Log.i("Logutil_i", "setQuanxian: 你玩我呢！");
            return true;
        }
        //Android6.0以上才需要申请动态权限，否则只需要manifest里边申请就行了
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below API 23 this is skipped and the result is true, because permissions are granted
            // at install.
            List<String> deniedPermissions = getDeniedPermissions(activity, permissions);
            if (!deniedPermissions.isEmpty()) {
                requestPermissions(activity, deniedPermissions);
                // false means a request dialog was started; the answer arrives in the activity's
                // result callback with REQUEST_CODE 99.
                return false;
            }
        }
        return true;
    }

    /**
     * Like checkPermissions, with the request code that the activity's result callback checks.
     */
    public static boolean checkPermissions(Activity activity, int requestCode, String... permissions) {
        // An empty varargs list gives an empty denied list, so the result is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> deniedPermissions = getDeniedPermissions(activity, permissions);
            if (!deniedPermissions.isEmpty()) {
                ActivityCompat.requestPermissions(activity, deniedPermissions.toArray(new String[0]), requestCode);
                return false;
            }
        }
        return true;
    }

    /**
     * For the activity's permission result: true when every requested permission was granted.
     * Otherwise, with showSettingsOnDeny, opens the app settings where they can be switched on.
     */
    public static boolean onRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults, boolean showSettingsOnDeny) {
        // A null or empty grantResults counts as denied. One non-granted entry is enough for
        // false, for example {GRANTED, DENIED} gives false.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        if (!granted && showSettingsOnDeny) {
            openAppSettings(activity);
        }
        return granted;
    }

    /**
     * Instance method, so it needs a PermissionHelper object. An index at or past the array length
     * leaves that slot null instead of throwing, while a negative index throws. Nothing is
     * requested; only the denied names are returned.
     */
    public List<String> getPermissionsByIndex(Context activity, int[] permissionPosition) {
        String[] permissions = new String[permissionPosition.length];
        for (int i = 0; i < permissionPosition.length; i++) {
            if (permissionPosition[i] < PermissionHelper.PERMISSIONS.length) {
                permissions[i] = PermissionHelper.PERMISSIONS[permissionPosition[i]];
            }
        }
        return PermissionHelper.getDeniedPermissions(activity, permissions);
    }

    /**
     * Single-permission wrapper around checkPermissions, which requests the permission if it is
     * missing.
     */
    public static boolean checkPermission(Activity activity, String permission) {
        String[] permissions = new String[1];
        permissions[0] = permission;
        return checkPermissions(activity, permissions);
    }

    /**
     * Opens this app's details page in system settings. NEW_TASK lets a non-Activity context start
     * it.
     */
    public static void openAppSettings(Context context) {
        //跳转应用详情页
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

}
