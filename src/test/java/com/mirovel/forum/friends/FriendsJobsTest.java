/*
 * Walks the make-friends features: the home with its recommended, goddess and man tabs, the
 * swipe-card meet and its pair screen, people nearby with its filter and clear-place, reporting a
 * user, rewarding a pai post, and the active-user rank. setUp takes the ForumServer from
 * AppHost.device and launches the app. Each test signs in as the account it needs and mostly opens
 * screens directly by Intent. Private helpers grant the runtime permission a screen asks for, send
 * a finger tap as touch events, and skip permission Intents when reading the next started screen.
 * They also lay out RecyclerViews by hand, so rows for data that arrived after the first layout
 * exist before their text is read.
 */
package com.mirovel.forum.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.TextMessageBody;
import com.mirovel.forum.AppHost;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.wallet.WalletJobsTest;
import com.mirovel.forum.activity.Chat.ChatActivity;
import com.mirovel.forum.activity.My.EditPersonInfoActivity;
import com.mirovel.forum.activity.Pai.PaiFriendActivity;
import com.mirovel.forum.activity.Pai.PaiFriendMeetActivity;
import com.mirovel.forum.activity.Pai.PaiFriendPairActivity;
import com.mirovel.forum.activity.Pai.PaiNearActivity;
import com.mirovel.forum.activity.Forum.RankListActivity;
import com.mirovel.forum.activity.My.wallet.PayActivity;
import com.mirovel.forum.activity.Pai.PaiPublishActivity;
import com.mirovel.forum.activity.Pai.PaiSubscribeActivity;
import com.mirovel.forum.activity.ReportActivity;
import com.mirovel.forum.fragment.pai.PaiFriendGoddessFragment;
import com.mirovel.forum.fragment.pai.PaiFriendManFragment;
import com.mirovel.forum.fragment.pai.PaiFriendRecommendFragment;
import com.mirovel.forum.wedgit.CustomScrollView;
import com.mirovel.forum.wedgit.TitledDialog;
import com.mirovel.server.ForumServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** Making friends: the make-friends home, the swipe-card meet, people nearby, and reporting a user. */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobsTest {

    /**
     * Switched offline in peopleNearbyLoadAgainAfterAFailedPage to make one page load fail.
     */
    private ForumServer server;

    @Before
    public void setUp() {
        server = AppHost.device();
        AppHost.launch();
    }

    private static Activity open(Class<? extends Activity> c) {
        return AppHost.open(new Intent(RuntimeEnvironment.getApplication(), c));
    }

    /** The user taps allow on the system's permission dialog that the screen asked for. */
    private static void allow(Activity a) {
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // The request can come after the screen has started, so it is polled up to 20 times,
        // settling 100 each time, before the helper concludes nothing was asked.
        for (int i = 0; i < 20 && asked == null; i++) {
            AppHost.settle(100);
            asked = shadowOf(a).getLastRequestedPermission();
        }
        if (asked == null) {
            return;   // allowed before
        }
        // Granted on the shadow application too, so later permission checks pass. Then
        // onRequestPermissionsResult is called with every entry PERMISSION_GRANTED, the answer a
        // user's allow gives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        AppHost.settle(1500);
    }

    /** A finger's tap on the view: down, then up. */
    private static void touch(View v) {
        long now = android.os.SystemClock.uptimeMillis();
        // Down and up at (5, 5), the up stamped 80 after the down, so the pair reads as a short
        // tap inside the view rather than a press or a swipe.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, 5, 5, 0));
        AppHost.settle(1500);
    }

    /** The next screen the activity opened (not the system's permission request). */
    private static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // A started Intent without a component is skipped. The result is null when no screen was
        // started, which meetSkipsACardAndAsksToJoinFirst relies on.
        while (i != null && i.getComponent() == null) {
            i = shadowOf(a).getNextStartedActivity();
        }
        return i;
    }

    /** Lays the lists out again, so that the rows of the data that arrived exist; answers what shows. */
    private static String shown(View v) {
        // Text is read only after the layout pass, since rows of data that arrived later aren't
        // created until then.
        layout(v);
        return AppHost.texts(v);
    }

    private static void layout(View v) {
        // A RecyclerView is measured 1080 wide and at most 1920 tall, then laid out at least 1920
        // tall so a screen's worth of rows is bound. Its own children are not walked. Other groups
        // are searched for nested lists, and plain views are left alone.
        if (v instanceof RecyclerView) {
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            v.layout(0, 0, 1080, Math.max(v.getMeasuredHeight(), 1920));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                layout(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private static String shown(Activity a) {
        return shown(a.getWindow().getDecorView());
    }

    /** The make-friends home's tab of the class. */
    private static Fragment tab(Activity home, Class<? extends Fragment> c) {
        // fl_container holds the home's root fragment, and the tab fragments are its children, so
        // they are looked up in its child manager.
        Fragment root = ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.fl_container);
        for (Fragment f : root.getChildFragmentManager().getFragments()) {
            if (c.isInstance(f)) {
                return f;
            }
        }
        // A missing tab fails the test and lists the fragments that were there.
        throw new AssertionError(c + " not in " + root.getChildFragmentManager().getFragments());
    }

    @Test
    public void makeFriendsHomeShowsItsTabsAndSaysHi() {
        AppHost.signIn();
        // the pai tab's make-friends block
        Activity home = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), PaiFriendActivity.class).putExtra("IsFromPaiFragment", true));
        View recommended = tab(home, PaiFriendRecommendFragment.class).getView();
        String users = shown(recommended);
        // The recommended tab lists both other accounts but not the signed-in 管理员, with the ad
        // banner visible above them.
        assertTrue(users, users.contains("小雪") && users.contains("阿杰") && !users.contains("管理员"));
        assertEquals(View.VISIBLE, recommended.findViewById(R.id.rl_ad).getVisibility());   // the ad banner above them
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(1).select();
        AppHost.settle(1500);
        users = shown(tab(home, PaiFriendGoddessFragment.class).getView());
        assertTrue(users, users.contains("小雪") && !users.contains("阿杰"));
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(2).select();
        AppHost.settle(1500);
        users = shown(tab(home, PaiFriendManFragment.class).getView());
        assertTrue(users, users.contains("阿杰") && !users.contains("小雪"));

        // say hi to 小雪 from the recommended tab: pick a greeting
        RecyclerView list = recommended.findViewById(R.id.recyclerView);
        View xiaoxue = null;
        // The row whose text has the name is found by scanning the laid-out children; if several
        // match, the last one is kept.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains("小雪")) {
                xiaoxue = list.getChildAt(i);
            }
        }
        // The hi button opens a dialog of greetings; its list is laid out before its text is read.
        xiaoxue.findViewById(R.id.smv_hi).performClick();
        AppHost.settle(2500);
        Dialog greet = ShadowDialog.getLatestDialog();
        View greetings = greet.findViewById(R.id.recyclerView);
        String offered = shown(greetings);
        assertTrue(offered, offered.contains("你好，很高兴认识你"));
        ((RecyclerView) greetings).getChildAt(0).performClick();
        AppHost.settle(1500);
        assertEquals("打招呼成功", ShadowToast.getTextOfLatestToast());
        // The greeting is sent as a chat message: the Easemob conversation with user "2" ends with
        // it.
        assertEquals("你好，很高兴认识你", ((TextMessageBody) EMChatManager.getInstance().getConversation("2").getLastMessage().getBody()).getMessage());
    }

    @Test
    public void recommendedUsersShowOnceWhenTheEndIsReachedDuringARefresh() {
        AppHost.signIn();
        Activity home = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), PaiFriendActivity.class).putExtra("IsFromPaiFragment", true));
        View recommended = tab(home, PaiFriendRecommendFragment.class).getView();
        // the user pulls the grid down and scrolls on to its end before the reply comes
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(recommended.findViewById(R.id.swiperefreshlayout), "mListener");
        pull.onRefresh();
        CustomScrollView.OnScrollToBottomListener end = ReflectionHelpers.getField(recommended.findViewById(R.id.sv_content), "onScrollToBottomListener");
        end.onScrollToBottom(true);
        AppHost.settle(1500);
        String users = shown(recommended);
        // indexOf equal to lastIndexOf means the name shows exactly once, not once for each load.
        assertTrue(users, users.contains("小雪") && users.indexOf("小雪") == users.lastIndexOf("小雪"));
    }

    @Test
    public void theNoticeBannerCountsAgainAfterSigningInFromIt() {
        // the device knows no place, so each refresh of the notice locates again
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        // Built with an ActivityController so the screen can be stopped and restarted around a
        // sign-in.
        ActivityController<PaiFriendActivity> screen = Robolectric.buildActivity(PaiFriendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaiFriendActivity.class)).setup();
        Activity home = screen.get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();   // the disclaimer
        // No account is signed in here, and the nearby count after the permission is granted is 2.
        allow(home);
        TextView tips = home.findViewById(R.id.tv_tips);
        assertEquals("附近有2人", tips.getText().toString());
        home.findViewById(R.id.rl_tips).performClick();
        // Tapping the banner without an account starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
        // The screen is stopped, 小雪 signs in, and the screen is resumed. The banner is counted
        // again and now reads 1.
        screen.pause().stop();
        AppHost.signIn("小雪", "xiaoxue123");
        screen.restart().start().resume();
        AppHost.settle(1500);
        assertEquals("附近有1人", tips.getText().toString());
    }

    @Test
    public void meetLikesACardThatLikedBackAndChats() {
        AppHost.signIn("阿杰", "ajie123");
        Activity meet = open(PaiFriendMeetActivity.class);
        allow(meet);
        String card = shown(meet);
        assertTrue(card, card.contains("小雪"));
        // The like button on 小雪's card is tapped. A like returned by that card opens
        // PaiFriendPairActivity.
        touch(meet.findViewById(R.id.btn_like));
        Intent pair = next(meet);
        assertEquals(PaiFriendPairActivity.class.getName(), pair.getComponent().getClassName());
        Activity paired = AppHost.open(pair);
        assertTrue(shown(paired), shown(paired).contains("小雪"));
        // The pair screen's button leads into ChatActivity.
        paired.findViewById(R.id.btn_pair).performClick();
        Intent chat = next(paired);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void meetSkipsACardAndAsksToJoinFirst() {
        AppHost.signIn("阿杰", "ajie123");
        Activity meet = open(PaiFriendMeetActivity.class);
        allow(meet);
        // Disliking starts nothing and removes 小雪's card.
        touch(meet.findViewById(R.id.btn_dislike));
        assertNull(next(meet));
        assertFalse(shown(meet), shown(meet).contains("小雪"));

        // For the default account the meet screen shows the prompt to complete its make-friends
        // profile, and btn_edit leads to EditPersonInfoActivity.
        AppHost.signIn();
        meet = open(PaiFriendMeetActivity.class);
        assertTrue(shown(meet), shown(meet).contains("完善交友资料后才能遇见更多的人"));
        meet.findViewById(R.id.btn_edit).performClick();
        assertEquals(EditPersonInfoActivity.class.getName(), next(meet).getComponent().getClassName());
    }

    @Test
    public void peopleNearbyListsFiltersAndClearsMyPlace() {
        AppHost.signIn();
        // the radar screen's "people nearby"
        Activity near = open(PaiNearActivity.class);
        allow(near);
        String people = shown(near);
        assertTrue(people, people.contains("小雪") && people.contains("阿杰"));
        near.findViewById(R.id.iv_filter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        // The female filter, once confirmed, leaves 小雪 and drops 阿杰.
        filter.findViewById(R.id.lin_female).performClick();
        filter.findViewById(R.id.lin_confirm).performClick();
        AppHost.settle(1500);
        people = shown(near);
        assertTrue(people, people.contains("小雪") && !people.contains("阿杰"));

        // Clearing the place needs the TitledDialog's ok. It ends in the success toast and closes
        // the screen.
        near.findViewById(R.id.iv_clear_address).performClick();
        ((TitledDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
        AppHost.settle(1500);
        assertEquals("清除地理位置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(near.isFinishing());

        // Seen from 小雪's account, 阿杰 is nearby but 管理员 no longer is, since its place was cleared.
        AppHost.signIn("小雪", "xiaoxue123");
        near = open(PaiNearActivity.class);
        allow(near);
        people = shown(near);
        assertTrue(people, people.contains("阿杰") && !people.contains("管理员"));
    }

    @Test
    public void peopleNearbyLoadAgainAfterAFailedPage() {
        AppHost.signIn();
        Activity near = open(PaiNearActivity.class);
        allow(near);
        RecyclerView list = near.findViewById(R.id.nearby_recyclerView);
        // The list is laid out first so AppHost.scrollStops can reach its end and ask for the next
        // page.
        layout(list);
        // the next page, asked for at the end of the list, fails: the user taps to try again
        server.offline(true);
        AppHost.scrollStops(list);
        AppHost.settle(1500);
        server.offline(false);
        // shown lays the list out again so the failure row exists before it is tapped.
        shown(near);
        AppHost.tap(list, "加载失败，点击重试", true);
        AppHost.settle(1500);
        // The retried page loads, and the list ends with its no-more row.
        assertTrue(shown(near), shown(near).contains("没有更多了"));
    }

    @Test
    public void reportsAUserWithAReason() {
        AppHost.signIn();
        // as 小雪's homepage opens it from its share menu
        Activity report = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra("user_id", 2).putExtra("belong_type", 3));
        // An empty reason is refused with a toast and the screen stays open.
        report.findViewById(R.id.rl_commit).performClick();
        AppHost.settle(500);
        assertEquals("请输入举报原因，举报原因不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());
        ((EditText) report.findViewById(R.id.edit_report_reason)).setText("发布广告");
        // With a reason the report is sent, confirmed by a toast, and the screen finishes.
        report.findViewById(R.id.rl_commit).performClick();
        AppHost.settle(1500);
        assertEquals("举报成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(report.isFinishing());
    }

    /** The reward screen for 小雪's pai post 1, as the post's reward button opens it (PaiDetailsAdapter). */
    private static Activity rewardXiaoxue() {
        // Called with 2 and 小雪, the uid and name the thread tests also use for this account.
        return WalletJobsTest.rewardScreen(2, "小雪");
    }

    @Test
    public void rewardsAPostWithGoldWithinWhatTheUserHas() {
        AppHost.signIn();
        Activity reward = rewardXiaoxue();
        ((TabLayout) reward.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The gold tab starts with no amount chosen, so the reward button is disabled.
        assertFalse(reward.findViewById(R.id.btn_reward).isEnabled());
        EditText amount = reward.findViewById(R.id.et_gold_num);
        // 20000 is over the cap named in the toast and is refused before anything is sent.
        amount.setText("20000");
        reward.findViewById(R.id.btn_reward).performClick();
        assertEquals("土豪请手下留情，打赏金额只能小于10000哦", ShadowToast.getTextOfLatestToast());
        amount.setText("2000");
        reward.findViewById(R.id.btn_reward).performClick();
        AppHost.settle(1500);
        assertFalse(reward.isFinishing());   // more gold than the admin's 1000
        // The preset ll_gold_num_2 is within the gold 管理员 has, so the reward succeeds and the
        // screen finishes.
        reward.findViewById(R.id.ll_gold_num_2).performClick();
        reward.findViewById(R.id.btn_reward).performClick();
        AppHost.settle(1500);
        assertEquals("打赏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(reward.isFinishing());

        // the post's rewarders, from its reward faces
        Activity rank = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), RankListActivity.class)
                .putExtra("tid", 1).putExtra("type", 2));
        String rewarders = shown(rank);
        // The rank for post 1 with type 2 lists 管理员 among the rewarders, and a 5 shows on the
        // screen.
        assertTrue(rewarders, rewarders.contains("管理员") && rewarders.contains("5"));
    }

    @Test
    public void aCashRewardOpensThePayScreenOfItsOrder() {
        AppHost.signIn();
        Activity reward = rewardXiaoxue();
        // The default tab is left as it is. Its ll_gold_num_3 preset is paid in cash, so the next
        // screen is PayActivity for an order of 10.00.
        reward.findViewById(R.id.ll_gold_num_3).performClick();
        reward.findViewById(R.id.btn_reward).performClick();
        AppHost.settle(1500);
        Intent pay = next(reward);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        String order = shown(AppHost.open(pay));
        assertTrue(order, order.contains("10.00"));
    }

    @Test
    public void ranksActiveUsersAndFollowsThem() {
        AppHost.signIn("小雪", "xiaoxue123");
        // a text pai, from a long press on the pai tab's publish button
        Activity publish = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), PaiPublishActivity.class)
                .putExtra("long_click_publish_text", true).putExtra("need_start_photo_select_activity", false));
        ((EditText) publish.findViewById(R.id.pai_publish_et_input)).setText("周末去爬山");
        // A text pai published as 小雪 gives that account one post. The services must run for it to
        // count.
        publish.findViewById(R.id.btn_publish).performClick();
        AppHost.runServices();
        AppHost.settle(2000);

        AppHost.signIn();
        // the pai tab's talent block
        Activity ranks = open(PaiSubscribeActivity.class);
        String active = shown(ranks);
        // The rank shows 小雪 with one post. 阿杰, who has none, is absent.
        assertTrue(active, active.contains("小雪") && active.contains("发布了1条动态") && !active.contains("阿杰"));
        RecyclerView list = ranks.findViewById(R.id.recyclerView);
        // The first tap on the row's button follows. After laying the list out again, the same
        // button opens ChatActivity.
        list.getChildAt(0).findViewById(R.id.follow_participate).performClick();
        AppHost.settle(1500);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        layout(list);
        list.getChildAt(0).findViewById(R.id.follow_participate).performClick();
        assertEquals(ChatActivity.class.getName(), next(ranks).getComponent().getClassName());
    }
}
