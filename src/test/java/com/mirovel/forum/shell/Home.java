package com.mirovel.forum.shell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirovel.forum.AppHost;
import com.mirovel.forum.R;
import com.mirovel.forum.fragment.adapter.ColumnPagerAdapter;

/** What the shell tests share: a tap on a home column's tab, the page it shows, a list scrolled through, a text found. */
final class Home {

    private Home() {
    }

    /** Taps the home column tab of that name and lets its page load. */
    static void column(Activity main, String name) {
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // A tab's text is a CharSequence. String.valueOf lets it compare by content, and a tab
            // with no text gives "null", which matches no name.
            if (name.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                ((View) tabs.getTabAt(i).view).performClick();
                AppHost.settle(2000);
                return;
            }
        }
        // Fails with the missing column's name rather than silently tapping nothing.
        throw new AssertionError("no column " + name);
    }

    /** The column page that shows. */
    static View page(Activity main) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Takes the adapter's fragment for the current item, so the result is the page that shows,
        // not the first page loaded.
        return ((ColumnPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** The texts of every row of the list, as the user scrolls it from top to bottom. */
    static String scrolled(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling to each position in turn brings every row in to be bound. A row that stays
            // on screen across several steps appears several times in the result.
            list.scrollToPosition(i);
            AppHost.settle(100);
            out.append(AppHost.texts(list));
        }
        return out.toString();
    }

    /** The shown text view with that text under the root, or null. */
    static TextView text(View root, String text) {
        // isShown skips hidden views with the same text, so the view found is one a user could
        // tap.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        // Depth first, with children in order; the first match wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Forgets the screens that the earlier steps asked for, so that the next one asked is the one looked for. */
    static void drain(Activity screen) {
        // Each call removes one intent from the queue, and the loop ends once the queue is empty.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // asked before
        }
    }
}
