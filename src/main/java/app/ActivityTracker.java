/*
 * Tracks which activities of an Android app are alive and whether the app is in the foreground,
 * driven by the lifecycle callbacks that registerLifecycleCallbacks installs for an instance.
 * Creation and destruction add and remove entries in the ActivityStack list. Start and stop adjust
 * a per-instance started count and the static foreground flag, and notify the static listener when
 * the app comes to the foreground or the count reaches zero. Static helpers read this shared
 * state: the current activity falls back to the newest list entry, and class checks scan the list.
 */
package app;

import app.log.Logger;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ActivityTracker {
  private static ActivityTracker instance;
  /**
   * Number of started but not yet stopped activities; it rises in onActivityStarted and falls in
   * onActivityStopped, and a value of zero or below marks the app as backgrounded. It is held on
   * the instance, unlike the other fields, which are static.
   */
  private int activityCount = 0;
  /**
   * Set true on every start and false once the started count drops to zero or below; the start
   * path tells the listener only when it goes from false to true.
   */
  private static boolean foreground;
  private static ForegroundListener listener;
  /**
   * Last started activity, cleared when that same activity stops; while it is null,
   * getCurrentActivity falls back to the top of the stack.
   */
  private static Activity currentActivity;

  /**
   * Receives foreground changes plus create and destroy events carrying the activity's simple
   * class name; only one listener is held, and setListener replaces it.
   */
  public interface ForegroundListener {
    void onForegroundChanged(boolean isForeground);
    void onEvent(String event, String activityName);
  }

  private ActivityTracker() {}

    public static ForegroundListener getListener() {
        return listener;
    }

    /**
     * Returns its argument unchanged so the call can be used inline.
     */
    public static Activity setCurrentActivity(Activity currentActivity1) {
        currentActivity = currentActivity1;
        return currentActivity1;
    }

    public static int getActivityCount(ActivityTracker instance) {
        return instance.activityCount;
    }

    /**
     * Post-increment returns the count before the change, e.g. 0 when the first activity starts
     * while the field becomes 1.
     */
    public static int incrementActivityCount(ActivityTracker instance) {
        return instance.activityCount++;
    }

    /**
     * Also returns the count before the change, so callers read the new value through
     * getActivityCount.
     */
    public static int decrementActivityCount(ActivityTracker instance) {
        return instance.activityCount--;
    }

    public static void exitApp() {
        ActivityStack.exitApp();
    }

    public static boolean isForeground() {
        return foreground;
    }

    public static boolean setForeground(boolean foreground1) {
        foreground = foreground1;
        return foreground1;
    }

    /**
     * Activity栈
     */
    public static class ActivityStack {
        /**
         * Ordered oldest first: addLast appends on creation, so the last element is the most
         * recently created activity still alive.
         */
        private static final LinkedList<Activity> activities = new LinkedList<>();

        private ActivityStack() {
        }

        public static void addActivity(Activity activity) {
            addActivityInternal(activity);
        }

        public static void exitApp() {
            killProcess();
        }

        public static void removeActivity(Activity activity) {
            removeActivityInternal(activity);
        }

        public static Activity getTopActivity() {
            return getLastActivity();
        }

        public static boolean isActivityExist(Class cls) {
            return containsActivityClass(cls);
        }

        /**
         * 关闭所有Activity并杀掉应用进程
         */
        private static void killProcess() {
            synchronized (ActivityStack.class) {
                // Iterates over a copy so that entries removed from the shared list while
                // activities close cannot disturb the loop.
                List<Activity> reserved = new LinkedList<>(activities);
                if (!reserved.isEmpty()) {
                    for (Activity activity : reserved) {
                        if ((null == activity) || activity.isFinishing()) {
                            continue;
                        }
                        activity.finish();
                    }
                    reserved.clear();
                }
                // finish() only asks each activity to close, so their destroy callbacks may not
                // run before the process is killed here.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }

        public static void finishOthers(Class clazz) {
            finishActivitiesExcept(clazz);
        }

        public static void finishAll() {
            finishAllActivities();
        }

        /**
         * 添加Activity
         *
         * @param activity 当前Activity
         */
        private static void addActivityInternal(Activity activity) {
            synchronized (ActivityStack.class) {
                Logger.info("Logutil_i", "开启:" + "(" + activity.getClass().getSimpleName() + ".java" + ":" + 80 + ")");
                activities.addLast(activity);
            }
        }

        private static void finishAllActivities() {
            synchronized (ActivityStack.class) {
                // Works on a copy again; unlike the other loops, entries are not checked for null
                // or isFinishing before finish().
                List<Activity> reserved = new LinkedList<>(activities);
                for (Activity activity : reserved) {
                    activity.finish();
                }
                reserved.clear();
            }
        }

        /**
         * 移除当前Activity
         *
         * @param activity 当前Activity
         */
        private static void removeActivityInternal(Activity activity) {
            synchronized (ActivityStack.class) {
                Logger.info("Logutil_i", "移除:" + "(" + activity.getClass().getSimpleName() + ".java" + ":" + 80 + ")");
                // remove matches with equals and drops only the first match; an activity not in
                // the list leaves it unchanged.
                activities.remove(activity);
            }
        }

        /**
         * 关闭除了参数cls，其他的所有的Activity
         *
         * @param cls 保留的Activity类
         */
        private static void finishActivitiesExcept(Class<? extends Activity> cls) {
            synchronized (ActivityStack.class) {
                List<Activity> reserved = new LinkedList<>(activities);
                if (!reserved.isEmpty()) {
                    for (Activity activity : reserved) {
                        if (null == activity) continue;
                        // Compares the exact runtime class, so subclasses of cls are still
                        // finished.
                        if (activity.getClass().equals(cls)) continue;
                        if (activity.isFinishing()) continue;
                        activity.finish();
                    }
                }
                reserved.clear();
            }
        }

        /**
         * 获取最后一个Activity
         */
        private static Activity getLastActivity() {
            // getLast throws NoSuchElementException on an empty list; getCurrentActivity catches
            // it and returns null.
            Activity last = activities.getLast();
            return last;
        }

        /**
         * 判断栈中是否存在该类的Activity（按类的简单名比较）
         *
         * @param cls Activity类
         */
        private static boolean containsActivityClass(Class<? extends Activity> cls) {
            // Matches on simple names only, so classes with the same simple name in different
            // packages count as equal; the scan stops at the first match.
            Boolean result = false;
            Iterator<Activity> iter = activities.iterator();
            while (iter.hasNext()) {
                Activity activity = iter.next();
                if (activity.getClass().getSimpleName().equals(cls.getSimpleName())) {
                    result = true;
                    break;
                }
            }
            return result;
        }
    }

    public static ActivityTracker getInstance() {
        synchronized (ActivityTracker.class) {
            // Lazy creation under the class lock, so concurrent first calls share one instance.
            if (instance == null) {
                instance = new ActivityTracker();
            }
            return instance;
        }
    }

    public static void finishAllActivities() {
        ActivityTracker.ActivityStack.finishAll();
    }

    public static void finishAllExcept(Class<? extends Activity> cls) {
        ActivityTracker.ActivityStack.finishOthers(cls);
    }

    /**
     * 该类的Activity是否已打开
     * @param cls Activity类
     * @return 栈中存在时为true
     */
    public static boolean isActivityOpen(Class<? extends Activity> cls){
        return ActivityStack.isActivityExist(cls);
    }
    public static boolean isAppForeground(){
        return foreground;
    }
    public static Activity getCurrentActivity() {
        try {
            // Prefers the last started activity; when none is set the newest created one is
            // returned, and an empty stack yields null through the catch.
            return currentActivity != null ? currentActivity : ActivityStack.getTopActivity();
        }catch (Throwable throwable){
            return null;
        }
    }

    /**
     * 是否是当前显示的Activity
     * @param cls Activity类
     * @return 当前Activity属于该类时为true
     */
    public static boolean isCurrentActivity(Class<? extends Activity> cls){
        Activity current = getCurrentActivity();
        // Compares fully qualified names, unlike isActivityOpen, which compares simple names.
        return current != null && current.getClass().getName().equals(cls.getName());
    }
    public static void setListener(ForegroundListener foregroundListener) {
        listener = foregroundListener;
    }

    /**
     * Applies the same steps as the start callback directly to this instance: the listener fires
     * only on a change from background to foreground.
     */
    public void handleActivityStarted(Activity activity) {
        currentActivity = activity;
        activityCount++;
        boolean wasForeground = foreground;
        foreground = true;
        if (listener != null && !wasForeground) {
            listener.onForegroundChanged(foreground);
        }
    }

    public void registerLifecycleCallbacks(Application application) {
        // The callbacks reach this instance's count through ActivityTracker.this, while the
        // current activity, flag and listener they touch are static and shared.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {

                ActivityStack.addActivity(activity);
                if (ActivityTracker.getListener() != null) {
                    ActivityTracker.getListener().onEvent("onCreated", activity.getClass().getSimpleName());
                }

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                ActivityTracker.setCurrentActivity(activity);
                // The returned old count is unused; only the increment matters.
                ActivityTracker.incrementActivityCount(ActivityTracker.this);
                boolean wasForeground = ActivityTracker.isForeground();
                ActivityTracker.setForeground(true);
                // The flag is read before it is set so only the first start after being
                // backgrounded notifies, e.g. A starts then B starts gives one call with true.
                if (ActivityTracker.getListener() != null && !wasForeground) {
                    ActivityTracker.getListener().onForegroundChanged(ActivityTracker.isForeground());
                }
            }


            @Override
            public void onActivityResumed(@NonNull Activity activity) {


            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // Clears the current activity only when it is the one that stopped: going back
                // from B to A starts A before B stops, and A stays current.
                if (currentActivity == activity) {
                    ActivityTracker.setCurrentActivity(null);
                }
                ActivityTracker.decrementActivityCount(ActivityTracker.this);
                // The <= test also catches a negative count, and every stop that leaves the count
                // at or below zero notifies false, with no check of the previous flag.
                if (ActivityTracker.getActivityCount(ActivityTracker.this) <= 0) {
                    ActivityTracker.setForeground(false);
                    if (ActivityTracker.getListener() != null) {
                        ActivityTracker.getListener().onForegroundChanged(ActivityTracker.isForeground());
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Removes the entry however the activity was closed, whether through this class or
                // not.
                ActivityStack.removeActivity(activity);
                if (ActivityTracker.getListener() != null) {
                    ActivityTracker.getListener().onEvent("onDestroyed", activity.getClass().getSimpleName());
                }


            }
        });
    }


}
