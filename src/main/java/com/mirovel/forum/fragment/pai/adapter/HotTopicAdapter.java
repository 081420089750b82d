/*
 * Binds a list of hot-topic entries to a RecyclerView as cover cards or text cards, with one
 * footer row after them that shows loading, end or retry. Each row but the last maps to the entry
 * at the same index in items, and getItemCount adds one for the footer. Cover cards size their
 * image from the cover's width and height. They open the author's page or the detail screen when
 * tapped. A like tap animates, updates the count and state at once, and then sends a network call
 * whose nonzero ret flips the like state back. The footer's state is set from outside through
 * setFooterState, and its retry tap goes back through the shared Handler.
 */
package com.mirovel.forum.fragment.pai.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.activity.Pai.PaiDetailActivity;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.entity.pai.Pai_Tag_HotFragmentEntity;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.DrawableTintUtil;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.RichTextUtils;
import com.mirovel.forum.util.UserManager;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.List;
import java.util.Random;

public class HotTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Receives STATUS_LOADING as a message when the footer's retry text is tapped; the adapter sends
   * nothing else through it.
   */
  private Handler handler;

  /**
   * Backing list held by reference, so clearData and addData change the caller's list as well.
   */
  private List<Pai_Tag_HotFragmentEntity.DataEntity> items;
  private LayoutInflater inflater;
  private Context context;

  /**
   * One ForumApi instance is reused for every like request from any card.
   */
  private ForumApi<SimpleReplyEntity> likeRequest;

  /**
   * Current footer state, one of FooterViewHolder's STATUS_ constants; it starts as loading and is
   * read each time the footer is bound.
   */
  private int footerMode = FooterViewHolder.STATUS_LOADING;

  public HotTopicAdapter(Context context,List<Pai_Tag_HotFragmentEntity.DataEntity> items, Handler handler) {
    inflater = LayoutInflater.from(context);
    this.context = context;
    this.items = items;
    this.handler =handler;
    likeRequest = new ForumApi<>();
  }
  @Override
  public int getItemCount() {
    // One more than the data size for the footer row, so an empty list still shows the footer by
    // itself.
    return items.size()+1;
  }

  public void clearData() {
    this.items.clear();
    notifyDataSetChanged();
  }

  @Override
  public int getItemViewType(int position) {
   // The last position is the footer (type 1); other rows are 0 when content is null or empty and
   // 2 when it has text, e.g. with 3 items position 3 is the footer and an entry with content "hi"
   // is type 2.
   return position+1==getItemCount()?FooterViewHolder.TYPE_FOOTER:TextUtils.isEmpty(items.get(position).getContent())?0:2;
  }

  public void addData(List<Pai_Tag_HotFragmentEntity.DataEntity> items,int position) {
    // The position counts adapter rows, so position-1 is the list index, and the items parameter
    // shadows the field here. Passing getItemCount() appends just before the footer, e.g. with 5
    // items position 6 inserts at index 5; any position below 1 or above items.size()+1 makes
    // addAll throw IndexOutOfBoundsException.
    this.items.addAll(position-1,items);
    notifyItemRangeInserted(position-1,items.size());
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;
    // Type 0 inflates the cover card and 2 the text card; anything else, in practice TYPE_FOOTER,
    // gets the footer.
    if (viewType == 0) {
      View view = inflater.inflate(R.layout.item_home_fragment_topic, parent, false);
      holder = new CoverViewHolder(view);
    }
    else if (viewType == 2){
      holder = new TextContentViewHolder(inflater.inflate(R.layout.item_home_fragment_topic_content, parent, false));
    }
    else {
      View view = inflater.inflate(R.layout.item_footer, parent, false);
      holder = new FooterViewHolder(view);
    }
    return holder;
  }

  /**
   * Placeholder colors shown while a cover loads; the bind code picks a random index from 0 to 6.
   */
  private static final int[] colorPalette = {
      R.color.color_1, R.color.color_2,
      R.color.color_3, R.color.color_4,
      R.color.color_5, R.color.color_6,
      R.color.color_7, R.color.color_8 };

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    // Text cards format their content through RichTextUtils and open the detail screen when the
    // whole row is tapped.
    if (holder instanceof TextContentViewHolder) {
      TextContentViewHolder holder1= (TextContentViewHolder) holder;
      final Pai_Tag_HotFragmentEntity.DataEntity item=items.get(position);
      holder1.contentText.setText(RichTextUtils.formatText(context, holder1.contentText,items.get(position).getContent()));
      holder1.rootView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          openDetail(item.getId(),position);
        }
      });
    }
    // Not an else branch: TextContentViewHolder subclasses CoverViewHolder, so text cards also
    // pass this test and get the cover, avatar and like bindings too.
    if (holder instanceof  CoverViewHolder) {
      final CoverViewHolder holder1= (CoverViewHolder) holder;
      final Pai_Tag_HotFragmentEntity.DataEntity item=items.get(position);
      Pai_Tag_HotFragmentEntity.DataEntity.CoverEntity cover=items.get(position).getCover();
      GenericDraweeHierarchy hierarchy=holder1.coverImage.getHierarchy();
      // A new Random on every bind, so a row's placeholder color can change each time it is
      // rebound.
      Random random=new Random();
      int index=random.nextInt(7);
      hierarchy.setPlaceholderImage(colorPalette[index]);
      // Heights below 130 are raised to 130 before dividing, so short covers give smaller ratios,
      // e.g. a 400x100 cover gives 400/130 ≈ 3.08 rather than 4.
      int height= cover.getHeight();
      if(height<130){
        height=130;
      }
      float ratio = 1.0F * cover.getWidth() / height;
      // Half of the screen width less 35dp, over 116dp; e.g. a 1080-pixel screen at 3x density
      // gives (1080-105)/2/348 ≈ 1.40.
      float maxRatio = (DensityUtil.getScreenWidth(context)-DensityUtil.dp2px(context,35.0F))/2 * 1.0F / DensityUtil.dp2px(context,116.0F);
      float minRatio = 0.33F;

      // Clamps the ratio into [0.33, maxRatio]: a 100x1000 cover's 0.1 becomes 0.33, and the 3.08
      // above becomes maxRatio.
      ratio = ratio > maxRatio ? maxRatio : ratio;
      ratio = ratio < minRatio ? minRatio : ratio;
      holder1.coverImage.setAspectRatio(ratio);
      // Appending "" makes a null url or avatar into the text "null", so Uri.parse always gets a
      // non-null string.
      holder1.coverImage.setImageURI(Uri.parse(item.getCover().getUrl()+""));
      ImageUtil.setImageUri(holder1.avatarImage, Uri.parse(item.getAvatar()+""));
      holder1.avatarImage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(context, PersonHomeActivity.class);
          intent.putExtra("uid", item.getUser_id()+"");
          context.startActivity(intent);
        }
      });

      holder1.nameText.setText(item.getNickname()+"");
      holder1.likeNumText.setText(item.getLike_num()+"");
      // An is_liked of 0 shows the plain white icon; any other value shows the pressed icon tinted
      // with color_pai_zan_tint.
      if (item.getIs_liked() == 0) {
        holder1.likeIcon.setImageResource(R.mipmap.icon_home_like_white);
      } else {
        holder1.likeIcon.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed),
            ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
      }

      // INVISIBLE rather than GONE keeps the view's space in the layout, so cards line up whether
      // or not the icon or video text shows.
      if(item.getIs_join_meet()==1){
        holder1.friendIcon.setVisibility(View.VISIBLE);
      }else {
        holder1.friendIcon.setVisibility(View.INVISIBLE);
      }
      if(item.getSide_type()==2){
        holder1.videoText.setVisibility(View.VISIBLE);
        holder1.videoText.setText(item.getCover().getAttach_time());
      }else {
        holder1.videoText.setVisibility(View.INVISIBLE);
      }
      holder1.likeLayout.setVisibility(View.VISIBLE);
      holder1.likeLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Clickable stays off for the whole round trip; requestLike's onAfter turns it back on,
          // or the login branch below does so right away.
          holder1.likeLayout.setClickable(false);
          if (UserManager.getInstance().isLoggedIn()) {
            if (!DensityUtil.isFastClick()) {

              holder1.likeLayout.setEnabled(false);
              // Captures the state before the toggle: 1 means the entry was liked, so this tap
              // unlikes it and the count goes down by one.
              final int newZanState = item.getIs_liked() ;
              AnimatorInflater animatorInflater = new AnimatorInflater();
              AnimatorSet likeAnimator = (AnimatorSet) AnimatorInflater
                  .loadAnimator(context, R.animator.btn_like_click);
              likeAnimator.setTarget(holder1.likeIcon);
              likeAnimator.start();
              likeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                  super.onAnimationEnd(animation);
                  // The count text from before this tap, passed on so a failed request can put it
                  // back on screen.
                  String likenumebStr = item.getLike_num();
                  try {
                    // Counts whose text contains "w" are left as they are; a non-numeric or null
                    // count throws, is caught below, and also leaves the count unchanged.
                    if (!item.getLike_num().contains("w")) {
                      int likeNum = Integer.parseInt(item.getLike_num());
                      if (newZanState == 1) {
                        likeNum--;
                      } else if (newZanState == 0) {
                        likeNum++;
                      }
                      item.setLike_num(likeNum + "");
                      holder1.likeNumText.setText(likeNum + "");
                    }
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                  // The like state and icon flip locally before the server replies; requestLike
                  // reverts the state only when the reply's ret is nonzero.
                  if (newZanState == 1) {
                    holder1.likeIcon.setImageResource(R.mipmap.icon_home_like_white);
                    item.setIs_liked(0);
                  } else if (newZanState == 0) {
                    holder1.likeIcon.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed),
                        ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                    item.setIs_liked(1);
                  }
                  // The position is the one captured at bind time, and requestLike uses it to
                  // index items.
                  requestLike(item.getId(), holder1.likeLayout, holder1.likeNumText, likenumebStr,
                      position);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                  super.onAnimationStart(animation);
                  holder1.likeLayout.setEnabled(false);
                }
              });
              holder1.likeLayout.setEnabled(true);
            }
          }else {
            Intent intent=new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            holder1.likeLayout.setClickable(true);
          }
        }
      });
      holder1.coverImage.setClickable(true);
      holder1.coverImage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          openDetail(item.getId(),position);
        }
      });
    }

    else if(holder instanceof FooterViewHolder){
      FooterViewHolder holder1= (FooterViewHolder) holder;
      // Each state shows exactly one of the three footer views; a mode outside the three constants
      // leaves the views as they were.
      switch (footerMode){
        case FooterViewHolder.STATUS_LOADING:
          holder1.progressBar.setVisibility(View.VISIBLE);
          holder1.retryText.setVisibility(View.GONE);
          holder1.noMoreText.setVisibility(View.GONE);
          break;
        case FooterViewHolder.STATUS_END:
          holder1.progressBar.setVisibility(View.GONE);
          holder1.retryText.setVisibility(View.GONE);
          holder1.noMoreText.setVisibility(View.VISIBLE);
          break;
        case FooterViewHolder.STATUS_ERROR:
          holder1.progressBar.setVisibility(View.GONE);
          holder1.retryText.setVisibility(View.VISIBLE);
          holder1.noMoreText.setVisibility(View.GONE);
          break;
      }
      holder1.retryText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The footer itself does not change here; it stays in retry until the Handler's owner
          // calls setFooterState.
          handler.sendEmptyMessage(FooterViewHolder.STATUS_LOADING);
        }
      });
    }
  }

  /**
   * The id is sent as a string extra and the adapter position as an int extra.
   */
  private void openDetail(int id,int pos){
    Intent intent = new Intent(context, PaiDetailActivity.class);
    intent.putExtra("id", id + "");
    intent.putExtra("position", pos);
    context.startActivity(intent);
  }

  public void setFooterState(int mode) {
    this.footerMode = mode;
    // Rebinds only the last row, the footer, so content rows are not redrawn.
    notifyItemChanged(getItemCount() - 1);
  }

  /**
   * pos indexes items as they were at bind time; a failed reply flips that entry's like flag back.
   */
  private void requestLike(int noteId, final LinearLayout likeLayout,final TextView likeNumText, final String oldlikeNum,final int pos) {
    likeRequest.likeSide(noteId+"", 2, new ResultCallback2<SimpleReplyEntity>() {
      @Override
      public void onBefore(Request request) {
        super.onBefore(request);
        // Keeps the like row disabled while the call runs; onAfter re-enables it and restores
        // clickable whatever the outcome.
        likeLayout.setEnabled(false);
      }
      @Override
      public void onAfter() {
        super.onAfter();
        likeLayout.setEnabled(true);
        likeLayout.setClickable(true);
      }
      @Override
      public void onSuccess(SimpleReplyEntity response) {
        super.onSuccess(response);
        // the request failed: restore the previous count and like state
        if (response.getRet() != 0) {
          likeNumText.setText(oldlikeNum);
          if(items.get(pos).getIs_liked()==1){
            items.get(pos).setIs_liked(0);
          }else {
            items.get(pos).setIs_liked(1);
          }
        }
      }

    });
  }
  /**
   * Holds the cover card's views, each looked up once by id when the holder is created.
   */
  static  class CoverViewHolder extends RecyclerView.ViewHolder {

    SimpleDraweeView coverImage;
    SimpleDraweeView avatarImage;
    TextView nameText;
    TextView likeNumText;
    TextView videoText;
    ImageView likeIcon;
    LinearLayout likeLayout;
    ImageView friendIcon;

    public CoverViewHolder(View itemView) {
      super(itemView);
      coverImage = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
      avatarImage= (SimpleDraweeView) itemView.findViewById(R.id.sdv_head);
      nameText= (TextView) itemView.findViewById(R.id.tv_name);
      likeLayout= (LinearLayout) itemView.findViewById(R.id.ll_zan);
      likeIcon= (ImageView) itemView.findViewById(R.id.imv_zan);
      friendIcon= (ImageView) itemView.findViewById(R.id.iv_friend);
      videoText= (TextView) itemView.findViewById(R.id.tv_video);
      likeNumText= (TextView) itemView.findViewById(R.id.tv_zan_num);
    }
  }
  static class FooterViewHolder extends RecyclerView.ViewHolder {
    ProgressBar progressBar;
    TextView retryText;
    TextView noMoreText;
    LinearLayout footerLayout;
    /**
     * Footer view type 1 differs from the content types 0 and 2; the STATUS_ values are a separate
     * set that only shares the number 1.
     */
    final static int TYPE_FOOTER = 1;

    final static int STATUS_LOADING = 1;
    final static int STATUS_ERROR = 3;
    final static int STATUS_END = 2;

    public FooterViewHolder(View itemView) {
      super(itemView);
      noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
      retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
      progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
      footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
    }
  }

  /**
   * Inherits every cover field, looked up in the text-card layout; findViewById leaves any id that
   * layout lacks as null.
   */
  static class TextContentViewHolder extends CoverViewHolder{
    View rootView;
    TextView contentText;
    public TextContentViewHolder(View itemView) {
      super(itemView);
      this.rootView=itemView;
      contentText= (TextView) itemView.findViewById(R.id.tv_content);
    }
  }

  @Override
  public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    // Only staggered-grid layout params carry a span setting, so under other layout managers
    // nothing changes.
    if (isStaggered(holder)) {
      // The layout position decides the type, so only the last row, the footer, is made full-span.
      applyFullSpan(holder, holder.getLayoutPosition());
    }
  }

  private boolean isStaggered(RecyclerView.ViewHolder holder) {
    ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
    return lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams;
  }

  // the footer spans all columns of a staggered grid
  protected void applyFullSpan(RecyclerView.ViewHolder holder, int position) {
    int type = getItemViewType(position);
    if ((type == FooterViewHolder.TYPE_FOOTER)) {
      StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
      p.setFullSpan(true);
    }
  }

}
