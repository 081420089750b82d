/*
 * Adapts grouped contact data to a ListView with section indexing. Adapter row 0 is a fixed top
 * row holding a search bar and two fixed entries, and the rows after it are letter headers, each
 * followed by that letter's contacts. setData refills the held entity, then buildItems flattens
 * the groups into items and records each header's adapter position, and only then is the list
 * notified. getPositionForSection uses those recorded positions to map an entry of sectionLetters
 * to a row. Taps open a profile or a chat screen, call DensityUtil.openFansList, or call the
 * registered search-bar listener.
 */
package com.mirovel.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Chat.ChatActivity;
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.entity.chat.ResultContactsEntity.ContactsDataEntity;
import com.mirovel.forum.entity.chat.ResultContactsEntity.ContactsDataEntity.ContactsEntity.ContactsDetailEntity;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    private LayoutInflater inflater;

    private List<ContactItem> items;

    /**
     * Maps each header letter to its adapter position, which already counts the top row, so the
     * first header is at 1; the top marker maps to 0.
     */
    private Map<String, Integer> letterIndex;

    /**
     * Section labels handed out by getSections: a top marker, A to Z, and a last slot that
     * buildItems may overwrite with the last group's letter. The array itself is returned and
     * changed in place, so a replaced last slot stays replaced until a later load overwrites it.
     */
    private String[] sectionLetters = new String[]{"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "~"};

    /**
     * Letters that have a header in the current data, in display order; after buildItems it always
     * starts with the top marker. getPositionForSection checks membership here before reading
     * letterIndex.
     */
    private List<String> letters;

    /**
     * Held entity that setData clears and refills; getCount reads its lists directly, while
     * getView reads the flattened items built from it.
     */
    private ContactsDataEntity data;

    OnSearchBarClickListener searchBarListener;

    public ContactsAdapter(Context context) {
        items = new ArrayList<>();
        letterIndex = new HashMap<>();
        letters = new ArrayList<>();
        this.context = context;
        inflater = LayoutInflater.from(context);

        data = new ContactsDataEntity();
    }


    /**
     * Rebuilds items, letters and letterIndex from data. Example: groups A with two contacts and B
     * with one give items [A header, contact, contact, B header, contact] and letterIndex {top
     * marker: 0, A: 1, B: 4}. This matches getView, which reads items at position - 1.
     */
    private void buildItems() {
        letters.clear();
        letters.clear();
        letterIndex.clear();

        items.clear();
        // The top marker is always the first section and points at row 0, the top row.
        letters.add(sectionLetters[0]);
        letterIndex.put(sectionLetters[0], 0);
        List<String> sectionLetterList = Arrays.asList(sectionLetters);
        int position = 0;
        for (int i = 0; i < data.getList().size(); i++) {
            String headerLetter = data.getList().get(i).getLetter();
            // Only the last group is checked: if its letter is not a known label, it replaces the
            // final slot so the index can still reach that group.
            if (i == data.getList().size() - 1 && !sectionLetterList.contains(headerLetter)) {
                sectionLetters[sectionLetters.length - 1] = headerLetter;
            }

            ContactItem item = new ContactItem();
            item.setHeader(true);
            item.setLetter(headerLetter);
            items.add(item);

            // Incrementing before recording puts each header one past the rows already emitted,
            // which gives the offset the top row needs.
            position += 1;
            letterIndex.put(headerLetter, position);
            letters.add(headerLetter);
            for (int j = 0; j < data.getList().get(i).getList().size(); j++) {
                ContactItem detailItem = new ContactItem();
                detailItem.setHeader(false);
                detailItem.setDetail(data.getList().get(i).getList().get(j));
                items.add(detailItem);
                // Contact rows only advance the counter; they get no entry in letterIndex.
                position += 1;
            }
        }

    }

    @Override
    public int getCount() {
        int headerCount = 0;
        // With contacts present the top row always counts. With an empty contact list, only the
        // top row is shown, and only when fixed entries exist.
        if (data.getFixed() != null && data.getFixed().size() != 0) {
            headerCount = 1;
        }
        // Otherwise the count is every flattened row plus the top row. For example, two groups
        // totalling three contacts give 5 items and 6 rows.
        return data.getList()==null || data.getList().size() == 0 ? headerCount : items.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // No per-row object is returned; row contents are reached through getItems() at position -
        // 1.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // convertView is ignored, so every call inflates a fresh row of whichever layout the
        // position needs.
        view = null;
        if (position == 0) {
            view = inflater.inflate(R.layout.item_chat_contacts_top, parent, false);
            LinearLayout adminLayout = (LinearLayout) view.findViewById(R.id.ll_admin);
            SimpleDraweeView adminAvatar = (SimpleDraweeView) view.findViewById(R.id.img_admin_avatar);
            TextView adminName = (TextView) view.findViewById(R.id.tv_admin_name);
            LinearLayout fansLayout = (LinearLayout) view.findViewById(R.id.ll_myfans);
            SimpleDraweeView fansAvatar = (SimpleDraweeView) view.findViewById(R.id.img_myfans_avatar);
            TextView fansName = (TextView) view.findViewById(R.id.tv_myfans_name);
            RelativeLayout searchBarLayout = (RelativeLayout) view.findViewById(R.id.rl_searchbar);

            // When fixed entries exist, at least two are needed: entry 0 fills the admin slot and
            // entry 1 the fans slot. With none, both slots are hidden but the search bar stays.
            if (data.getFixed() != null && data.getFixed().size() != 0) {
                ImageUtil.loadImage(context, adminAvatar, "" + data.getFixed().get(0).getAvatar());
                adminName.setText("" + data.getFixed().get(0).getNickname());
                ImageUtil.loadImage(context, fansAvatar, "" + data.getFixed().get(1).getAvatar());
                fansName.setText("" + data.getFixed().get(1).getNickname());
            } else {
                adminLayout.setVisibility(View.GONE);
                fansLayout.setVisibility(View.GONE);
            }

            // The listener reads fixed entry 0 when tapped, not when bound, so it sees whatever
            // setData stored last.
            adminLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + data.getFixed().get(0).getTarget_val());
                    context.startActivity(intent);
                }
            });
            fansLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DensityUtil.openFansList(context);
                }
            });
            searchBarLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener registered, a search-bar tap is ignored.
                    if (searchBarListener != null) {
                        searchBarListener.onSearchBarClick();
                    }
                }
            });

        } else {

            // Shift by one because row 0 is the top row and is not stored in items.
            final ContactItem item = items.get(position - 1);
            if (item.header) {
                view = inflater.inflate(R.layout.item_chat_contacts_child_recyclerview, parent, false);
                TextView letterTextView = (TextView) view.findViewById(R.id.tv_letter);
                letterTextView.setText("" + item.getLetter());
            } else {
                view = inflater.inflate(R.layout.item_chat_contacts_detail, parent, false);

                SimpleDraweeView fansAvatar = (SimpleDraweeView) view.findViewById(R.id.img_fans_avatar);
                TextView fansName = (TextView) view.findViewById(R.id.tv_fans_name);

                ImageUtil.loadImage(context, fansAvatar, "" + item.getDetail().getAvatar());
                fansName.setText("" + item.getDetail().getNickname());

                SimpleDraweeView followIcon = (SimpleDraweeView) view.findViewById(R.id.icon_follow);
                // Only is_friend equal to 1 shows the follow icon; any other value hides it.
                if (item.getDetail().getIs_friend() == 1) {
                    followIcon.setVisibility(View.VISIBLE);
                } else {
                    followIcon.setVisibility(View.GONE);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ChatActivity.class);
                        String uid = "" + item.getDetail().getUser_id();
                        String nickname = item.getDetail().getNickname();
                        String headimagename = item.getDetail().getAvatar();
                        // Values that StringUtils.isEmpty rejects are sent as empty strings; the
                        // uid is always a string, since it is built by concatenation.
                        if (StringUtils.isEmpty(nickname)) {
                            nickname = "";
                        }
                        if (StringUtils.isEmpty(headimagename)) {
                            headimagename = "";
                        }
                        intent.putExtra("uid", uid);
                        intent.putExtra("nickname", nickname);
                        intent.putExtra("headimagename", headimagename);
                        context.startActivity(intent);
                    }
                });
            }
        }
        return view;
    }

    @Override
    public Object[] getSections() {
        return getSectionLetters();
    }

    public String[] getSectionLetters() {
        return sectionLetters;
    }

    /**
     * Walks back from sectionIndex to the nearest label that has a header and returns that
     * header's row, or 0 with no match. Example: with labels top, A, B, C and headers only for A
     * and D, asking for C (index 3) skips C and B and returns A's row, 1. Once buildItems has run,
     * the top marker ends the walk at index 0 at the latest.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        int positionForSection = 0;
        for (int i = sectionIndex; i >= 0; i--) {
            if (letters.contains(sectionLetters[i])) {
                positionForSection = letterIndex.get(sectionLetters[i]);
                break;
            }
        }
        return positionForSection;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position reports section 0.
        return 0;
    }

    /**
     * Copies into the existing lists instead of keeping newData. If getFixed() or getList() is null,
     * the addAll calls below throw.
     */
    public void setData(ContactsDataEntity newData) {
        if (data.getFixed() != null) {
            data.getFixed().clear();
        }
        if (data.getList() != null) {
            data.getList().clear();
        }
        data.getFixed().addAll(newData.getFixed());
        data.getList().addAll(newData.getList());

        // Items must be rebuilt before notifying, since getCount sizes the list from items while
        // getView indexes into it.
        buildItems();
        this.notifyDataSetChanged();
    }

    public void setSearchBarListener(OnSearchBarClickListener listener) {
        this.searchBarListener = listener;
    }

    /**
     * Returns the live list that buildItems clears and refills, not a copy.
     */
    public List<ContactItem> getItems() {
        return items;
    }

    public interface OnSearchBarClickListener {
        void onSearchBarClick();
    }

    /**
     * One flattened row: a header carries only a letter and a contact row carries only a detail;
     * header is false until set.
     */
    public class ContactItem {
        boolean header = false;
        String letter;

        ContactsDetailEntity detail;

        public ContactItem() {
        }

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

        public boolean isHeader() {
            return header;
        }

        public void setHeader(boolean header) {
            this.header = header;
        }

        public ContactsDetailEntity getDetail() {
            return detail;
        }

        public void setDetail(ContactsDetailEntity detail) {
            this.detail = detail;
        }
    }
}
