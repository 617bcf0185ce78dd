/*
 * Shows short full-screen media overlays on top of an Activity's decor view: SVGA animations, a
 * centred image that animates and is removed after three seconds, and a caller's view animated
 * toward a target point. Non-notice requests go into a static queue that playNext drains one item
 * at a time. The FinishCallback of each finished item calls playNext again. Notice requests skip
 * the queue and play at once with no callback. One lazily created instance owns a single reusable
 * SVGAImageView, which is moved into the current activity's decor view for each SVGA play. SVGA
 * data comes from a local file named by VideoDownloader when that file exists, and otherwise from
 * the URL, with a loading dialog shown until the loader answers.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.opensource.svgaplayer.SVGAImageView;
import com.vd.mediaz.R;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.LinkedList;

import annotation.NonNull2;
import app.display.DensityUtils;
import app.ActivityTracker;
import app.AppUtils;
import app.audio.VoicePlayer;
import app.dialog2.LoadingDialog;
import app.log.Logger;
import app.tasks.PlayCallback;
import app.tasks.SvgaDrawable;
import app.tasks.SvgaLoader;
import app.tasks.VideoEntity;
import app.util.VideoDownloader;

public class MediaOverlay {

    /**
     * Queues the URL as a non-notice TYPE_WEB item. A URL containing "svga" goes to the SVGA
     * player and any other URL to the image overlay.
     */
    public static void show(Activity activity, String svgaUrl) {
        showMedia(activity, svgaUrl, 0, false);
    }

    /**
     * Pending non-notice requests. showMedia pushes onto the head and playNext polls the tail, so
     * items play in arrival order. For example, requests A then B leave the list as [B, A], and
     * pollLast returns A first. Each item keeps the activity it was requested from.
     */
    private static final LinkedList<QueueItem> queue = new LinkedList<>();
    /**
     * This is set true when playNext starts and false only once playNext finds the queue empty.
     * While it is true, showMedia only queues non-notice requests; the running chain plays them.
     */
    private static boolean playing = false;

    /**
     * Shared by every SVGA play. It is created on first use from the application context, sized to
     * match the parent and set to one loop, then reparented into whichever decor view plays next.
     * Both load callbacks draw into it and remove it when done.
     */
    private SVGAImageView svgaView;
    /**
     * Created by getInstance on first use. The queue and the playing flag are static and live
     * outside it.
     */
    private static MediaOverlay instance;

    /**
     * An empty URL, an app in the background or a finishing activity drops the request without
     * queueing it. fromNotice plays at once through playItem, outside the queue and without
     * touching playing, so it can overlap a queued item.
     */
    public static void showMedia(Activity activity, String mediaUrl, int type, boolean fromNotice) {
        if (TextUtils.isEmpty(mediaUrl)) {
            return;
        }
        if (!ActivityTracker.isAppForeground() || activity.isFinishing()) {
            return;
        }

        if (fromNotice) {
            getInstance().playItem(new QueueItem(activity, mediaUrl, type));
            return;
        }

            // Every item is enqueued. A request arriving during playback waits for the running
            // chain, which plays it after the current one.
            queue.push(new QueueItem(activity, mediaUrl, type));
            // A chain is started only when none is running. A second chain would poll the same
            // queue and show two queued overlays at once.
            if (!playing) {
                getInstance().playNext();
            }
    }
    /**
     * Empties the queue and clears the flag so the next showMedia starts a fresh chain. An overlay
     * already on screen still finishes, and its callback runs playNext, which plays anything
     * queued after the reset.
     */
    public static void reset() {
        queue.clear();
        playing = false;
    }
    /**
     * Uses the same "svga" substring test as playNext. No FinishCallback is passed, so nothing is
     * started when this item ends.
     */
    private void playItem(QueueItem item) {
        if (item.url.contains("svga")) {
            getInstance().playSvga(item.activity, item.url, null);
        } else {
            getInstance().showImage(item, null);
        }
    }

    private static MediaOverlay getInstance() {
        if (instance == null) {
            instance = new MediaOverlay();
        }
        return instance;
    }

    /**
     * Returns null instead of throwing when the string is not a valid URL, such as a bare path
     * with no scheme. Callers treat null as a failure.
     */
    private static URL toUrl(String svgaUrl) {
        URL url = null;
        try {
            url = new URL(svgaUrl);
        } catch (Exception e) {
            Logger.log("svgaUrlToUrl error!");
        }
        return url;
    }

    /**
     * True from the first playNext of a chain until playNext finds the queue empty.
     */
    public static boolean isPlaying() {
        return playing;
    }

    /**
     * Attaches svgaView to the activity's decor view before loading. A cached file is loaded as a
     * stream through SvgaLoadCallback. Otherwise an unparsable URL removes the view and finishes
     * at once, and a valid URL loads over the network through UrlLoadCallback. In each case
     * svgaView is removed and finishCallback runs when playback ends or loading fails.
     */
    private void playSvga(final Activity activity, String svgaUrl, final FinishCallback finishCallback) {
        Logger.log("svgaUrl", svgaUrl);
        if (activity.isFinishing()) {
            Logger.log("play activity.isFinishing()!");
            finishCallback.onFinish();
            return;
        }
        final ViewGroup rootView = (ViewGroup) (activity.getWindow().getDecorView());
        if (svgaView == null) {
            svgaView = new SVGAImageView(activity.getApplicationContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            svgaView.setLayoutParams(layoutParams);
            svgaView.setLoops(1);
        }
        // addView rejects a child that already has a parent, and the previous parent may be
        // another activity's decor view, so the view is detached first.
        if (svgaView.getParent() instanceof ViewGroup) {
            ((ViewGroup) svgaView.getParent()).removeView(svgaView);
        }
        rootView.addView(svgaView);
        Context context = activity.getApplicationContext();
        SvgaLoader svgaLoader = new SvgaLoader(context);

        String path = VideoDownloader.getSvgaPath(svgaUrl);
        Logger.log("svgaUrl", svgaUrl, "path:" + path);
        // If opening the cached file throws, control falls through to the URL route instead of
        // ending the item.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                try {
                    FileInputStream inputStream = new FileInputStream(file);
                    svgaLoader.load(inputStream, "svga", new SvgaLoadCallback(activity, rootView, finishCallback), true);
                    return;
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }

        // Reached when there is no cached path, the file is absent, or reading it failed.
        URL url = toUrl(svgaUrl);
        if (url == null) {
            Logger.log("svgaUrlToUrl error!");
            rootView.removeView(svgaView);
            if (finishCallback != null) {
                finishCallback.onFinish();
            }
            return;
        }

        Logger.log("url.path:", url.getPath());
        // Only the network route shows the loading dialog. Both onReady and onError of
        // UrlLoadCallback dismiss it.
        LoadingDialog.showLoading(activity);
        svgaLoader.load(url, new UrlLoadCallback(activity, rootView, finishCallback));

    }


    /**
     * Sets playing, takes the oldest item and starts it with a callback that calls playNext again,
     * so the chain advances one item per finish. An empty queue clears the flag and ends the
     * chain. An item with an empty URL is skipped by recursing straight to the next one.
     */
    private void playNext() {
        playing = true;
        if (queue.isEmpty()) {
            playing = false;
            return;
        }
        QueueItem item = queue.pollLast();
        if (item == null || TextUtils.isEmpty(item.url)) {
            playNext();
            return;
        }
        Logger.log("svgaUrl", item.url);
        if (item.url.contains("svga")) {
            getInstance().playSvga(item.activity, item.url, new FinishCallback() {
                @Override
                public void onFinish() {
                    MediaOverlay.this.playNext();
                }
            });
        } else {
            getInstance().showImage(item, new FinishCallback() {
                @Override
                public void onFinish() {
                    MediaOverlay.this.playNext();
                }
            });
        }

    }

    /**
     * Fills a view the caller owns instead of the overlay, with no queue, loading dialog or
     * callback. Load errors leave the view unchanged. The ".svga" test includes the dot, so it is
     * stricter than the "svga" test used elsewhere. Any other URL goes to AppUtils image loading.
     */
    public static void loadMediaInto(Context context, final SVGAImageView view, String mediaUrl) {
        if (context == null || view == null || mediaUrl == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (!mediaUrl.contains(".svga")) {
            AppUtils.loadImageWithClear(context, view, mediaUrl);
            return;
        }

        SvgaLoader svgaLoader = new SvgaLoader(context.getApplicationContext());

        String path = VideoDownloader.getSvgaPath(mediaUrl);
        Logger.log("svgaUrl", mediaUrl, "path:" + path);
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                try {
                    FileInputStream inputStream = new FileInputStream(file);
                    svgaLoader.load(inputStream, "svga", new SvgaLoader.LoadCallback() {
                        @Override
                        public void onReady(@NonNull2 VideoEntity videoEntity) {
                            SvgaDrawable svgaDrawable = new SvgaDrawable(videoEntity);
                            view.setImageDrawable(svgaDrawable);
                            view.startAnimation();
                        }

                        @Override
                        public void onError() {

                        }
                    }, true);
                } catch (Exception e) {
                    Logger.logException(e);
                }
                // Once the cached file exists, this returns even if opening it threw, so the URL
                // route is never tried for that media.
                return;
            }
        }

        // An invalid URL leaves the view as it was.
        URL url = toUrl(mediaUrl);
        if (url == null) {
            return;
        }
        svgaLoader.load(url, new SvgaLoader.LoadCallback() {
            @Override
            public void onReady(@NonNull2 VideoEntity videoEntity) {
                SvgaDrawable svgaDrawable = new SvgaDrawable(videoEntity);
                view.setImageDrawable(svgaDrawable);
                view.startAnimation();
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Handles the local-file route. It keeps the decor view and the FinishCallback from the time
     * of the call, so both an error and the end of playback remove svgaView from that parent and
     * advance the chain through finishWith.
     */
    private class SvgaLoadCallback implements SvgaLoader.LoadCallback {
        private final Activity activity;
        private final ViewGroup decorView;
        private final FinishCallback finishCallback;

        private SvgaLoadCallback(Activity activity, ViewGroup decorView, FinishCallback finishCallback) {
            this.activity = activity;
            this.decorView = decorView;
            this.finishCallback = finishCallback;
        }

        @Override
        public void onReady(@NonNull2 VideoEntity videoEntity) {
            LoadingDialog.dismissLoading(activity);
            SvgaDrawable drawable = new SvgaDrawable(videoEntity);
            svgaView.setImageDrawable(drawable);
            svgaView.startAnimation();
            // The chain moves on only when SvgaPlayCallback.onFinished fires at the end of
            // playback, not when loading completes.
            svgaView.setCallback(new SvgaPlayCallback(this));
        }

        @Override
        public void onError() {
            LoadingDialog.dismissLoading(activity);
            finishWith("onError");

        }

        /**
         * Shared exit for errors and finished playback. The overlay is removed before the callback
         * runs, so the next item starts with svgaView already detached.
         */
        private void finishWith(String message) {
            decorView.removeView(svgaView);
            Logger.log(message);
            if (finishCallback != null) {
                finishCallback.onFinish();
            }
        }

        /**
         * Only onFinished has an effect. Step, repeat and pause events are just logged.
         */
        private class SvgaPlayCallback implements PlayCallback {

            private final SvgaLoadCallback loadCallback;

            private SvgaPlayCallback(SvgaLoadCallback loadCallback) {
                this.loadCallback = loadCallback;
            }

            @Override
            public void onStep(int i, double v) {
                Logger.log("onStep:");
            }

            @Override
            public void onRepeat() {
                Logger.log("onRepeat: ");
            }

            @Override
            public void onFinished() {
                finishWith("onFinished");
            }

            @Override
            public void onPause() {
                Logger.log("onPause: ");
            }
        }
    }

    /**
     * Same flow as SvgaLoadCallback for the network route. The loading dialog shown by playSvga is
     * dismissed both on success and on error.
     */
    private class UrlLoadCallback implements SvgaLoader.LoadCallback {
        private final Activity activity;
        private final ViewGroup decorView;
        private final FinishCallback finishCallback;

        private UrlLoadCallback(Activity activity, ViewGroup decorView, FinishCallback finishCallback) {
            this.activity = activity;
            this.decorView = decorView;
            this.finishCallback = finishCallback;
        }

        @Override
        public void onReady(@NonNull2 VideoEntity videoEntity) {
            LoadingDialog.dismissLoading(activity);
            SvgaDrawable drawable = new SvgaDrawable(videoEntity);
            svgaView.setImageDrawable(drawable);
            svgaView.startAnimation();
            svgaView.setCallback(new UrlPlayCallback(this));
        }

        @Override
        public void onError() {
            LoadingDialog.dismissLoading(activity);
            finishWith("onError");

        }

        private void finishWith(String message) {
            decorView.removeView(svgaView);
            Logger.log(message);
            if (finishCallback != null) {
                finishCallback.onFinish();
            }
        }

        /**
         * As in SvgaPlayCallback, only onFinished ends the item and the other events are just
         * logged.
         */
        private class UrlPlayCallback implements PlayCallback {

            private final UrlLoadCallback loadCallback;

            private UrlPlayCallback(UrlLoadCallback loadCallback) {
                this.loadCallback = loadCallback;
            }

            @Override
            public void onStep(int i, double v) {
                Logger.log("onStep:");
            }

            @Override
            public void onRepeat() {
                Logger.log("onRepeat: ");
            }

            @Override
            public void onFinished() {
                finishWith("onFinished");
            }

            @Override
            public void onPause() {
                Logger.log("onPause: ");
            }
        }
    }


    /**
     * Adds a full-screen FrameLayout holding a 150dp image centred in the decor view, animates it
     * by item type and removes it after a fixed 3000 ms. The animation's own length has no effect
     * on that timing.
     */
    private void showImage(QueueItem item, final FinishCallback finishCallback) {
        final Activity activity = item.activity;
        String url = item.url;
        if (activity.isFinishing()) {
            Logger.log("showImag activity.isFinishing()!");
            finishCallback.onFinish();
            return;
        }
        Logger.log("showImag1!");
        final ViewGroup rootView = (ViewGroup) (activity.getWindow().getDecorView());

        final FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final ImageView imageView = new ImageView(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dpToPx(150), DensityUtils.dpToPx(150));
        layoutParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(layoutParams);

        String path = VideoDownloader.getSvgaPath(url);
        // Uses the same path lookup as the SVGA route, so a cached local file is shown instead of
        // the URL when it exists.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            AppUtils.loadImageCrossFade(activity, imageView, path);
        } else {
            AppUtils.loadImageCrossFade(activity, imageView, url);
        }

        frameLayout.addView(imageView);
        rootView.addView(frameLayout);

        // TYPE_WEB and TYPE_IMAGE each load a different animation resource, and TYPE_IMAGE also
        // starts VoicePlayer on a resource URI of this package. Exceptions here are swallowed, so
        // the removal timer below is still posted.
        try {
            AnimationSet animationSet = null;
            if (item.type == QueueItem.TYPE_WEB) {
                animationSet = (AnimationSet) AnimationUtils.loadAnimation(activity, R.anim.view_scale_center);
            } else if (item.type == QueueItem.TYPE_IMAGE) {
                animationSet = (AnimationSet) AnimationUtils.loadAnimation(activity, R.anim.view_bottom_in_scale_center_top_out);
                VoicePlayer.play("android.resource://" + activity.getPackageName() + "/2131689474", false, null);
            }
            Logger.log("time:" + animationSet.getDuration());
            if (animationSet != null) {
                imageView.startAnimation(animationSet);
            }

        } catch (Exception e) {


        }

        // Posted on imageView, so it runs on the UI thread. The views are cleared and the frame
        // removed before the callback can start the next item.
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.clearViews(imageView);
                rootView.removeView(frameLayout);
                if (finishCallback != null) {
                    finishCallback.onFinish();
                }
                Logger.log("imgFinish!");
            }
        }, 3000);

    }

    /**
     * The view is moved into a new full-screen FrameLayout at (viewX, viewY) with its current
     * measured size, animated by type, then removed after a delay. The view must have no parent,
     * since addView rejects one that does.
     */
    public static void animateView(final Activity activity, final View view, int viewX, int viewY, int targetX, int targetY, int type, final FinishCallback finishCallback) {
        if (activity == null || activity.isFinishing() || view == null) {
            Logger.log("showImag activity.isFinishing()!");
            if (finishCallback != null) {
                finishCallback.onFinish();
            }
            return;
        }

        // These are the laid-out size. They read 0 for a view that has not been measured yet,
        // which would make the copy zero-sized.
        final int width = view.getWidth();
        final int height = view.getHeight();

        final ViewGroup rootView = (ViewGroup) (activity.getWindow().getDecorView());
        final FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = viewX;
        params.topMargin = viewY;
        view.setLayoutParams(params);
        frameLayout.addView(view);
        rootView.addView(frameLayout);

        AnimationSet animationSet = null;
        int time = 0;
        // The default hold is 2500 ms. Only type 0 builds an animation and shortens the hold.
        try {
            time = 2500;
            if (type == 0) {

                animationSet = new AnimationSet(true);
                // First phase, from 0 to 700 ms: grows to twice the size, with the pivot at the
                // view's own top-left corner.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1, 2, 1, 2, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                scaleAnimation.setDuration(700);
                scaleAnimation.setStartOffset(0);
                animationSet.addAnimation(scaleAnimation);

                // Second phase, from 700 to 1500 ms: shrinks to one tenth of the size while the
                // translation below runs.
                ScaleAnimation scaleAnimation2 = new ScaleAnimation(1, 0.1f, 1, 0.1f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                scaleAnimation2.setDuration(800);
                scaleAnimation2.setStartOffset(700);
                animationSet.addAnimation(scaleAnimation2);

                // The move stops short of the target by an eighth of targetX plus a tenth of the
                // width. For example, targetX 800, viewX 100 and width 100 give 800 - 100 - (100 +
                // 10) = 590 px. The vertical move overshoots by 10dp.
                int offsetX = targetX - viewX - (targetX / 8 + (int) (width * 0.1f));
                int offsetY = (targetY - viewY) + DensityUtils.dpToPx(10);
                TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, offsetX, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, offsetY);
                translateAnimation.setDuration(800);
                translateAnimation.setStartOffset(700);
                animationSet.addAnimation(translateAnimation);
                // 1500 ms equals 700 + 800, the end of the second phase, so cleanup runs as the
                // animation ends.
                time = 1500;
                VoicePlayer.play("android.resource://" + activity.getPackageName() + "/2131689473", false, null);
            }


            Logger.log("time:" + animationSet.getDuration());
            if (animationSet != null) {
                view.startAnimation(animationSet);
            }

        } catch (Exception e) {


        }

        int delay = time;

        // clearAnimation stops anything still running before the view is cleared and its frame
        // removed. The callback runs last.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.clearAnimation();
                AppUtils.clearViews(view);
                rootView.removeView(frameLayout);
                if (finishCallback != null) {
                    finishCallback.onFinish();
                }
                Logger.log("imgFinish!");
            }
        }, delay);

    }

    /**
     * Invoked when an overlay is removed or cannot be shown. playNext uses it to start the next
     * queued item.
     */
    public interface FinishCallback {

        void onFinish();
    }

    /**
     * One overlay request. type selects the image animation and is not read on the SVGA route.
     */
    public static class QueueItem {

        public Activity activity;
        public String url;
        public int type = TYPE_WEB;

        public static final int TYPE_WEB = 0;
        public static final int TYPE_IMAGE = 1;

        public QueueItem(Activity act, String url, int type) {
            this.activity = act;
            this.url = url;
            this.type = type;
        }
    }


}
