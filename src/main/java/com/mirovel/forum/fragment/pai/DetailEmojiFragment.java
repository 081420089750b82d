/*
 * Shows one emoji type as a seven-column grid and edits the reply box of the hosting activity when
 * a cell is tapped: ordinary cells insert their emoji, and a trailing delete cell removes the last
 * entry. loadEmojis builds the cell list and records page and emojiType. onSaveInstanceState
 * stores those two values, and onCreate reads them back when the system recreates the fragment
 * through the empty constructor. The list must exist before onCreateView hands it to ImageAdapter,
 * so either the two-argument constructor or that restore path has to run first.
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

public class DetailEmojiFragment extends Fragment {

    private GridView gridView;
    private ImageAdapter adapter;
    private List<EmojiItem> emojis;

    private static final String KEY_PAGE = "emoji_page";

    private static final String KEY_EMOJI_TYPE = "emoji_type";

    private int page;

    private int emojiType;

    public DetailEmojiFragment() {
    }

    /**
     * The arguments fill emojis here; a fragment recreated by the system goes through the empty
     * constructor and reloads them in onCreate from the saved page and emoji type.
     */
    @SuppressLint("ValidFragment")
    public DetailEmojiFragment(int page, int emojiType) {
        loadEmojis(page, emojiType);
    }

    /**
     * Builds the cell list from DisplayRules.getAllByType. In paged mode, for page 2 of a type
     * with 45 emojis, num is min(60, 45) = 45, the loop copies indexes 40 to 44, and the delete
     * key becomes a sixth cell. A page past the end copies nothing and leaves only the delete key.
     */
    private void loadEmojis(int page, int emojiType) {
        this.page = page;
        this.emojiType = emojiType;
        emojis = new ArrayList<>();
        // When EMOJI_TAB_CONTENT is above 1, the whole type is shown with no delete key, so the
        // click handler inserts every cell.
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
        // Reloading only while emojis is still null keeps a list built by the two-argument
        // constructor. The containsKey check skips bundles saved while no list existed.
        if (emojis == null && savedInstanceState != null && savedInstanceState.containsKey(KEY_PAGE)) {
            loadEmojis(savedInstanceState.getInt(KEY_PAGE), savedInstanceState.getInt(KEY_EMOJI_TYPE));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Page and type are written only once a list has been loaded, which is what lets onCreate
        // tell a usable bundle from an empty one.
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
                // Looked up on every click, so the host activity must contain an EditText with
                // this id.
                EditText text = (EditText) getActivity().findViewById(R.id.et_pai_detail_replay);
                // The last cell is handled as backspace when it is the delete key.
                if (MainTabActivity.EMOJI_TAB_CONTENT > 1 || position + 1 != emojis.size()) {
                    // In paged mode with 21 cells, positions 0 to 19 insert and position 20
                    // deletes.
                    EmojiHelper.insertEmoji(text, (EmojiItem) parent.getAdapter().getItem(position));
                } else {
                    EmojiHelper.deleteLast(text);
                }
            }
        });
        // A transparent selector hides the grid's default press highlight.
        gridView.setSelector(ContextCompat.getDrawable(MyApplication.getInstance(), R.color.transparent));
        return gridView;
    }

    /**
     * Reads the default display width in pixels through the activity's window manager, so it needs
     * an attached activity.
     */
    public int getScreenWidth() {
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}
