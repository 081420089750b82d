/*
 * Backs a ListView of a user's album groups, where each row shows a date and an AlbumLayout of
 * that group's attachments, followed by one footer row. The footer has four modes set through
 * setState, and both its retry text and its load-more text call the same RetryListener. Tapping a
 * picture opens the photo viewer with the whole album list, the uid and a flat index counted
 * across all groups. setData replaces the groups, appendData adds a page, and getLastSideId gives
 * the side_id of the last loaded attachment.
 */
package com.mirovel.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.mirovel.forum.entity.AttachesEntity;
import com.mirovel.forum.entity.pai.UserAlbumEntity;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.wedgit.AlbumLayout.AlbumLayout;
import com.mirovel.forum.wedgit.AlbumLayout.OnAlbumClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心相册adapter
 */

public class PersonAlbumAdapter extends BaseAdapter {
    private List<UserAlbumEntity.DataEntity> albums = new ArrayList<>();

    /**
     * Passed to the photo viewer with each picture tap and not used for anything else here.
     */
    private int uid;

    /**
     * Footer mode read in getView: 1 shows the spinner, 2 shows the end of the list or
     * footerMessage, 3 shows the retry text and 4 shows the load-more text.
     */
    private int footerState = 1;

    private Context context;

    private static int TYPE_ITEM = 0;
    private static int TYPE_FOOTER = 1;
    private UserDynamicAdapter.RetryListener listener;
    /**
     * Text for mode 2; when it is non-empty, it is shown in permissionLayout in place of the
     * no-more text.
     */
    private String footerMessage;

    public PersonAlbumAdapter(Context context, int uid) {
        this.context = context;
        this.uid = uid;
    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position + 1 == getCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getCount() {
        // Plus one for the footer, so the footer is the last row even when no albums are loaded.
        return albums.size() + 1;
    }

    public void clear() {
        // Does not notify the list, so rows already shown stay until the next
        // notifyDataSetChanged, for example from setData or setState.
        if (albums != null) albums.clear();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position because rows are bound straight from albums in getView.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        FooterViewHolder footerViewHolder = null;
        AlbumViewHolder albumViewHolder = null;

        int type = getItemViewType(position);

        if (convertView == null) {
            if (type == TYPE_ITEM) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_person_album, viewGroup, false);
                albumViewHolder = new AlbumViewHolder(convertView);
                convertView.setTag(albumViewHolder);
            } else if (type == TYPE_FOOTER) {
                footerViewHolder = new FooterViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_footer, viewGroup, false);
                footerViewHolder.noMoreText = (TextView) convertView.findViewById(R.id.tv_footer_nomore);
                footerViewHolder.againText = (TextView) convertView.findViewById(R.id.tv_footer_again);
                footerViewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.pro_footer);
                footerViewHolder.loadMoreText = (TextView) convertView.findViewById(R.id.tv_footer_loadmore);

                footerViewHolder.permissionLayout = (RelativeLayout) convertView.findViewById(R.id.ll_permission_msg);
                footerViewHolder.msgText = (TextView) convertView.findViewById(R.id.tv_msg);

                convertView.setTag(footerViewHolder);
            }
        } else {
            if (type == TYPE_ITEM) {
                albumViewHolder = (AlbumViewHolder) convertView.getTag();
            } else if (type == TYPE_FOOTER) {
                footerViewHolder = (FooterViewHolder) convertView.getTag();
            }
        }

        if (type == TYPE_FOOTER) {
            // The label text is reset on every bind of the footer.
            footerViewHolder.loadMoreText.setText("加载更多");
            switch (footerState) {
                case 1:
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footerViewHolder.againText.setVisibility(View.GONE);
                    footerViewHolder.noMoreText.setVisibility(View.GONE);

                    footerViewHolder.loadMoreText.setVisibility(View.GONE);
                    footerViewHolder.permissionLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.againText.setVisibility(View.GONE);
                    if (!StringUtils.isEmpty(footerMessage)) {
                        footerViewHolder.permissionLayout.setVisibility(View.VISIBLE);
                        footerViewHolder.msgText.setText(footerMessage);

                        footerViewHolder.noMoreText.setVisibility(View.GONE);
                    } else {
                        footerViewHolder.permissionLayout.setVisibility(View.GONE);
                        footerViewHolder.noMoreText.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.againText.setVisibility(View.VISIBLE);
                    footerViewHolder.noMoreText.setVisibility(View.GONE);

                    footerViewHolder.loadMoreText.setVisibility(View.GONE);
                    footerViewHolder.permissionLayout.setVisibility(View.GONE);
                    break;
                case 4:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.againText.setVisibility(View.GONE);
                    footerViewHolder.noMoreText.setVisibility(View.GONE);

                    footerViewHolder.permissionLayout.setVisibility(View.GONE);
                    footerViewHolder.loadMoreText.setVisibility(View.VISIBLE);
                    break;
            }
            // Both the retry text and the load-more text report through onRetryClick, so the
            // listener receives the same call for either tap.
            footerViewHolder.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRetryClick();
                    }
                }
            });
            footerViewHolder.loadMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRetryClick();
                    }
                }
            });
        } else if (type == TYPE_ITEM) {
            final UserAlbumEntity.DataEntity dataEntity = albums.get(position);

            albumViewHolder.dateText.setText(dataEntity.getDateline());
            albumViewHolder.albumLayout.setAttaches(dataEntity.getAttaches());
            albumViewHolder.albumLayout.setOnAlbumClickListener(new OnAlbumClickListener() {
                @Override
                public void onClick(int i) {
                    Intent intent = new Intent(context, PhotoSeeAndSaveActivity.class);
                    // The whole album list is passed, not only this row, and the index counts the
                    // tapped picture's place among all attachments taken group by group in order.
                    intent.putExtra("album_list", (Serializable) albums);
                    intent.putExtra("uid", uid);

                    int index = i;    //用户当前点击图片所在的位置
                    // Adds the attachment counts of every earlier row; with groups of 3 and 2
                    // attachments, tapping picture 1 in the row at position 2 gives 1 + 3 + 2 = 6.
                    for (int j = 0; j < position; j++) {
                        index += albums.get(j).getAttaches().size();
                    }
                    intent.putExtra("position", index);
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    public void setRetryListener(UserDynamicAdapter.RetryListener listener) {
        this.listener = listener;
    }

    public void setData(List<UserAlbumEntity.DataEntity> list) {
        // Copies the entries, so later changes to the caller's list are not seen by the adapter.
        albums.clear();
        albums.addAll(list);
        notifyDataSetChanged();
    }

    public void appendData(List<UserAlbumEntity.DataEntity> list) {
        // New groups go after the existing ones, so the flat indexes of pictures already shown do
        // not change; they depend only on the rows before them.
        albums.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Holds the date text and album layout for one group row; both are looked up once, when the
     * row is inflated.
     */
    class AlbumViewHolder {

        private View itemView;

        private TextView dateText;
        private AlbumLayout albumLayout;

        public AlbumViewHolder(View itemView) {
            this.itemView = itemView;
            initViews();
        }

        private void initViews() {
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
            albumLayout = (AlbumLayout) itemView.findViewById(R.id.albumLayout);
        }
    }

    public static class FooterViewHolder {
        TextView noMoreText;
        TextView againText;
        TextView loadMoreText;
        ProgressBar progressBar;

        RelativeLayout permissionLayout;
        TextView msgText;
    }

    //获取最后一条side_id
    public int getLastSideId() {
        // Takes the last attachment of the last group, and returns 0 when there are no groups or
        // the last group has no attachments.
        int aid = 0;
        if (albums.size() > 0) {
            int datalen = albums.size();
            List<AttachesEntity> attaches = albums.get(datalen - 1).getAttaches();
            if (attaches.size() > 0) {
                aid = attaches.get(attaches.size() - 1).getSide_id();
            }
        }
        return aid;
    }

    public void setState(int state) {
        this.footerState = state;
        notifyDataSetChanged();
    }

    /**
     * Does not redraw; the message appears the next time the footer is bound, such as after
     * setState(2).
     */
    public void setFooterMessage(String footerMessage) {
        this.footerMessage = footerMessage;
    }

}
