package com.mirovel.forum.shell;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mirovel.forum.AppHost;
import com.mirovel.forum.R;

/** What the shell tests share: a tap on a home column's tab, the texts of a list as the user scrolls through it. */
final class Home {

    private Home() {
    }

    /** Taps the home column tab of that name and lets its page load. */
    static void column(Activity main, String name) {
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (name.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                ((View) tabs.getTabAt(i).view).performClick();
                AppHost.settle(2000);
                return;
            }
        }
        throw new AssertionError("no column " + name);
    }

    /** The texts of every row of the list, as the user scrolls it from top to bottom. */
    static String scrolled(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppHost.settle(100);
            out.append(AppHost.texts(list));
        }
        return out.toString();
    }
}
