package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.moliao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A user's profile: another user's page offers follow, chat and call; only my own id opens my own page. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailsActivityTest extends ScreenTestSupport {

    private static UserDetailsActivity open(String targetId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailsActivity.class).putExtra("targetId", targetId);
        return Robolectric.buildActivity(UserDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void otherUsersProfileFollows() {
        String other = signIn("13800000111");
        signIn("13800000112");
        UserDetailsActivity screen = open(other);
        TextView follow = screen.findViewById(R.id.tvContent);
        waitFor(() -> follow.getText().length() > 0);
        assertEquals(screen.getString(R.string.aml_str_add_follow), follow.getText().toString());
        tap(follow);
        waitFor(() -> screen.getString(R.string.aml_str_followed).contentEquals(follow.getText()));
        assertEquals(screen.getString(R.string.aml_str_followed), follow.getText().toString());
    }

    @Test
    public void onlyMyOwnIdIsMyPage() {
        String me = signIn("13800000113");
        assertEquals(View.VISIBLE, open("9" + me).findViewById(R.id.layoutBottom).getVisibility());
        UserDetailsActivity mine = open(me);
        assertEquals(View.GONE, mine.findViewById(R.id.layoutBottom).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tvRight).getVisibility());
    }
}
