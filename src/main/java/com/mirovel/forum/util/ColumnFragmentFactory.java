/*
 * Turns one home column entity into the fragment that shows it by switching on the column's type
 * constant. Six types build their fragment from the column id alone, the web type uses the
 * column's extra and name instead, and the recommend type shares the fallback branch with any
 * unlisted type.
 */
package com.mirovel.forum.util;

import android.support.v4.app.Fragment;

import com.mirovel.forum.entity.column.ColumnEditEntity;
import com.mirovel.forum.fragment.home.HomeForumFragment;
import com.mirovel.forum.fragment.home.HomeForumHotFragment;
import com.mirovel.forum.fragment.home.HomeInfoFlowFragment;
import com.mirovel.forum.fragment.home.HomeMainFragment;
import com.mirovel.forum.fragment.home.HomePaiFragment;
import com.mirovel.forum.fragment.home.HomeSpecialTopicFragment;
import com.mirovel.forum.fragment.home.HomeTopicFragment;
import com.mirovel.forum.fragment.home.HomeWebViewFragment;
import com.mirovel.forum.fragment.home.MultiHomeActivityFragment;

/**
 * 按栏目类型创建首页栏目对应的fragment
 */
public class ColumnFragmentFactory {

    /**
     * Builds a new fragment on every call; nothing is cached here. The id is read once before the
     * switch and is used only by the id-based branches.
     */
    public static Fragment create(ColumnEditEntity column) {
        int colId = column.getCol_id();
        switch (column.getCol_type()) {
            case ColumnEditEntity.TYPE_INFO_FLOW:
                return HomeInfoFlowFragment.newInstance(colId);
            case ColumnEditEntity.TYPE_FORUM:
                return HomeForumFragment.newInstance(colId);
            case ColumnEditEntity.TYPE_TOPIC:
                return HomeTopicFragment.newInstance(colId);
            case ColumnEditEntity.TYPE_PAI:
                return HomePaiFragment.newInstance(colId);
            case ColumnEditEntity.TYPE_FORUM_HOT:
                return HomeForumHotFragment.newInstance(colId);
            case ColumnEditEntity.TYPE_SPECIAL_TOPIC:
                return HomeSpecialTopicFragment.newInstance(colId);
            case ColumnEditEntity.TYPE_WEB:
                //H5栏目的地址放在col_extra
                return HomeWebViewFragment.newInstance(column.getCol_extra(), column.getCol_name(), false, false);
            case ColumnEditEntity.TYPE_ACTIVITY:
                return MultiHomeActivityFragment.newInstance(colId, "", 1, 0);
            // Recommend and every unlisted type value get a plain main home fragment that receives
            // no column data.
            case ColumnEditEntity.TYPE_RECOMMEND:
            default:
                return new HomeMainFragment();
        }
    }

    /**
     * Gives the same result as create.
     */
    public static Fragment createFragment(ColumnEditEntity column) {
        return create(column);
    }
}
