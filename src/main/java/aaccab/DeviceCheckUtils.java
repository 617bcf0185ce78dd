/*
 * Each check method asks PermissionHelper.checkPermissions about one fixed permission set from the
 * arrays below, passing the activity and an integer argument. When the answer is false it shows
 * the shared permission toast. It returns that same boolean so a caller can stop before starting a
 * pick, capture or crop.
 */
package aaccab;

import app.AppUtils;
import app.permission.PermissionHelper;

import android.Manifest;
import android.app.Activity;

public class DeviceCheckUtils {
    /**
     * The arrays are public and not final, so reassigning or editing one changes what every later
     * call of the matching check asks for.
     */
    public static String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static String[] storageAndCameraPermissions =
            {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    public static String[] storageCameraAndAudioPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
    };
    public static String[] storageAndAudioPermissions =
            {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO};

    /**
     * Asks for storage alone; MediaPickerHelper calls it before choosing a cover and before
     * cropping.
     */
    public static boolean checkStorage(Activity activity) {
        boolean result = PermissionHelper.checkPermissions(activity, 2, storagePermissions);
        if (!result) AppUtils.showPermissionToast();
        return result;
    }

    public static boolean checkStorageAndCamera(Activity activity) {
        boolean result = PermissionHelper.checkPermissions(activity, 3, storageAndCameraPermissions);
        if (!result) AppUtils.showPermissionToast();
        return result;
    }

    public static boolean checkStorageAndAudio(Activity activity) {
        boolean result = PermissionHelper.checkPermissions(activity, 4, storageAndAudioPermissions);
        if (!result) AppUtils.showPermissionToast();
        return result;
    }

    public static boolean checkStorageCameraAndAudio(Activity activity) {
        boolean result = PermissionHelper.checkPermissions(activity, 4, storageCameraAndAudioPermissions);
        if (!result) AppUtils.showPermissionToast();
        return result;
    }
}
