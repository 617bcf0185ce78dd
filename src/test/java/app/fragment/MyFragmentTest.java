package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.StartSupport;
import com.example.moliao.activity.PublicWebViewActivity;
import com.example.moliao.webMethod.PublicJsInteration;
import com.vd.baselibrary.widget.scollpage.NoScrollViewPager;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ActivityTracker;
import app.api.ApiClient;
import app.dialog.ShareDialog;
import app.dialog.TaskProgressDialog;
import app.session.UserSession;

/** The "my" tab: the profile summary, its reload, the banner, the entries to the sub-pages, the task centre and task progress. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest extends PageTestSupport {

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void showsMyProfileAndReloadsIt() throws Exception {
        String me = account("13800000401", "阿宁", 1);
        // Added before the page is hosted, so the first load returns the banner.
        server.addBanner(1, "新人福利", server.baseUrl() + "h5/welfare.html");
        MyFragment my = new MyFragment();
        host(my);
        TextView name = my.getView().findViewById(com.vd.mediaz.R.id.tvName);
        waitFor(() -> name.getText().toString().equals("阿宁"));
        assertEquals("阿宁", name.getText().toString());
        assertEquals(my.getString(R.string.aml_str_format_id, me), ((TextView) my.getView().findViewById(R.id.tvID)).getText().toString());
        // The first entry of the counts row is the following count.
        assertEquals("关注", texts(my.getView().findViewById(R.id.vertical1), com.vd.mediaz.R.id.tvName).get(0));
        // The promotion banner shows; a tap opens its page under its title.
        waitFor(() -> my.getView().findViewById(R.id.layoutBanner).getVisibility() == View.VISIBLE);
        Banner<?, ?> banner = my.getView().findViewById(R.id.myBanner);
        // Child 0 of ViewPager2 is its internal RecyclerView, whose children are the banner pages.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        waitFor(() -> pages.getChildCount() > 0);
        tap(pages.getChildAt(0));
        Intent web = shadowOf(my.getActivity()).getNextStartedActivity();
        assertEquals(PublicWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getExtras().toString().contains("新人福利"));

        // Another screen changes the nickname and posts RELOAD_MY_INFO.
        ApiClient.getService().updateUserBasicInfo("宁宁", "1995-05-05", "", "", "", "", "", "", "").blockingFirst();
        // The page reloads only on this event; the server change alone does not reach it.
        EventBus.getDefault().post("RELOAD_MY_INFO");
        waitFor(() -> name.getText().toString().equals("宁宁"));
        assertEquals("宁宁", name.getText().toString());
        StartSupport.screenshot(my.getActivity().getWindow().getDecorView(), "my_page");

        tap(my.getView().findViewById(R.id.tvMyGuard));
        Intent next = shadowOf(my.getActivity()).getNextStartedActivity();
        assertEquals("com.example.moliao.activity.MyGuardActivity", next.getComponent().getClassName());
    }

    /** The task centre web page: its "complete profile" task opens the editor, its share opens the sheet, "text tab" closes it. */
    @Test
    public void taskCentrePageRunsItsTasksAndShares() {
        account("13800000411", "阿青", 1);
        MyFragment my = new MyFragment();
        host(my);
        TextView name = my.getView().findViewById(com.vd.mediaz.R.id.tvName);
        waitFor(() -> name.getText().toString().equals("阿青"));
        tap(my.getView().findViewById(R.id.tvTask));
        Intent next = shadowOf(my.getActivity()).getNextStartedActivity();
        PublicWebViewActivity page = Robolectric.buildActivity(PublicWebViewActivity.class, next).setup().get();
        WebView web = page.findViewById(R.id.common_webview);
        // The task page is loaded with the session id as its token query.
        assertEquals(server.baseUrl() + "h5/task.html?token=" + UserSession.getSessionId(), shadowOf(web).getLastLoadedUrl());

        // What the page's script calls on the bridge.
        PublicJsInteration js = (PublicJsInteration) shadowOf(web).getJavascriptInterface("JsInteration");
        js.taskClick(2);
        assertEquals("com.example.moliao.activity.MyEditActivity", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        js.ShareWq("来聊天", "做任务领奖励", server.baseUrl() + "invite", "");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        js.taskClick(3);
        // Idled so the finish requested by taskClick(3) is processed.
        idle();
        assertTrue(page.isFinishing());
    }

    /** A woman's first look at the tab today shows her task progress; its button runs the first unfinished task. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void taskProgressRunsTheFirstUnfinishedTask() throws Exception {
        account("13800000421", "小静", 2);
        ActivityTracker.getInstance().registerLifecycleCallbacks(RuntimeEnvironment.getApplication());   // as the app's start does
        MyFragment my = new MyFragment();
        // A blank first page keeps MyFragment off screen until setCurrentItem(1), which counts as
        // the first look at the tab.
        NoScrollViewPager tabs = host(new Fragment(), my);
        TextView name = my.getView().findViewById(com.vd.mediaz.R.id.tvName);
        waitFor(() -> name.getText().toString().equals("小静"));
        tabs.setCurrentItem(1);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TaskProgressDialog);
        Dialog progress = ShadowDialog.getLatestDialog();
        TextView go = progress.findViewById(R.id.tvSure);
        assertEquals("Complete your profile", go.getText().toString());
        // No task is done yet: the first step is not drawn as done with its reward.
        RecyclerView steps = progress.findViewById(R.id.recyclerView);
        // A fixed 1080 × 400 measure and layout makes the list bind its first row; otherwise
        // findViewHolderForAdapterPosition returns null.
        steps.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        steps.layout(0, 0, 1080, 400);
        assertEquals(View.GONE, steps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvMoney).getVisibility());
        StartSupport.screenshot(progress.getWindow().getDecorView(), "task_progress_dialog");

        tap(go);
        assertFalse(progress.isShowing());
        List<String> started = new ArrayList<>();
        // Drains every recorded start, in the order the shadow returns them.
        for (Intent i; (i = shadowOf(my.getActivity()).getNextStartedActivity()) != null; ) started.add(i.getComponent().getClassName());
        // newest first: the main screen is restored, then the profile editor opens over it
        assertEquals(Arrays.asList("com.example.moliao.activity.MyEditActivity", "com.example.moliao.activity.MainActivity"), started);
    }

    /** A man without the real-person check is asked for it on his first look at the tab today. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void manWithoutTheRealPersonCheckIsAskedForIt() throws Exception {
        account("13800000430", "小云", 2);   // the day's prompt is marked per user id, and ids restart with each server: he is not the other tests' 100001
        account("13800000431", "阿强", 1);
        MyFragment my = new MyFragment();
        NoScrollViewPager tabs = host(new Fragment(), my);
        TextView name = my.getView().findViewById(com.vd.mediaz.R.id.tvName);
        waitFor(() -> name.getText().toString().equals("阿强"));
        tabs.setCurrentItem(1);
        // Read right after the tab change with no waitFor, so the tip must show synchronously.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(my.getString(R.string.aml_str_auth_man_tip), ((TextView) tip.findViewById(R.id.tvMsg)).getText().toString());
        StartSupport.screenshot(tip.getWindow().getDecorView(), "auth_man_tip");
    }
}
