/*
 * Shows one page of emoji items in a seven-column grid and reports taps through the application
 * event bus. The list is loaded by the two-argument constructor, or by onCreate from the page
 * number and size saved in onSaveInstanceState. onCreateView passes the list and the screen width
 * to ImageAdapter. Each tap posts a ForumFilterState tagged "type_emoji" that carries the grid,
 * the whole item list and the tapped position, and bus subscribers act on it.
 */
package com.mirovel.forum.fragment.forum;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mirovel.forum.MainTabActivity;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.c.adapter.ImageAdapter;
import com.mirovel.forum.emoji.model.EmojiItem;
import com.mirovel.forum.event2.ForumFilterState;
import com.qianfan.DisplayRules;

import java.util.ArrayList;
import java.util.List;

public class EmojiPickerFragment extends Fragment {
    private GridView gridView;

    private List<EmojiItem> emojis;

    private ImageAdapter adapter;

    private static final String KEY_PAGE_NO = "emoji_page_no";

    private static final String KEY_PAGE_SIZE = "emoji_page_size";

    /**
     * Page number and size of the last loadEmojis call, written out by onSaveInstanceState.
     */
    private int pageNo;

    private int pageSize;

    public  EmojiPickerFragment() {
    }

    /**
     * This constructor loads emojis; the no-argument constructor used on recreation reloads them
     * in onCreate from the saved page number and size.
     */
    @SuppressLint("ValidFragment")
    public EmojiPickerFragment(int pageNo, int PageSize) {
        loadEmojis(pageNo, PageSize);
    }

    /**
     * Stores both arguments and rebuilds emojis. The page size is the value passed to
     * DisplayRules.getAllByType.
     */
    private void loadEmojis(int pageNo, int PageSize) {
        this.pageNo = pageNo;
        this.pageSize = PageSize;
        emojis = new ArrayList<>();
        if (MainTabActivity.EMOJI_TAB_CONTENT > 1) {
            emojis =  DisplayRules.getAllByType(PageSize);
        } else {
            // 20 emojis per page, followed by a delete key
            List<EmojiItem> src = DisplayRules.getAllByType(PageSize);
            // Math.min keeps a short last page in bounds. Example: page 1 of a 30-item source
            // copies indexes 20 to 29, then adds the delete key as an eleventh cell.
            int endPos = Math.min((pageNo + 1) * 20, src.size());
            for (int i = pageNo * 20; i < endPos; ++i) {
                emojis.add(src.get(i));
            }
            emojis.add(new EmojiItem(R.mipmap.del_on, 1, "delete:"));
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reloads only when no list is set yet and the bundle holds a saved page, so a
        // constructor-built list is not replaced.
        if (emojis == null && savedInstanceState != null && savedInstanceState.containsKey(KEY_PAGE_NO)) {
            loadEmojis(savedInstanceState.getInt(KEY_PAGE_NO), savedInstanceState.getInt(KEY_PAGE_SIZE));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writing the page values only when a list exists keeps the containsKey test in onCreate
        // meaningful.
        if (emojis != null) {
            outState.putInt(KEY_PAGE_NO, pageNo);
            outState.putInt(KEY_PAGE_SIZE, pageSize);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        gridView = new GridView(getActivity());

        gridView.setNumColumns(7);

        adapter = new ImageAdapter(getActivity(), emojis, getScreenWidth());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //发送EventBus(通知刷新条目)
                ForumFilterState currentItem = new ForumFilterState();
                // Subscribers tell emoji taps from other ForumFilterState posts by this tag.
                currentItem.setTag("type_emoji");
                currentItem.setAdapterView(parent);
                // The posted object holds this fragment's list itself, so a subscriber can look up
                // the item at the tapped position, including the trailing delete key.
                currentItem.setItems(emojis);
                // The tapped cell position is carried in the pageNo field.
                currentItem.setPageNo(position);

                MyApplication.getBus().post(currentItem);
            }
        });
        // A transparent selector removes the pressed highlight on cells.
        gridView.setSelector(ContextCompat.getDrawable(MyApplication.getInstance(), R.color.transparent));
        return gridView;
    }

    /**
     * 获取屏幕宽度
     */
    public int getScreenWidth() {
        // Needs an attached fragment, because getActivity() is dereferenced. It returns the
        // display width in pixels.
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
