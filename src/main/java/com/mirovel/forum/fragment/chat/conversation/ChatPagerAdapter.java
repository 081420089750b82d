/*
 * Supplies a two-page pager where position 0 shows the chat history fragment and every other
 * position shows the contacts fragment. Both fragments are created on demand and kept in fields,
 * so the hosting screen can send refresh, scroll and search calls to them through this adapter.
 * Until getItem has run, those calls do nothing.
 */
package com.mirovel.forum.fragment.chat.conversation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mirovel.forum.fragment.chat.ChatAllHistoryFragment;
import com.mirovel.forum.fragment.chat.ChatContactsFragment;

public class ChatPagerAdapter extends FragmentStatePagerAdapter {

    private ChatAllHistoryFragment allHistoryFragment;
    private ChatContactsFragment contactsFragment;

    public ChatPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Both fragments are built on the first call, whatever the position, so later calls return
        // the same instances.
        if (allHistoryFragment == null) {
            allHistoryFragment = new ChatAllHistoryFragment();
        }

        if (contactsFragment == null) {
            contactsFragment = new ChatContactsFragment();
        }

        return position == 0 ? allHistoryFragment : contactsFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
    

    public void refreshHistory() {
        if (allHistoryFragment != null) {
            allHistoryFragment.refresh();
        }
    }

    /**
     * Index 0 only scrolls history to the top, while any other index scrolls contacts and also
     * refreshes them.
     */
    public void refreshTab(int index) {
        if (index == 0) {
            if (allHistoryFragment != null) {
                allHistoryFragment.scrollToTop();
            }
        } else {
            if (contactsFragment != null) {
                contactsFragment.scrollToTopAndRefresh();
            }
        }
    }

    public void refreshContacts () {
        if (contactsFragment != null) {
            contactsFragment.hideSearch();
        }
    }

    /**
     * Returns false until the contacts fragment has been created.
     */
    public boolean hasContactUpdates() {
        return contactsFragment != null && contactsFragment.isSearching();
    }
}
