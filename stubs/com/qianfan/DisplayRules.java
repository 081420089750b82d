// Stand-in for Qianfan's DisplayRules: the emoji table, each [s:N] code with its image (placeholder art).
package com.qianfan;

import com.mirovel.forum.R;
import com.mirovel.forum.emoji.model.EmojiItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DisplayRules {
    private static final int TYPE_EMOJI = 0;

    private static final Object[][] RULES = {
            {"[s:1]", R.drawable.emoji_s_1},
            {"[s:2]", R.drawable.emoji_s_2},
            {"[s:3]", R.drawable.emoji_s_3},
            {"[s:4]", R.drawable.emoji_s_4},
            {"[s:5]", R.drawable.emoji_s_5},
            {"[s:6]", R.drawable.emoji_s_6},
            {"[s:7]", R.drawable.emoji_s_7},
            {"[s:8]", R.drawable.emoji_s_8},
            {"[s:9]", R.drawable.emoji_s_9},
            {"[s:10]", R.drawable.emoji_s_10},
            {"[s:11]", R.drawable.emoji_s_11},
            {"[s:12]", R.drawable.emoji_s_12},
            {"[s:13]", R.drawable.emoji_s_13},
            {"[s:14]", R.drawable.emoji_s_14},
            {"[s:15]", R.drawable.emoji_s_15},
            {"[s:16]", R.drawable.emoji_s_16},
            {"[s:17]", R.drawable.emoji_s_17},
            {"[s:18]", R.drawable.emoji_s_18},
            {"[s:19]", R.drawable.emoji_s_19},
            {"[s:20]", R.drawable.emoji_s_20}
    };

    public static List<EmojiItem> getAllByType(int type) {
        List<EmojiItem> items = new ArrayList<>();
        if (type == TYPE_EMOJI) {
            for (Object[] rule : RULES) {
                items.add(new EmojiItem((Integer) rule[1], TYPE_EMOJI, (String) rule[0]));
            }
        }
        return items;
    }

    public static EmojiItem getEmojiFromName(String name) {
        Integer resId = getMapAll().get(name);
        return resId == null ? null : new EmojiItem(resId, TYPE_EMOJI, name);
    }

    public static Map<String, Integer> getMapAll() {
        Map<String, Integer> map = new LinkedHashMap<>();
        for (Object[] rule : RULES) {
            map.put((String) rule[0], (Integer) rule[1]);
        }
        return map;
    }
}
