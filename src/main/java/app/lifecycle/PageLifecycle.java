/*
 * Lifecycle callbacks a page implements, from onCreate through onStop, then release.
 */
package app.lifecycle;

public interface PageLifecycle {
  void onCreate();
  void onStart();
  void onResume();
  void onPause();
  void onStop();
  void release();
}
