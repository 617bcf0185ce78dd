/*
 * Exercises the community tab against the test server. The `post` helper creates posts through the
 * API's `releaseStatus` call before the tab is hosted. The tests then reach into the tab's inner
 * pager for a feed page by position (3 for the newest posts, 1 for the friends feed), wait for its
 * rows, and tap them. Two tests skip the tab: they build the comment panel, the likes list or a
 * row adapter by hand on a bare `FragmentActivity`.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.example.moliao.R;
import com.example.moliao.StartSupport;
import com.example.moliao.model.moliao.CommunityAllEntity;
import com.vd.baselibrary.base.RecyclerViewz;
import com.vd.baselibrary.widget.scollpage.NoScrollViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.CommunityAdapter;
import app.adapter.CommunityTalkView;
import app.adapter.PraiseView;
import app.api.ApiClient;
import app.pager.FragmentListAdapter;
import app.session.UserSession;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** The community ("动态") tab: the post feeds, their pages, liking a post, its pictures and its comment panel. */
@RunWith(RobolectricTestRunner.class)
public class CommunityPagesTest extends PageTestSupport {

    /**
     * Sends a post as one blocking multipart request. The text goes in a plain-text part named
     * content, and each byte array becomes its own mediaFile part, so calling with no pictures
     * posts text only. It returns the new post's `userStatusId` as a decimal string.
     */
    private String post(String text, byte[]... pictures) {
        Map<String, RequestBody> params = new HashMap<>();
        params.put("content", RequestBody.create(MediaType.parse("text/plain"), text));
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (byte[] p : pictures) parts.add(MultipartBody.Part.createFormData("mediaFile", "p.png", RequestBody.create(MediaType.parse("image/png"), p)));
        Object data = ApiClient.getService().releaseStatus(UserSession.getSessionId(), "0", params, new HashMap<>(), parts).blockingFirst().getData();
        // The id is read through `Number` and `longValue`, so it works whether the JSON parser
        // produced an integer or a double. A reply without `userStatusId` ends here in a
        // `NullPointerException`.
        return String.valueOf(((Number) ((Map<?, ?>) data).get("userStatusId")).longValue());
    }

    /** Records the string events posted on the app's bus. */
    public static class BusRecorder {
        /**
         * Filled in arrival order on the bus's posting thread. The test registers the recorder
         * only around the send step.
         */
        final List<String> events = new ArrayList<>();

        @Subscribe
        public void onEvent(String event) {
            events.add(event);
        }
    }

    /**
     * Resolves the feed through the pager's adapter on every call, so each poll inside a wait
     * re-reads the current fragment's view.
     */
    private static View page(CommunityTabFragment tab, int position) {
        NoScrollViewPager inner = tab.getView().findViewById(com.vd.mediaz.R.id.viewPager);
        return ((FragmentListAdapter) inner.getAdapter()).getItem(position).getView();
    }

    /** The latest posts show first; a like counts up and back down; the friends tab shows a followed user's post. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void feedsShowPostsAndLikesCount() throws Exception {
        String her = account("13800000201", "小雨", 2);
        post("今天去看海");
        account("13800000202", "阿杰", 1);
        ApiClient.getService().followUser(her).blockingFirst();
        CommunityTabFragment tab = new CommunityTabFragment();
        host(tab);

        waitFor(() -> texts(page(tab, 3), R.id.tvWord).contains("今天去看海"));
        assertEquals(Collections.singletonList("今天去看海"), texts(page(tab, 3), R.id.tvWord));
        // The like count starts at 0. Each tap's result arrives asynchronously, so the count is
        // waited for before the selected state is checked: 0 to 1 and selected, then back to 0 and
        // not selected.
        TextView praise = page(tab, 3).findViewById(R.id.tvPraise);
        assertEquals("0", praise.getText().toString());
        tap(praise);
        waitFor(() -> praise.getText().toString().equals("1"));
        assertTrue(praise.isSelected());
        tap(praise);
        waitFor(() -> praise.getText().toString().equals("0"));
        assertFalse(praise.isSelected());

        // Before the friends tab is tapped its page holds no posts, so the friends feed is loaded
        // only by that tap.
        assertTrue(texts(page(tab, 1), R.id.tvWord).isEmpty());
        tap(tab.getView().findViewById(R.id.tvFriend));
        waitFor(() -> texts(page(tab, 1), R.id.tvWord).contains("今天去看海"));
        assertEquals(Collections.singletonList("今天去看海"), texts(page(tab, 1), R.id.tvWord));
        StartSupport.screenshot(tab.getActivity().getWindow().getDecorView(), "community_tab");
    }

    /** The newest posts come five to a page: at the bottom of a full page the next one loads, then the list says it ended. */
    @Test
    public void newestPostsLoadTheNextPageAtTheBottom() {
        account("13800000221", "小林", 2);
        // Six posts against pages of five: page 1 holds posts 6 to 2, newest first, and page 2
        // holds only post 1.
        for (int i = 1; i <= 6; i++) post("第" + i + "条");
        CommunityTabFragment tab = new CommunityTabFragment();
        host(tab);
        RecyclerViewz<?> list = page(tab, 3).findViewById(R.id.recyclerViewz);
        waitFor(() -> texts(page(tab, 3), R.id.tvWord).contains("第6条"));

        // The user scrolls down; when the list comes to rest at the bottom, page 2 is asked for: it holds the oldest post.
        list.getRecyclerView().smoothScrollToPosition(5);
        // Seven items are the six posts plus one more row, the one whose tvBottom text is checked
        // at the end.
        waitFor(() -> list.getRecyclerView().getAdapter().getItemCount() == 7);
        // Jumping to the last position and idling lays the final rows out, so their texts can be
        // read.
        list.getRecyclerView().scrollToPosition(6);
        idle();
        assertTrue(texts(page(tab, 3), R.id.tvWord).contains("第1条"));
        // Page 2 held one post, less than a full page of five, and the list then shows its end
        // text in exactly one bottom row.
        assertEquals(Collections.singletonList("你已触及我的底线！"), texts(page(tab, 3), com.vd.baselibrary.R.id.tvBottom));
    }

    /** A post's second picture opens the viewer at that picture; the post itself opens its detail page. */
    @Test
    public void pictureOpensTheViewerAndThePostItsDetail() {
        // The same picture bytes are posted twice below, so the post carries two pictures.
        byte[] png = android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0);
        account("13800000231", "小桃", 2);
        String postId = post("两张照片", png, png);
        CommunityTabFragment tab = new CommunityTabFragment();
        host(tab);
        // The second picture cell gets its click listener only once it is bound, so the wait
        // checks for the listener and not just for the view.
        waitFor(() -> page(tab, 3).findViewById(R.id.layoutNice) != null
                && ((ViewGroup) page(tab, 3).findViewById(R.id.layoutNice)).getChildAt(1).findViewById(R.id.imgPortrait).hasOnClickListeners());
        View second = ((ViewGroup) page(tab, 3).findViewById(R.id.layoutNice)).getChildAt(1).findViewById(R.id.imgPortrait);
        tap(second);
        Intent viewer = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals("com.vd.mediaz.activity.PublicPageImageActivity", viewer.getComponent().getClassName());
        // Position 1 is the tapped second picture, counted from 0; the urls list holds both of the
        // post's pictures.
        assertEquals(1, viewer.getIntExtra("position", -1));
        assertEquals(2, viewer.getCharSequenceArrayListExtra("urls").size());

        // Tapping layoutGroup on the same row opens the detail screen, which must receive the id
        // that `post` returned.
        tap(page(tab, 3).findViewById(R.id.layoutGroup));
        Intent detail = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals("com.example.moliao.activity.CommunityDetailActivity", detail.getComponent().getClassName());
        assertEquals(postId, detail.getStringExtra("userStatusId"));
    }

    /** The comment panel of a post: an empty comment is refused; a sent one is listed and refreshes the bullets; likes are listed. */
    @Test
    public void commentIsSentAndListed() {
        String her = account("13800000211", "小可", 2);
        String postId = post("周末爬山");
        account("13800000212", "阿乐", 1);
        // A bare `FragmentActivity` hosts the panel, so nothing else on screen loads or shows
        // comments.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The panel is built for the author's id and the post's id, while the signed-in user is
        // the second account.
        CommunityTalkView talk = new CommunityTalkView(activity, her, postId);
        activity.setContentView(talk.getView());
        RecyclerViewz<?> list = talk.getView().findViewById(R.id.recyclerViewz);
        // With no comments yet the list shows its own empty line.
        waitFor(() -> list.getTextView().getVisibility() == View.VISIBLE);
        assertEquals("暂无评论，快来抢沙发", list.getTextView().getText().toString());

        tap(talk.getView().findViewById(R.id.tvSend));
        // Sending with the input empty only shows this toast. The later check for exactly one
        // comment confirms that nothing was posted.
        assertEquals(activity.getString(R.string.aml_tip_word_empty), ShadowToast.getTextOfLatestToast());

        BusRecorder bus = new BusRecorder();
        // Registered just before the real send and unregistered right after the wait, so what it
        // records comes from that step.
        EventBus.getDefault().register(bus);
        ((EditText) talk.getView().findViewById(R.id.etTalkContent)).setText("好美");
        tap(talk.getView().findViewById(R.id.tvSend));
        waitFor(() -> texts(talk.getView(), R.id.tvTalkContent).contains("好美"));
        EventBus.getDefault().unregister(bus);
        assertEquals(Collections.singletonList("好美"), texts(talk.getView(), R.id.tvTalkContent));
        // `contains` rather than an exact list, since other string events may be posted during the
        // same send.
        assertTrue(bus.events.contains("REFRESH_COMMUNITY_BULLET"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        // The likes tab of the panel lists who liked the post.
        ApiClient.getService().likeStatus(postId).blockingFirst();
        // The like above was sent as the second account, so that name is the single entry on the
        // likes page.
        PraiseView praise = new PraiseView(activity, her, postId);
        activity.setContentView(praise.getRootView());
        waitFor(() -> texts(praise.getRootView(), com.vd.mediaz.R.id.tvName).contains("阿乐"));
        assertEquals(Collections.singletonList("阿乐"), texts(praise.getRootView(), com.vd.mediaz.R.id.tvName));
    }

    /**
     * One's own post always shows the online mark, whatever its nickname (it was compared with the user id);
     * a text-only post bound to a row that showed pictures shows none.
     */
    @Test
    public void ownPostShowsOnlineAndATextPostNoPictures() {
        // No server is involved: the adapter binds the row directly, with the session's user id
        // set to match the post's `userId` of 42.
        UserSession.setUserId("42");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View row = LayoutInflater.from(activity).inflate(R.layout.item_community_list, null);
        CommunityAllEntity.DataBean post = new CommunityAllEntity.DataBean();
        post.setUserId(42);
        post.setNickname("小雨");
        post.setOnline(0);
        post.setReadNum(0);
        post.setCommentNum(0);
        post.setLikeNum(0);
        post.setContent("");
        // Three pictures are bound first, at position 0, so the row's picture cells are showing
        // before the text-only bind at position 1 reuses the same row.
        post.setImgs(new ArrayList<>(Collections.nCopies(3, "http://127.0.0.1:1/p.png")));
        CommunityAdapter adapter = new CommunityAdapter(activity);
        adapter.onItemClick(row, post, 0);
        post.setImgs(new ArrayList<>());
        adapter.onItemClick(row, post, 1);
        // Online is 0 in the post, so the online mark here can come only from the post's user id
        // equalling the session's.
        assertEquals(R.mipmap.icon_online_on,
                shadowOf(row.findViewById(R.id.tvOnline).getBackground()).getCreatedFromResId());
        ViewGroup cells = row.findViewById(R.id.layoutNice);
        // Every cell of the picture grid must be hidden, not only the three that the first bind
        // filled.
        for (int i = 0; i < cells.getChildCount(); i++) assertEquals(View.GONE, cells.getChildAt(i).getVisibility());
    }
}
