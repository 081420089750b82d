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
            allHistoryFragment.refreshConversations();
        }
    }

    public void refreshTab(int index) {
        if (index == 0) {
            if (allHistoryFragment != null) {
                allHistoryFragment.refreshTab();
            }
        } else {
            if (contactsFragment != null) {
                contactsFragment.refreshTab();
            }
        }
    }

    public void refreshContacts () {
        if (contactsFragment != null) {
            contactsFragment.refreshContacts();
        }
    }

    public boolean hasContactUpdates() {
        return contactsFragment != null && contactsFragment.hasUpdates();
    }
}
