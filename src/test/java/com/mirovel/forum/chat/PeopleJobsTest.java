/*
 * Drives the app under Robolectric the way a user would. Each test launches the main screen and
 * signs in through AppHost, then moves between screens by clicking views and letting the looper
 * run with settle. It checks the texts shown and the intents the screens start. Data comes from
 * the server the app talks to, so who is followed and who has a place decides what appears.
 */
package com.mirovel.forum.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.mirovel.forum.AppHost;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Chat.ChatActivity;
import com.mirovel.forum.activity.Chat.NearbyActivity;
import com.mirovel.forum.activity.Chat.RadarActivity;
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.api.UserApi3;
import com.mirovel.forum.fragment.chat.ChatContactsFragment;
import com.mirovel.forum.radar.RandomLinearlayout;
import com.mirovel.forum.wedgit.TitledDialog;
import com.mirovel.forum.wedgit.dialog.OneButtonDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The contacts with their index and search, the radar and the list of people nearby. */
@RunWith(RobolectricTestRunner.class)
public class PeopleJobsTest {

    @Before
    public void setUp() {
        // device() must come before launch() in each test.
        AppHost.device();
        // Ends any chat SDK session an earlier test left behind, so every test starts signed out
        // of chat.
        EMChatManager.getInstance().logout(null);
    }

    @Test
    public void listsAndSearchesContacts() {
        Activity main = AppHost.launch();
        AppHost.signIn();
        // Following user "2" (小雪) makes her a contact. Chat.request waits up to 50 settles of 100
        // ms for the reply's onAfter.
        Chat.request(cb -> new UserApi3<Object>().setFollow("2", 1, cb));    // on 小雪's home page, 关注
        // The contacts sub-tab only exists inside the chat tab, so the chat tab is opened first.
        Chat.conversations(main);
        main.findViewById(R.id.tv_tab_contacts).performClick();
        AppHost.settle(1000);
        View tab = null;
        for (Fragment f : Chat.chatTab(main).getChildFragmentManager().getFragments()) {
            if (f instanceof ChatContactsFragment) {
                tab = f.getView();
            }
        }
        // The list is laid out at 1080×1920 so its rows exist as children for texts() to read.
        ListView contacts = (ListView) Chat.shown(tab.findViewById(R.id.listview));
        String shown = AppHost.texts(contacts);

        assertTrue(shown, shown.contains("管理员") && shown.contains("我的粉丝") && shown.contains("#") && shown.contains("小雪"));
        // 阿杰 is never followed here, so he must not be a contact.
        assertFalse(shown.contains("阿杰"));

        // The search bar is part of the list's first row.
        contacts.getChildAt(0).findViewById(R.id.rl_searchbar).performClick();
        EditText name = (EditText) tab.findViewById(R.id.edit_contacts_name);
        name.setText("阿");
        // "阿" only matches 阿杰, who is not a contact, so the search finds nothing.
        assertTrue(AppHost.texts(tab), AppHost.texts(tab).contains("没有搜索结果"));
        name.setText("雪");
        // Search results show in a separate RecyclerView, and tapping a row opens a chat with that
        // user's uid.
        RecyclerView found = Chat.shown(tab.findViewById(R.id.recyclerView));
        Chat.row(found, "小雪").performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2", chat.getStringExtra("uid"));
    }

    /**
     * Searches the view tree depth-first and returns the first RandomLinearlayout it finds, or
     * null if there is none.
     */
    private static RandomLinearlayout radarPeople(View v) {
        if (v instanceof RandomLinearlayout) {
            return (RandomLinearlayout) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RandomLinearlayout found = radarPeople(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void radarFindsPeopleNearbyAndClearsMyPlace() {
        Activity main = AppHost.launch();
        AppHost.signIn();
        // A message from the "nearby" account adds a conversation. Tapping its row opens the radar
        // instead of a chat.
        Chat.receive("nearby", "附近的人", "有人在你附近", 1);
        Chat.row(Chat.conversations(main), "附近的人").performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RadarActivity.class.getName(), next.getComponent().getClassName());
        Activity radar = AppHost.open(next);
        // Grants the location permission the radar asks for.
        AppHost.allow(radar);
        AppHost.settle(500);
        // On first use a notice dialog appears; the results show only after its OK is tapped.
        OneButtonDialog notice = (OneButtonDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(notice.getWindow().getDecorView()).contains("你可以看到你附近使用此功能的人"));
        notice.findViewById(R.id.ok).performClick();
        AppHost.settle(1500);
        RandomLinearlayout people = radarPeople(radar.getWindow().getDecorView());
        assertEquals(2, people.getChildCount());
        people.getChildAt(0).performClick();
        Intent home = shadowOf(radar).getNextStartedActivity();
        assertEquals(PersonHomeActivity.class.getName(), home.getComponent().getClassName());
        // The first person placed is the nearest one.
        assertEquals("2", home.getStringExtra("uid"));    // 小雪 is nearest

        // the notice shows once only
        radar = AppHost.open(next);
        AppHost.settle(1500);
        assertEquals(2, radarPeople(radar.getWindow().getDecorView()).getChildCount());
        // Clearing the place first asks for confirmation, then shows a toast and closes the radar.
        radar.findViewById(R.id.rl_delete_location).performClick();
        ((TitledDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
        AppHost.settle(1000);
        assertEquals("已清除地理位置", ShadowToast.getTextOfLatestToast());
        assertTrue(radar.isFinishing());

        // 小雪 no longer finds the administrator nearby
        AppHost.signIn("小雪", "xiaoxue123");
        // The administrator's place was cleared above, so 小雪's nearby list no longer shows them.
        Activity nearby = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), NearbyActivity.class));
        String shown = AppHost.texts(Chat.shown(nearby.findViewById(R.id.nearby_recyclerView)));
        assertTrue(shown, shown.contains("阿杰"));
        assertFalse(shown.contains("管理员"));
    }

    @Test
    public void listsPeopleNearbyAndFiltersThem() {
        AppHost.launch();
        AppHost.signIn();
        Activity nearby = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), NearbyActivity.class));
        AppHost.allow(nearby);
        AppHost.settle(1500);
        RecyclerView people = Chat.shown(nearby.findViewById(R.id.nearby_recyclerView));
        String shown = AppHost.texts(people);
        assertTrue(shown, shown.contains("小雪") && shown.contains("阿杰"));
        // The list is ordered by distance, so 小雪 comes before 阿杰.
        assertTrue(shown.indexOf("小雪") < shown.indexOf("阿杰"));

        nearby.findViewById(R.id.rl_select).performClick();
        android.app.Dialog filter = ShadowDialog.getLatestDialog();
        // Choosing male and confirming reloads the list with only 阿杰.
        filter.findViewById(R.id.lin_male).performClick();
        filter.findViewById(R.id.lin_confirm).performClick();
        AppHost.settle(1500);
        // The same list is laid out again because its rows changed after the new data arrived.
        shown = AppHost.texts(Chat.shown(people));
        assertTrue(shown, shown.contains("阿杰"));
        assertFalse(shown.contains("小雪"));
    }
}
