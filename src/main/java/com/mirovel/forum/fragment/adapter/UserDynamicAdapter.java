/*
 * Backs a list of a user's dynamic entries, each a post (source 0) or a pai entry (source 1), with
 * one extra footer row at the end that reports paging state. getView binds a row by its type. The
 * footer shows loading, no-more (or a custom message) or retry according to footerState. A normal
 * row shows date, text, read count, like state and a first image or video cover. A like is applied
 * to the shared dataList after a tap animation, sent through ForumPostApi and rolled back if the
 * reply's ret is not 0.
 */
package com.mirovel.forum.fragment.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.PostActivity;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.Pai.PaiDetailActivity;
import com.mirovel.forum.api.ForumPostApi;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.entity.my.ResultUserDynamicEntity.UserDynamicEntity;
import com.mirovel.forum.util.DrawableTintUtil;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.RichTextUtils;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.List;

public class UserDynamicAdapter extends BaseAdapter {
    private Context context;
    /**
     * Type ids returned by getItemViewType; each must stay below the value returned by
     * getViewTypeCount.
     */
    private static int TYPE_NORMAL = 0;
    private static int TYPE_FOOTER = 1;
    /**
     * 底部刷新的状态 1:加载中（默认） 2:没有更多 3:加载失败
     */
    private int footerState = 1;
    /**
     * 适配器item数据源
     */
    private List<UserDynamicEntity> dataList;

    /**
     * 布局加载器
     */
    private LayoutInflater inflater;
    /**
     * 点赞
     **/
    private ForumPostApi<SimpleReplyEntity> requestManager;
    /**
     * Optional text shown in place of the no-more label when footerState is 2; a null or empty
     * value keeps the default label.
     */
    private String footerMessage;


    public UserDynamicAdapter(Context context, List<UserDynamicEntity> dataList) {
        super();
        // The list is held by reference: the caller, getDataList and the like callbacks all change
        // this same list, and changes show after notifyDataSetChanged.
        this.dataList = dataList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // One more than the data size for the footer, so an empty list still yields a single
        // footer row at position 0.
        return dataList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The last position is the footer and has no data item, so null is returned for it.
        if (position + 1 == getCount()) {
            return null;
        } else {
            return dataList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter reports one view type by default, so this reports four, which covers the two
        // type ids used here.
        return super.getViewTypeCount() + 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (position + 1 == getCount()) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder itemHolder = null;
        FooterHolder footerHolder = null;
        int type = getItemViewType(position);

        final UserDynamicEntity d;
        // The footer position equals dataList.size(), so d is null only for the footer and is
        // dereferenced only in the normal-row branch.
        if (dataList.size() > 0 && dataList.size() > position) {
            d = dataList.get(position);
        } else {
            d = null;
        }

        // A new view is inflated for its type and its holder stored in the tag; because footer and
        // normal rows are separate view types, a recycled view's tag holds the holder class
        // expected below.
        if (convertView == null) {
            if (type == TYPE_NORMAL) {
                itemHolder = new ItemHolder();
                convertView = inflater.inflate(R.layout.item_first, parent,
                        false);
                itemHolder.dayView = (TextView) convertView.findViewById(R.id.tv_day);
                itemHolder.monthView = (TextView) convertView.findViewById(R.id.tv_month);
                itemHolder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
                itemHolder.readNumView = (TextView) convertView.findViewById(R.id.tv_read_num);
                itemHolder.likeNameView = (TextView) convertView.findViewById(R.id.tv_like_name);
                itemHolder.likeIcon = (ImageView) convertView.findViewById(R.id.iv_like);
                itemHolder.imageFrame = (FrameLayout) convertView.findViewById(R.id.fl_image);
                itemHolder.numLayout = (LinearLayout) convertView.findViewById(R.id.ll_num);
                itemHolder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.iv_image);
                itemHolder.numberView = (TextView) convertView.findViewById(R.id.tv_number);
                itemHolder.firstLayout = (LinearLayout) convertView.findViewById(R.id.ll_first);
                itemHolder.secondLayout = (LinearLayout) convertView.findViewById(R.id.ll_second);
                itemHolder.zanOperationLayout = (LinearLayout) convertView.findViewById(R.id.ll_zan_operation);
                itemHolder.oldYearLayout = (LinearLayout) convertView.findViewById(R.id.ll_old_year);
                itemHolder.oldYearView = (TextView) convertView.findViewById(R.id.tv_old_year);

                convertView.setTag(itemHolder);
            } else if (type == TYPE_FOOTER) {
                footerHolder = new FooterHolder();
                convertView = inflater.inflate(R.layout.item_footer, parent,
                        false);
                footerHolder.noMoreView = (TextView) convertView
                        .findViewById(R.id.tv_footer_nomore);
                footerHolder.againView = (TextView) convertView
                        .findViewById(R.id.tv_footer_again);
                footerHolder.progressView = (ProgressBar) convertView
                        .findViewById(R.id.pro_footer);
                footerHolder.permissionLayout = (RelativeLayout) convertView.findViewById(R.id.ll_permission_msg);
                footerHolder.messageView = (TextView) convertView.findViewById(R.id.tv_msg);
                convertView.setTag(footerHolder);
            }
        } else {
            if (type == TYPE_FOOTER) {
                footerHolder = (FooterHolder) convertView.getTag();
            } else {
                itemHolder = (ItemHolder) convertView.getTag();
            }
        }
        if (type == TYPE_FOOTER) {
            // State 1 shows only the spinner, 2 the end state, and 3 only the retry link; any
            // other value leaves the footer views as they were last set.
            switch (footerState) {
                case 1:
                    footerHolder.progressView.setVisibility(View.VISIBLE);
                    footerHolder.againView.setVisibility(View.GONE);
                    footerHolder.noMoreView.setVisibility(View.GONE);
                    footerHolder.permissionLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    footerHolder.progressView.setVisibility(View.GONE);
                    footerHolder.againView.setVisibility(View.GONE);
                    if (!StringUtils.isEmpty(footerMessage)) {
                        footerHolder.permissionLayout.setVisibility(View.VISIBLE);
                        footerHolder.messageView.setText(footerMessage);
                        footerHolder.noMoreView.setVisibility(View.GONE);
                    } else {
                        footerHolder.permissionLayout.setVisibility(View.GONE);
                        footerHolder.noMoreView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    footerHolder.progressView.setVisibility(View.GONE);
                    footerHolder.againView.setVisibility(View.VISIBLE);
                    footerHolder.noMoreView.setVisibility(View.GONE);
                    footerHolder.permissionLayout.setVisibility(View.GONE);
                    break;
            }

            // Tapping retry does nothing until a RetryListener has been set.
            footerHolder.againView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (retryListener != null) {
                        retryListener.onRetryClick();
                    }
                }
            });
        } else if (type == TYPE_NORMAL) {
            String content = "";
            // Source 1 rows show the content field; every other source shows the subject.
            if (d.getSource() == 1) {//pai
                content = d.getContent();
            } else {//tie
                content = d.getSubject();
            }
            if (StringUtils.isEmpty(content)) {
                content = "";
            }

            // show_year, when present, adds a year header above this row.
            if (!StringUtils.isEmpty(d.getShow_year())) {
                itemHolder.oldYearLayout.setVisibility(View.VISIBLE);
                itemHolder.oldYearView.setText(d.getShow_year());
            } else {
                itemHolder.oldYearLayout.setVisibility(View.GONE);
            }

            itemHolder.contentView.setText(RichTextUtils.setTextWithLinks(context, itemHolder.contentView, "" + content));
            itemHolder.readNumView.setText(d.getHits());

            // The date block is shown only when both day and month are present; otherwise the
            // alternate layout is shown.
            if (!StringUtils.isEmpty(d.getDate_day()) && !StringUtils.isEmpty(d.getDate_month())) {
                itemHolder.firstLayout.setVisibility(View.VISIBLE);
                itemHolder.secondLayout.setVisibility(View.GONE);
                itemHolder.dayView.setText(d.getDate_day());
                itemHolder.monthView.setText(d.getDate_month());
            } else {
                itemHolder.firstLayout.setVisibility(View.GONE);
                itemHolder.secondLayout.setVisibility(View.VISIBLE);
            }

            // A zero count shows the label text instead of the number 0.
            if (d.getPingcount() == 0) {
                itemHolder.likeNameView.setText("点赞");
            } else {
                itemHolder.likeNameView.setText("" + d.getPingcount());
            }
            // is_liked of 1 shows the tinted pressed icon and tinted count; any other value shows
            // the normal icon with color_BBBBBB text.
            if (d.getIs_liked() == 1) {//点过赞
                itemHolder.likeIcon.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                itemHolder.likeNameView.setTextColor(context.getResources().getColor(R.color.color_pai_zan_tint));
            } else {
                itemHolder.likeIcon.setImageResource(R.mipmap.icon_like_small_normal);
                itemHolder.likeNameView.setTextColor(context.getResources().getColor(R.color.color_BBBBBB));
            }
            // Final copies let the click listener reach this row's holder and entity after getView
            // returns.
            final ItemHolder clickedHolder = itemHolder;
            final UserDynamicEntity clickedEntity = d;
            itemHolder.zanOperationLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A tap when not logged in only opens the login screen.
                    if (UserManager.getInstance().isLogin()) {
                        // Only an unliked entry starts the flow; tapping an already liked entry
                        // does nothing, and there is no unlike path.
                        if (clickedEntity.getIs_liked() == 0) {// 未点过赞,去点赞
                            // Stays unclickable until the animation ends, so a fast second tap
                            // cannot start a second like.
                            clickedHolder.zanOperationLayout.setClickable(false);// 动画结束前点赞按钮不可点
                            AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.btn_like_click);
                            set.setTarget(clickedHolder.likeIcon);
                            set.start();
                            set.addListener(new AnimatorListenerAdapter() {

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);

                                    // The like is written into dataList before the request is
                                    // sent, so the row shows as liked at once; the request
                                    // callbacks undo it if the server rejects it.
                                    dataList.get(position).setIs_liked(1);
                                    int zan = dataList.get(position).getPingcount();
                                    dataList.get(position).setPingcount(zan + 1);

                                    notifyDataSetChanged();
                                    clickedHolder.zanOperationLayout.setClickable(true);

                                    // Source 0 uses the thread like call, with author id, tid and
                                    // subject; every other source uses the local like call with
                                    // only the tid.
                                    if (clickedEntity.getSource() == 0) {
                                        sendTieLike("" + clickedEntity.getAuthorid(), "" + clickedEntity.getTid(),
                                                clickedEntity.getSubject(), position);
                                    } else {//本地
                                        sendLocalLike("" + clickedEntity.getTid(), position);
                                    }

                                }
                            });
                        }
                    } else {
                        Intent mIntent = new Intent(context, LoginActivity.class);
                        context.startActivity(mIntent);
                    }
                }
            });
            // If the first video has a URL, the frame is shown without the count, using the first
            // attachment as cover when there is one. Without such a video, a first attachment with
            // a URL shows the frame, cover and count. With neither, the frame is hidden.
            if (d.getVideo() != null && d.getVideo().size() > 0
                    && !StringUtils.isEmpty(d.getVideo().get(0).getUrl())) {
                itemHolder.imageFrame.setVisibility(View.VISIBLE);
                itemHolder.numLayout.setVisibility(View.GONE);
                if (d.getAttaches() != null && d.getAttaches().size() > 0
                        && !StringUtils.isEmpty(d.getAttaches().get(0).getUrl())) {
                    String firstImage = d.getAttaches().get(0).getUrl();
                    itemHolder.imageView.setImageURI(Uri.parse(firstImage));
                }
            } else {
                if (d.getAttaches() != null && d.getAttaches().size() > 0
                        && !StringUtils.isEmpty(d.getAttaches().get(0).getUrl())) {
                    itemHolder.imageFrame.setVisibility(View.VISIBLE);
                    itemHolder.numLayout.setVisibility(View.VISIBLE);
                    String firstImage = d.getAttaches().get(0).getUrl();
                    itemHolder.imageView.setImageURI(Uri.parse(firstImage));
                    itemHolder.numberView.setText(d.getAttaches().get(0).getNum());//张数
                } else {
                    itemHolder.imageFrame.setVisibility(View.GONE);
                }
            }
        }

        // Set on every row, but the bounds check skips the footer, whose position equals
        // dataList.size().
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position >= 0 && dataList.size() > 0 && dataList.size() > position) {
                    Intent intent = null;

                    UserDynamicEntity thisEntity = dataList.get(position);
                    // Source 1 opens the pai detail screen with extra id, source 0 opens the post
                    // screen with extra tid; any other source opens nothing.
                    switch (thisEntity.getSource()) {
                        case 1:// pai
                            intent = new Intent(context, PaiDetailActivity.class);
                            intent.putExtra("id", "" + thisEntity.getTid());
                            break;
                        case 0:// tie
                            intent = new Intent(context, PostActivity.class);
                            intent.putExtra("tid", "" + thisEntity.getTid());
                            break;
                    }
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * 贴子点赞
     *
     * @param authorid  帖子作者id
     * @param tid       帖子id
     * @param subject   主题标题
     * @param position
     */
    private void sendTieLike(String authorid, String tid, String subject, final int position) {
        // The request manager is created on first use and shared with sendLocalLike.
        if (requestManager == null) {
            requestManager = new ForumPostApi<>();
        }
        // position is captured so the reply reverts the same dataList entry that was marked liked
        // before the request.
        requestManager.likeThread("" + authorid, "" + tid, subject, 2, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                onLikeResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void onLikeResult(SimpleReplyEntity entity) {
                super.onSuccess(entity);
                try {
                    // A ret of 0 keeps the like; any other value sets is_liked back to 0, takes
                    // one off pingcount and redraws. For example, a count raised from 4 to 5
                    // returns to 4.
                    if (entity.getRet() == 0) {
                        String uid = "" + UserManager.getInstance().getUid();
                        String name = "" + UserManager.getInstance().getUserName();
                        String face = "" + UserManager.getInstance().getFaceUrl();
                    } else {
                        dataList.get(position).setIs_liked(0);
                        int zan = dataList.get(position).getPingcount();
                        dataList.get(position).setPingcount(zan - 1);
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.logDebug("requestTiePing", "点赞：" + e.toString());
                }

            }
        });

    }

    /**
     * 本地点赞
     */
    private void sendLocalLike(String tid, final int position) {
        // Uses the same lazily created request manager as sendTieLike.
        if (requestManager == null) {
            requestManager = new ForumPostApi<>();
        }
        // Same rollback rule as sendTieLike: a ret other than 0 undoes the like at this position.
        requestManager.likeSide("" + tid, 2, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                onLikeResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void onLikeResult(SimpleReplyEntity entity) {
                super.onSuccess(entity);
                try {
                    if (entity.getRet() == 0) {
                        String uid = "" + UserManager.getInstance().getUid();
                        String name = "" + UserManager.getInstance().getUserName();
                        String face = "" + UserManager.getInstance().getFaceUrl();
                    } else {
                        dataList.get(position).setIs_liked(0);
                        int zan = dataList.get(position).getPingcount();
                        dataList.get(position).setPingcount(zan - 1);
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.logDebug("requestLocalPing", "点赞：" + e.toString());
                }

            }
        });

    }

    /**
     * 底部刷新
     */
    public static class FooterHolder {
        /**
         * none
         */
        TextView noMoreView;
        /**
         * try to reload
         */
        TextView againView;
        ProgressBar progressView;//loading...

        RelativeLayout permissionLayout;
        TextView messageView;
    }

    /**
     * Caches a normal row's child views; it is stored in the row view's tag.
     */
    public static class ItemHolder {
        private TextView dayView;
        private TextView monthView;
        private LinearLayout firstLayout;
        private LinearLayout secondLayout;

        private LinearLayout oldYearLayout;
        private TextView oldYearView;

        private TextView contentView;
        private TextView readNumView;

        private TextView likeNameView;
        private ImageView likeIcon;
        private LinearLayout zanOperationLayout;

        private FrameLayout imageFrame;
        private LinearLayout numLayout;
        private SimpleDraweeView imageView;
        private TextView numberView;
    }


    /**
     * Implemented by the host to reload when the footer's retry link is tapped.
     */
    public interface RetryListener {
        void onRetryClick();
    }

    private RetryListener retryListener;

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    /**
     * Returns the same list the adapter renders, so edits through it show only after
     * notifyDataSetChanged.
     */
    public List<UserDynamicEntity> getDataList() {
        return dataList;
    }


    /**
     * 设置底部刷新的状态
     *
     * @param status 刷新状态
     */
    public void setFooterState(int status) {
        // Redraws the list so the footer shows the new state right away.
        this.footerState = status;
        notifyDataSetChanged();
    }

    public void setFooterMessage(String footerMessage) {
        // Does not redraw; the text appears the next time the footer is bound, for example after
        // setFooterState.
        this.footerMessage = footerMessage;
    }

}
