/*
 * Holds its own copy of the contact search results and binds each one to a row with an avatar, a
 * nickname, and a follow icon that is shown when is_friend equals 1. setData replaces the whole
 * list and clear empties it, and each is followed by a full refresh. Tapping a row opens
 * ChatActivity with that contact's id, nickname and avatar.
 */
package com.mirovel.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Chat.ChatActivity;
import com.mirovel.forum.entity.chat.ResultContactsEntity.ContactsDataEntity.ContactsEntity.ContactsDetailEntity;
import com.mirovel.forum.util.ImageUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录搜索结果，点击进入聊天
 */
public class ContactsSearchAdapter extends RecyclerView.Adapter<ContactsSearchAdapter.SearchViewHolder> {

    private Context context;
    /**
     * Owned by the adapter: setData copies entries into it and does not keep the caller's list.
     */
    private List<ContactsDetailEntity> contacts = new ArrayList<>();

    public ContactsSearchAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ContactsDetailEntity> list) {
        contacts.clear();
        // Clearing first makes this a replace, not an append, so repeated calls never stack
        // results.
        contacts.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        contacts.clear();
        notifyDataSetChanged();
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchViewHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_contacts_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position) {
        final ContactsDetailEntity contact = contacts.get(position);
        // Concatenating with "" turns a null avatar or nickname into the text "null" instead of
        // throwing.
        ImageUtil.loadImage(context, holder.avatar, "" + contact.getAvatar());
        holder.name.setText("" + contact.getNickname());
        holder.followIcon.setVisibility(contact.getIs_friend() == 1 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChatActivity.class);
                // The chat screen gets the id as a string; a null nickname or avatar is passed as
                // an empty string here, unlike the "null" text used for display above.
                intent.putExtra("uid", "" + contact.getUser_id());
                intent.putExtra("nickname", contact.getNickname() == null ? "" : contact.getNickname());
                intent.putExtra("headimagename", contact.getAvatar() == null ? "" : contact.getAvatar());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    static class SearchViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView name;
        SimpleDraweeView followIcon;

        SearchViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.img_fans_avatar);
            name = (TextView) itemView.findViewById(R.id.tv_fans_name);
            followIcon = (SimpleDraweeView) itemView.findViewById(R.id.icon_follow);
        }
    }
}
