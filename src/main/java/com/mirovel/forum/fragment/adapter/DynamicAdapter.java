/*
 * Backs a ListView of a user's posts in the personal centre, with one extra footer row after the
 * posts that shows loading, all-loaded or retry according to state. getView picks the row type by
 * position, inflates and tags a holder the first time, and then binds either the footer from state
 * or a post row. A post row gets its avatar, author, time, hits, text, up to three thumbnails and
 * an image count. Callers fill the list through getData, switch the footer with setState and
 * receive retry taps through OnLoadMoreListener. Tapping a post opens a detail screen chosen by
 * its source, and tapping a thumbnail opens the photo viewer at that slot.
 */
package com.mirovel.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.PostActivity;
import com.mirovel.forum.activity.Pai.PaiDetailActivity;
import com.mirovel.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.mirovel.forum.entity.AttachesEntity;
import com.mirovel.forum.entity.my.ResultUserDynamicEntity;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.RichTextUtils;
import com.mirovel.forum.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心动态列表adapter
 */
public class DynamicAdapter extends BaseAdapter {

    private Context context;

    /**
     * Footer mode read in getView: 1 shows the spinner, 2 shows the no-more text and 3 shows the
     * retry text. Any other value leaves the footer views as they were last set.
     */
    private int state = 1;
    /**
     * Type ids returned by getItemViewType: the footer row is 1 and every post row is 0.
     */
    private static int TYPE_ITEM = 0;
    private static int TYPE_FOOTER = 1;
    private OnLoadMoreListener listener;
    private LayoutInflater inflater;

    /**
     * The list is never reassigned, so the reference returned by getData stays the one the adapter
     * reads from.
     */
    private List<ResultUserDynamicEntity.UserDynamicEntity> dynamics = new ArrayList<>();

    public DynamicAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // One more than the post count for the footer, so an empty list still shows a single
        // footer row.
        return dynamics.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The last position is the footer and has no entity; with 3 posts, getCount is 4 and
        // position 3 returns null.
        return position + 1 == getCount() ? null : dynamics.get(position);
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
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DynamicViewHolder dynamicViewHolder = null;
        FooterViewHolder footerViewHolder = null;

        // The type decides both which layout is inflated and which holder class a recycled view's
        // tag is cast to. ListView hands back only views of the same type for reuse, so the cast
        // matches the layout.
        int type = getItemViewType(position);
        if (convertView == null) {
            if (type == TYPE_FOOTER) {
                footerViewHolder = new FooterViewHolder();
                convertView = inflater.inflate(R.layout.item_footer, parent, false);
                footerViewHolder.noMoreText = (TextView) convertView.findViewById(R.id.tv_footer_nomore);
                footerViewHolder.againText = (TextView) convertView.findViewById(R.id.tv_footer_again);
                footerViewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.pro_footer);

                convertView.setTag(footerViewHolder);
            } else if (type == TYPE_ITEM) {
                dynamicViewHolder = new DynamicViewHolder();
                convertView = inflater.inflate(R.layout.item_homepage_dynamic, parent, false);
                dynamicViewHolder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.img_head);
                dynamicViewHolder.username = (TextView) convertView.findViewById(R.id.tv_username);
                dynamicViewHolder.postTime = (TextView) convertView.findViewById(R.id.tv_post_time);
                dynamicViewHolder.viewNum = (TextView) convertView.findViewById(R.id.tv_view_num);
                dynamicViewHolder.subject = (TextView) convertView.findViewById(R.id.tv_subject);
                dynamicViewHolder.imageLayout = (LinearLayout) convertView.findViewById(R.id.ll_image);

                dynamicViewHolder.rlFirst = (RelativeLayout) convertView.findViewById(R.id.rl_image_first);
                dynamicViewHolder.imageFirst = (SimpleDraweeView) convertView.findViewById(R.id.image_first);
                dynamicViewHolder.gifFirst = (SimpleDraweeView) convertView.findViewById(R.id.icon_gif_first);

                dynamicViewHolder.rlSecond = (RelativeLayout) convertView.findViewById(R.id.rl_image_second);
                dynamicViewHolder.imageSecond = (SimpleDraweeView) convertView.findViewById(R.id.image_second);
                dynamicViewHolder.gifSecond = (SimpleDraweeView) convertView.findViewById(R.id.icon_gif_second);

                dynamicViewHolder.rlThird = (RelativeLayout) convertView.findViewById(R.id.rl_image_third);
                dynamicViewHolder.imageThird = (SimpleDraweeView) convertView.findViewById(R.id.image_third);
                dynamicViewHolder.gifThird = (SimpleDraweeView) convertView.findViewById(R.id.icon_gif_third);

                dynamicViewHolder.imageNum = (TextView) convertView.findViewById(R.id.tv_image_num);

                convertView.setTag(dynamicViewHolder);
            }
        } else {
            if (type == TYPE_FOOTER) {
                footerViewHolder = (FooterViewHolder) convertView.getTag();
            } else {
                dynamicViewHolder = (DynamicViewHolder) convertView.getTag();
            }
        }

        if (type == TYPE_FOOTER) {
            switch (state) {
                case 1://加载中
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footerViewHolder.againText.setVisibility(View.GONE);
                    footerViewHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 2://已经加载全部
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.againText.setVisibility(View.GONE);
                    footerViewHolder.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.againText.setVisibility(View.VISIBLE);
                    footerViewHolder.noMoreText.setVisibility(View.GONE);
                    break;
            }
            // The retry tap only calls the listener and does not change state here, so the footer
            // keeps showing retry until setState is called.
            footerViewHolder.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLoadMore();
                    }
                }
            });
        } else if (type == TYPE_ITEM) {
            // Leaves the row unbound when the recycled view carried no holder in its tag.
            if (dynamicViewHolder == null) return convertView;
            final ResultUserDynamicEntity.UserDynamicEntity dynamic = dynamics.get(position);

            String avatar = dynamic.getFace();
            // A missing face is replaced by an empty string before it is parsed into a URI.
            avatar = StringUtils.isEmpty(avatar) ? "" : avatar;//头像
            ImageUtil.setImageUri(dynamicViewHolder.avatar, Uri.parse(avatar));

            String username = dynamic.getAuthor();
            username = StringUtils.isEmpty(username) ? "" : username;//名字
            dynamicViewHolder.username.setText(username);

            String postTime = dynamic.getDateline();
            postTime = StringUtils.isEmpty(postTime) ? "" : postTime;//发帖时间
            dynamicViewHolder.postTime.setText(postTime);

            String viewNum = dynamic.getHits() + "";
            viewNum = StringUtils.isEmpty(viewNum) ? "" : viewNum;//查看数
            dynamicViewHolder.viewNum.setText(viewNum);

            // Entries with source 1 show their content and all others show their subject. The text
            // is then passed through RichTextUtils.setTextWithLinks before display.
            String subject = "";
            if (dynamic.getSource() == 1) {
                subject = dynamic.getContent();//帖子标题或内容
            } else {
                subject = dynamic.getSubject();//帖子标题或内容
            }
            subject = StringUtils.isEmpty(subject) ? "" : subject;
            dynamicViewHolder.subject.setText(RichTextUtils.setTextWithLinks(context, dynamicViewHolder.subject, subject + ""));

            String image1 = "";
            String image2 = "";
            String image3 = "";
            List<ResultUserDynamicEntity.UserDynamicEntity.ImgsEntity> imgs = dynamic.getImgs();
            if (imgs != null && imgs.size() != 0) {
                // All three slots and gif badges are reset first because the row may be recycled
                // from a post with a different image count. The second and third slots are made
                // INVISIBLE rather than GONE so they still take their space in the row.
                dynamicViewHolder.imageLayout.setVisibility(View.VISIBLE);
                dynamicViewHolder.rlFirst.setVisibility(View.VISIBLE);
                dynamicViewHolder.rlSecond.setVisibility(View.INVISIBLE);
                dynamicViewHolder.rlThird.setVisibility(View.INVISIBLE);
                dynamicViewHolder.gifFirst.setVisibility(View.GONE);
                dynamicViewHolder.gifSecond.setVisibility(View.GONE);
                dynamicViewHolder.gifThird.setVisibility(View.GONE);
                int num = dynamic.getImgs().size();
                int source = dynamic.getSource();

                if (num >= 1) {
                    image1 = imgs.get(0).getAttachurl();
                    image1 = StringUtils.isEmpty(image1) ? "" : image1;
                    // The check is a plain substring match anywhere in the URL. For source 1 the
                    // badge still shows but the URL gets /format/jpg appended, so "x/a.gif"
                    // becomes "x/a.gif/format/jpg".
                    if (image1.contains(".gif") || image1.contains(".webp")) {
                        dynamicViewHolder.gifFirst.setVisibility(View.VISIBLE);
                        if (source == 1) {
                            image1 += "/format/jpg";
                        }
                    }
                }
                if (num >= 2) {
                    dynamicViewHolder.rlSecond.setVisibility(View.VISIBLE);
                    image2 = imgs.get(1).getAttachurl();
                    image2 = StringUtils.isEmpty(image2) ? "" : image2;
                    if (image2.contains(".gif") || image2.contains(".webp")) {
                        dynamicViewHolder.gifSecond.setVisibility(View.VISIBLE);
                        if (source == 1) {
                            image2 += "/format/jpg";
                        }
                    }
                }
                // The third slot fills when there are three or more images; imageNum shows the
                // count over it.
                if (num >= 3) {
                    dynamicViewHolder.rlThird.setVisibility(View.VISIBLE);
                    image3 = imgs.get(2).getAttachurl();
                    image3 = StringUtils.isEmpty(image3) ? "" : image3;
                    if (image3.contains(".gif") || image3.contains(".webp")) {
                        dynamicViewHolder.gifThird.setVisibility(View.VISIBLE);
                        if (source == 1) {
                            image3 += "/format/jpg";
                        }
                    }
                }
                // Slots beyond the image count receive an empty URI instead of keeping the value
                // from the post previously bound to this row; with 2 images, image3 stays "".
                dynamicViewHolder.imageFirst.setImageURI(Uri.parse(image1));
                dynamicViewHolder.imageSecond.setImageURI(Uri.parse(image2));
                dynamicViewHolder.imageThird.setImageURI(Uri.parse(image3));
                // Each slot gets its own ImageClickListener, and each one builds the full photo
                // list for this post; the clicked view's id decides which photo the viewer opens
                // on.
                dynamicViewHolder.rlFirst.setOnClickListener(new ImageClickListener(position));
                dynamicViewHolder.rlSecond.setOnClickListener(new ImageClickListener(position));
                dynamicViewHolder.rlThird.setOnClickListener(new ImageClickListener(position));
            } else {
                dynamicViewHolder.imageLayout.setVisibility(View.GONE);
            }

            String imagenum = dynamic.getImgcount();//图片数
            // The count text comes from imgcount, independently of the imgs list. When it is
            // shown, it hides the third gif badge that may have been made visible above.
            if (StringUtils.isEmpty(imagenum)) {
                dynamicViewHolder.imageNum.setVisibility(View.GONE);
            } else {
                dynamicViewHolder.gifThird.setVisibility(View.GONE);
                dynamicViewHolder.imageNum.setVisibility(View.VISIBLE);
                dynamicViewHolder.imageNum.setText(imagenum);
            }

            // Source 1 opens PaiDetailActivity with the tid as extra "id", and source 0 opens
            // PostActivity with it as "tid". Any other source leaves intent null, so the tap does
            // nothing.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int source = dynamic.getSource();
                    Intent intent = null;
                    if (source == 1) {
                        intent = new Intent(context, PaiDetailActivity.class);
                        intent.putExtra("id", dynamic.getTid() + "");
                    } else if (source == 0) {
                        intent = new Intent(context, PostActivity.class);
                        intent.putExtra("tid", dynamic.getTid() + "");
                    }
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                }
            });

        }
        return convertView;
    }

    /**
     * Returns the backing list itself; entries added or removed through it show only after
     * notifyDataSetChanged is called, for example through setState.
     */
    public List<ResultUserDynamicEntity.UserDynamicEntity> getData() {
        return dynamics;
    }

    /**
     * The fields are looked up once in getView when a post row is inflated, and then reused on
     * every later bind of that row.
     */
    public static class DynamicViewHolder {
        SimpleDraweeView avatar;
        TextView username;
        TextView postTime;
        TextView viewNum;
        TextView subject;
        LinearLayout imageLayout;

        RelativeLayout rlFirst;
        SimpleDraweeView imageFirst;//第一张图片
        SimpleDraweeView gifFirst;//第一张图片的gif标识

        RelativeLayout rlSecond;
        SimpleDraweeView imageSecond;//第二张图片
        SimpleDraweeView gifSecond;//第二张图片的gif标识

        RelativeLayout rlThird;
        SimpleDraweeView imageThird;//第三张图片
        SimpleDraweeView gifThird;//第三张图片的gif标识

        TextView imageNum;
    }

    /**
     * Holder for the footer row; getView toggles its three views so that states 1 to 3 each show
     * exactly one of them.
     */
    public static class FooterViewHolder {
        TextView noMoreText;
        TextView againText;
        ProgressBar progressBar;
    }

    /**
     * Calls notifyDataSetChanged so the footer is redrawn in the new mode at once.
     */
    public void setState(int state) {
        this.state = state;
        notifyDataSetChanged();
    }

    /**
     * Called only from the footer's retry text, and only when a listener has been set.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    /**
     * 图片点击事件
     */
    private class ImageClickListener implements View.OnClickListener {

        /**
         * Built once in the constructor, so it holds the post's images as they were at bind time.
         * Each entry copies width, height, URL and big URL, with type set to 0.
         */
        List<AttachesEntity> photos = new ArrayList<>();
        Intent intent;
        ResultUserDynamicEntity.UserDynamicEntity dynamic;

        /**
         * Constructed only from getView when the post has at least one image, so the loop runs
         * over a non-empty list. Null URLs become the text "null" through concatenation.
         */
        ImageClickListener(int position) {
            dynamic = dynamics.get(position);
            intent = new Intent(context, PhotoSeeAndSaveActivity.class);
            if (dynamic != null) {
                for (ResultUserDynamicEntity.UserDynamicEntity.ImgsEntity imgs : dynamic.getImgs()) {
                    AttachesEntity photo = new AttachesEntity();
                    photo.setType(0);
                    photo.setWidth(imgs.getWidth());
                    photo.setHeight(imgs.getHeight());
                    photo.setUrl(imgs.getAttachurl() + "");
                    photo.setBig_url(imgs.getBig_url() + "");
                    photos.add(photo);
                }
            }
            intent.putExtra("photo_list", (Serializable) photos);
        }

        @Override
        public void onClick(View v) {
            // Maps the slot view id to a photo index: first slot 0, second 1 and third 2. The
            // photo list extra was already added in the constructor.
            switch (v.getId()) {
                case R.id.rl_image_first:
                    intent.putExtra("position", 0);
                    break;
                case R.id.rl_image_second:
                    intent.putExtra("position", 1);
                    break;
                case R.id.rl_image_third:
                    intent.putExtra("position", 2);
                    break;
                default:
                    intent = null;
                    break;
            }

            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }

}
