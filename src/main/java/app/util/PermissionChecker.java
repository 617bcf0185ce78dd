/*
 * Checks fixed groups of runtime permissions for an activity: storage alone, storage with camera,
 * and storage, camera and audio recording. Each check returns PermissionHelper's answer for its
 * group and shows the shared permission toast when that answer is false.
 */
package app.util;

import android.Manifest;
import android.app.Activity;

import app.AppUtils;
import app.permission.PermissionHelper;

public class PermissionChecker {

    public static String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE};//存储权限
    public static String[] storageCameraPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};//存储和相机权限
    /**
     * The widest group: the storage-and-camera pair plus audio recording.
     */
    public static String[] mediaPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO};

    public static boolean checkStoragePermission(Activity activity) {
        boolean has = PermissionHelper.checkPermissions(activity, storagePermissions);
        if (!has) AppUtils.showPermissionToast();
        return has;
    }

    public static boolean checkStorageCameraPermission(Activity activity) {
        boolean has = PermissionHelper.checkPermissions(activity, storageCameraPermissions);
        if (!has) AppUtils.showPermissionToast();
        return has;
    }

    public static boolean checkMediaPermission(Activity activity) {
        boolean has = PermissionHelper.checkPermissions(activity, mediaPermissions);
        if (!has) AppUtils.showPermissionToast();
        return has;
    }
}
