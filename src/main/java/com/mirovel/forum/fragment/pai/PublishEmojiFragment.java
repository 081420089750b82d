/*
 * Presents the emojis of one type in a seven-column grid and writes into the publish input of the
 * hosting activity. Tapping a cell inserts its emoji, and in paged mode the last cell acts as
 * backspace. The page and emojiType given to the two-argument constructor drive loadEmojis and are
 * saved by onSaveInstanceState. onCreate reads them back after recreation through the empty
 * constructor, so the list is ready when onCreateView builds the ImageAdapter.
 */
package com.mirovel.forum.fragment.pai;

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
import android.widget.EditText;
import android.widget.GridView;

import com.mirovel.forum.MainTabActivity;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.c.adapter.ImageAdapter;
import com.mirovel.forum.emoji.model.EmojiItem;
import com.mirovel.forum.c.span.EmojiHelper;
import com.qianfan.DisplayRules;

import java.util.ArrayList;
import java.util.List;

public class PublishEmojiFragment extends Fragment {

    private GridView gridView;
    private ImageAdapter adapter;
    private List<EmojiItem> emojis;

    private static final String KEY_PAGE = "emoji_page";

    private static final String KEY_EMOJI_TYPE = "emoji_type";

    private int page;

    private int emojiType;

    public PublishEmojiFragment() {
    }

    /**
     * This constructor fills emojis; recreation through the empty constructor reloads them in
     * onCreate from the saved page and emoji type.
     */
    @SuppressLint("ValidFragment")
    public PublishEmojiFragment(int page, int emojiType) {
        loadEmojis(page, emojiType);
    }

    /**
     * When EMOJI_TAB_CONTENT is above 1, the list is the whole type with no delete key; otherwise
     * it is the 20-item slice for page plus a delete key. With page 0 and 12 emojis, num = min(20,
     * 12) = 12, so indexes 0 to 11 are copied and the list holds 13 cells.
     */
    private void loadEmojis(int page, int emojiType) {
        this.page = page;
        this.emojiType = emojiType;
        emojis = new ArrayList<>();
        if (MainTabActivity.EMOJI_TAB_CONTENT > 1) {
            emojis = DisplayRules.getAllByType(emojiType);
        } else {
            // one page of 20 emojis followed by a delete key
            List<EmojiItem> emoj = DisplayRules.getAllByType(emojiType);
            int num = Math.min((page + 1) * 20, emoj.size());
            for (int i = page * 20; i < num; i++) {
                emojis.add(emoj.get(i));
            }
            emojis.add(new EmojiItem(R.mipmap.del_on, 1, "delete:"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fragment without a list, recreated from a bundle that actually holds the page
        // key, reloads here.
        if (emojis == null && savedInstanceState != null && savedInstanceState.containsKey(KEY_PAGE)) {
            loadEmojis(savedInstanceState.getInt(KEY_PAGE), savedInstanceState.getInt(KEY_EMOJI_TYPE));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved before a list exists, so onCreate finds no page key in that case.
        if (emojis != null) {
            outState.putInt(KEY_PAGE, page);
            outState.putInt(KEY_EMOJI_TYPE, emojiType);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        gridView = new GridView(getActivity());
        gridView.setNumColumns(7);
        adapter = new ImageAdapter(getActivity(), emojis, getScreenWidth());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Found through the activity on every tap, so the host must hold an EditText with
                // this id.
                EditText text = (EditText) getActivity().findViewById(R.id.pai_publish_et_input);
                // The final position, when it is the delete key, removes the last character or
                // emoji instead of inserting one.
                if (MainTabActivity.EMOJI_TAB_CONTENT > 1 || position + 1 != emojis.size()) {
                    // With 13 cells in paged mode, positions 0 to 11 insert and position 12 calls
                    // deleteLast.
                    EmojiHelper.insertEmoji(text, (EmojiItem) parent.getAdapter().getItem(position));
                } else {
                    EmojiHelper.deleteLast(text);
                }
            }
        });
        // The transparent selector suppresses the grid's default press highlight.
        gridView.setSelector(ContextCompat.getDrawable(MyApplication.getInstance(), R.color.transparent));
        return gridView;
    }

    /**
     * Returns the default display width in pixels, read through the activity's window manager, so
     * it needs an attached activity.
     */
    public int getScreenWidth() {
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}
