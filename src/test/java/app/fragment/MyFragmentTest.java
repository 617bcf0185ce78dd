package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.moliao.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiClient;

/** The "my" tab: the profile summary from the server, its reload, and the entries to the sub-pages. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest extends PageTestSupport {

    @Test
    public void showsMyProfileAndReloadsIt() {
        String me = account("13800000401", "阿宁", 1);
        MyFragment my = new MyFragment();
        host(my);
        TextView name = my.getView().findViewById(com.vd.mediaz.R.id.tvName);
        waitFor(() -> name.getText().toString().equals("阿宁"));
        assertEquals("阿宁", name.getText().toString());
        assertEquals(my.getString(R.string.aml_str_format_id, me), ((TextView) my.getView().findViewById(R.id.tvID)).getText().toString());
        assertEquals("关注", texts(my.getView().findViewById(R.id.vertical1), com.vd.mediaz.R.id.tvName).get(0));
        // No banners are configured on the server: the banner stays hidden.
        assertEquals(View.GONE, my.getView().findViewById(R.id.layoutBanner).getVisibility());

        // Another screen changes the nickname and posts RELOAD_MY_INFO.
        ApiClient.getService().updateUserBasicInfo("宁宁", "1995-05-05", "", "", "", "", "", "", "").blockingFirst();
        EventBus.getDefault().post("RELOAD_MY_INFO");
        waitFor(() -> name.getText().toString().equals("宁宁"));
        assertEquals("宁宁", name.getText().toString());

        tap(my.getView().findViewById(R.id.tvMyGuard));
        Intent next = shadowOf(my.getActivity()).getNextStartedActivity();
        assertEquals("com.example.moliao.activity.MyGuardActivity", next.getComponent().getClassName());
    }
}
