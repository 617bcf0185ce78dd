/*
 * Drives the profile editors and the album against the test server, checking each result both on
 * screen and through the api. The edit screen opens sub-pickers for a result; each test builds the
 * sub-screen from the captured intent and feeds its result code and intent back by hand, as the
 * platform would. Saving finishes the screen and shows the change-finished toast. One test swaps
 * RxJava's io scheduler for a TestScheduler to hold requests back, and restores it afterwards.
 */
package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.model.moliao.LoveAllEntity;
import com.example.moliao.model.moliao.MyMainEntity;
import com.example.moliao.StartSupport;
import com.vd.baselibrary.base.RecyclerViewz;
import com.vd.mediaz.activity.ChooseActivity;
import com.vd.mediaz.bean.MediaBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import aaccab.MediaPickerHelper;
import app.dialog.SureEditDialog;
import app.session.UserSession;

/** Jobs 1, 2, 7: the profile editors and the album. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest extends Screens1Support {

    @Test
    public void editNicknameThenSaveAndAskBeforeLeavingUnsaved() {
        signIn("13800000001", 1);
        MyEditActivity edit = Robolectric.buildActivity(MyEditActivity.class).setup().get();
        tap(edit.findViewById(R.id.layoutNickName));
        // The nickname editor is started for a result; its intent is captured so that screen can
        // be built from it and its reply returned to the same request.
        Intent toName = shadowOf(edit).getNextStartedActivityForResult().intent;
        EditNickNameActivity name = Robolectric.buildActivity(EditNickNameActivity.class, toName).setup().get();
        ((EditText) name.findViewById(R.id.etName)).setText("Neo");
        tap(name.findViewById(R.id.right_click_region_a));
        // The editor replies with result code 2, and that same code is passed back to the edit
        // screen.
        assertEquals(2, shadowOf(name).getResultCode());
        shadowOf(edit).receiveResult(toName, 2, shadowOf(name).getResultIntent());
        assertEquals("Neo", ((TextView) edit.findViewById(R.id.layoutNickName).findViewById(R.id.tvValue)).getText().toString());

        // Leaving with an unsaved change brings up the confirmation dialog; dismissing it keeps
        // the screen open, so the save below still applies.
        tap(edit.findViewById(R.id.nav_left_region));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SureEditDialog);
        ShadowDialog.getLatestDialog().dismiss();

        tap(edit.findViewById(R.id.right_click_region_a));
        assertTrue(waitFor(edit::isFinishing));
        assertEquals(edit.getString(R.string.aml_tip_change_finish), ShadowToast.getTextOfLatestToast());
        // After saving, the server's profile holds the new nickname.
        assertEquals("Neo", api.getMyMain().blockingFirst().getData().getNickname());
    }

    /** Interests (sport) and heart types: the ones ticked are saved, and the profile holds them. */
    @Test
    public void tickedInterestsAndHeartTypesAreSaved() {
        signIn("13800000002", 1);
        MyEditActivity edit = Robolectric.buildActivity(MyEditActivity.class).setup().get();
        RecyclerView loves = edit.findViewById(R.id.recyclerViewLove);
        // The first interest item opens PublicSelectActivity, which must show four rows before any
        // are ticked.
        tap(item(loves, 0));
        Intent toPicker = shadowOf(edit).getNextStartedActivityForResult().intent;
        PublicSelectActivity picker = Robolectric.buildActivity(PublicSelectActivity.class, toPicker).setup().get();
        RecyclerView rows = picker.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> rows.getChildCount() == 4));
        tap(rows.getChildAt(0));
        tap(rows.getChildAt(2));
        tap(picker.findViewById(R.id.right_click_region_a));
        // The picker's reply goes back with result code 11, as the edit screen expects for this
        // request.
        shadowOf(edit).receiveResult(toPicker, 11, shadowOf(picker).getResultIntent());
        RecyclerView heartTypes = edit.findViewById(R.id.recyclerView2);
        // Heart types are toggled by tapping their label views at positions 1 and 3, and the last
        // one is checked as selected.
        tap(item(heartTypes, 1).findViewById(R.id.tvHeartType));
        tap(item(heartTypes, 3).findViewById(R.id.tvHeartType));
        assertTrue(item(heartTypes, 3).findViewById(R.id.tvHeartType).isSelected());

        tap(edit.findViewById(R.id.right_click_region_a));
        assertTrue(waitFor(edit::isFinishing));
        List<String> saved = new ArrayList<>();
        for (LoveAllEntity.DataBean.Dio d : api.getMyMain().blockingFirst().getData().getContact().getUserInfo().getExercise()) saved.add(d.getHoyybName());
        // Rows 0 and 2 were ticked, so two exercises are expected, in row order.
        assertEquals(Arrays.asList("Running", "Yoga"), saved);
        saved.clear();
        for (MyMainEntity.DataBean.HeartTypeDTO t : api.getMyMain().blockingFirst().getData().getUserHeartType()) saved.add(t.getName());
        // Heart types at positions 1 and 3 are saved, in the same order.
        assertEquals(Arrays.asList("Cheerful", "Witty"), saved);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "h2400dp")   // tall enough to show the whole page in its screenshot
    public void avatarFromTheGalleryOpensTheGalleryPicker() throws Exception {
        signIn("13800000001", 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyEditActivity edit = Robolectric.buildActivity(MyEditActivity.class).setup().get();
        // Both screenshots are taken before the avatar flow starts; the existing comment gives why
        // the album one must come before any photo loads.
        StartSupport.screenshot(edit.getWindow().getDecorView(), "my_edit");
        // the album screen, shot here before any photo is loaded (a photo decoded in the background crashes native graphics)
        StartSupport.screenshot(Robolectric.buildActivity(MyAlbumActivity.class).setup().get().getWindow().getDecorView(), "album");
        tap(edit.findViewById(R.id.groupPortrait));
        // The avatar dialog's gallery choice starts ChooseActivity as the next activity.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSDCard));
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(ChooseActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void shortFormShowsTheFetchedProfileAndSaves() {
        signIn("13800000001", 1);
        // A stale nickname is put into the session, so the shown user0001 can only come from the
        // fetched profile.
        UserSession.getUserData().setNickname("stale");
        EditBaseActivity edit = Robolectric.buildActivity(EditBaseActivity.class).setup().get();
        TextView nickname = edit.findViewById(R.id.layoutNickName).findViewById(R.id.tvValue);
        assertTrue(waitFor(() -> "user0001".equals(nickname.getText().toString())));
        tap(edit.findViewById(R.id.right_click_region_a));
        assertTrue(waitFor(edit::isFinishing));
        assertEquals(edit.getString(R.string.aml_tip_change_finish), ShadowToast.getTextOfLatestToast());
    }

    /** "保存" tapped while the profile is still on its way sends nothing, so no blank form overwrites it. */
    @Test
    public void shortFormSavesNothingBeforeTheProfileArrives() {
        signIn("13800000003", 1);
        // Replacing the io scheduler holds every io request until triggerActions, so the save tap
        // below happens while the profile is still unfetched.
        TestScheduler network = new TestScheduler();   // requests wait until the test lets them go
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> network);
        try {
            EditBaseActivity edit = Robolectric.buildActivity(EditBaseActivity.class).setup().get();
            tap(edit.findViewById(R.id.right_click_region_a));
            // The save tap is refused with a wait toast instead of sending a form.
            assertEquals("等等，数据正在飞奔赶来~", ShadowToast.getTextOfLatestToast());

            network.triggerActions();
            TextView nickname = edit.findViewById(R.id.layoutNickName).findViewById(R.id.tvValue);
            assertTrue(waitFor(() -> "user0003".equals(nickname.getText().toString())));
            // The profile arrives after release, but the earlier refused tap does not finish the
            // screen.
            assertFalse(edit.isFinishing());
        } finally {
            // The handler is global to RxJava, so it is reset even when an assertion fails;
            // otherwise later tests would keep the held scheduler.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void albumUploadsPickedPhotosDeletesOneAndReturnsTen() throws Exception {
        signIn("13800000001", 1);
        MyAlbumActivity screen = Robolectric.buildActivity(MyAlbumActivity.class).setup().get();
        RecyclerViewz<?> list = screen.findViewById(R.id.recyclerViewz);
        // The empty-album message shows before anything is uploaded.
        assertTrue(waitFor(() -> list.getTextView().getVisibility() == View.VISIBLE));
        tap(screen.findViewById(R.id.tvUpdate));
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ChooseActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<MediaBean> picked = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png"}) {
            File file = new File(screen.getCacheDir(), name);
            // A few bytes are written so each picked path names a real file.
            Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            picked.add(new MediaBean(file.getPath(), 0));
        }
        // The picked media list is returned under ChooseActivity's builder key, with the helper's
        // choose code passed as the result code.
        shadowOf(screen).receiveResult(pick, MediaPickerHelper.REQUEST_CODE_CHOOSE, new Intent().putExtra(ChooseActivity.MEDIA_BUILDER_KEY, picked));
        // The new row shows its progress bar straight away, before the upload has finished.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.proBar).getVisibility());   // shown at once, uploading
        // Uploading is done once both rows exist and the second shows its delete icon; the
        // server's album then holds two photos.
        assertTrue(waitFor(() -> list.getDataList().size() == 2 && row(list, 1).findViewById(R.id.imgDelete).getVisibility() == View.VISIBLE));
        assertEquals(2, api.getAlbum().blockingFirst().getData().size());
        StartSupport.screenshot(screen.getWindow().getDecorView(), "my_album");

        tap(row(list, 1).findViewById(R.id.imgDelete));
        // Deleting asks first; confirming removes the row both from the list and from the server.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSure));
        assertTrue(waitFor(() -> list.getDataList().size() == 1));
        assertEquals(1, api.getAlbum().blockingFirst().getData().size());
        tap(screen.findViewById(R.id.nav_left_region));
        // Leaving the album returns result code 10.
        assertEquals(10, shadowOf(screen).getResultCode());
    }
}
