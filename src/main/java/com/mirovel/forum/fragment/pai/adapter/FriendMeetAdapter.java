/*
 * Fills a list widget with profile cards built from a caller-supplied list of meet entries.
 * getView inflates a card only when no view is offered for reuse, and caches its subviews in a
 * CardViewHolder kept as the view's tag. It then writes one entry's avatar, distance, name, age,
 * height, constellation and like count. Age and height are hidden together with their divider
 * lines when their values call for it.
 */
package com.mirovel.forum.fragment.pai.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.entity.pai.PaiFriendMeetEntity;
import com.mirovel.forum.util.ImageUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class FriendMeetAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    /**
     * Kept by reference from the constructor and must not be null, since getCount calls size() on
     * it directly.
     */
    private List<PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList> items;

    public FriendMeetAdapter(Context context, List<PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final CardViewHolder holder;
        // A null convertView means nothing can be reused, so a card is inflated and its holder
        // stored with setTag; otherwise that tag supplies the holder.
        if (convertView == null) {
            holder = new CardViewHolder();
            convertView = inflater.inflate(R.layout.item_pai_card, parent, false);
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.smv_image);
            holder.distance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.age = (TextView) convertView.findViewById(R.id.tv_age);
            holder.height = (TextView) convertView.findViewById(R.id.tv_height);
            holder.constellation = (TextView) convertView.findViewById(R.id.tv_constellation);
            holder.likeCount = (TextView) convertView.findViewById(R.id.tv_heart_num);
            holder.divider1 = convertView.findViewById(R.id.line1);
            holder.divider2 = convertView.findViewById(R.id.line2);
            convertView.setTag(holder);
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }
        PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList friendMeetData = items.get(position);
        holder.avatar.setImageURI("" + ImageUtil.encodeHash(friendMeetData.getUser_avatar()));
        holder.distance.setText("" + friendMeetData.getDistance());
        holder.name.setText("" + friendMeetData.getUser_name());
        holder.age.setText("" + friendMeetData.getAge());
        // Both branches set visibility because a recycled card may still carry the previous
        // entry's state. An age of "0岁" hides the age text and divider1; "25岁" shows both and sets
        // the text again without the empty-string prefix.
        if ("0岁".equals(friendMeetData.getAge())) {
            holder.age.setVisibility(View.GONE);
            holder.divider1.setVisibility(View.GONE);
        } else {
            holder.age.setVisibility(View.VISIBLE);
            holder.divider1.setVisibility(View.VISIBLE);
            holder.age.setText(friendMeetData.getAge());
        }

        // TextUtils.isEmpty is true for null as well as "", so either one hides height and
        // divider2, while any other value shows both.
        if (!TextUtils.isEmpty(friendMeetData.getHeight())) {
            holder.height.setText("" + friendMeetData.getHeight());
            holder.height.setVisibility(View.VISIBLE);
            holder.divider2.setVisibility(View.VISIBLE);
        } else {
            holder.height.setVisibility(View.GONE);
            holder.divider2.setVisibility(View.GONE);
        }
        holder.constellation.setText("" + friendMeetData.getConstellation());
        holder.likeCount.setText(friendMeetData.getLike_times_total());
        return convertView;
    }

    /**
     * Kept as each card's tag so findViewById runs once per inflated card, not on every bind.
     */
    private class CardViewHolder {
        SimpleDraweeView avatar;  // 头像
        TextView distance;        // 跟当前用户的距离
        TextView name;            // 昵称
        TextView age;             // 年龄
        TextView height;          // 身高 没有则不显示分隔线 divider2
        TextView constellation;   // 星座
        TextView likeCount;       // 累计点赞
        View divider1;            // name 与 age 之间的分割线， age为0岁则不显示
        View divider2;            // age 与 height 之间的分割线， height为空则不显示

    }
}
