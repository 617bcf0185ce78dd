/*
 * Holds one static flag, shared process-wide, that starts out false.
 */
package com.example.moliao.rongyun;

/**
 * 推送回调：needUpdate 在华为推送服务需要升级时置位，ChatManager.resolvePushUpdate 在前台页面处理它。
 */
public class SealNotificationReceiver {
    public static boolean needUpdate = false;
}
