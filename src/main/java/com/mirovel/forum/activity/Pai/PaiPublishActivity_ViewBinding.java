/*
 * Binds the views of a PaiPublishActivity. The constructor looks up each view by id under the
 * source view and stores it in the activity's matching field, covering the toolbar and buttons,
 * the text input, the photo grid, the topic and address fields, the emoji pager with its
 * indicator, and the video cover area. unbind clears the same fields and can run only once.
 */
package com.mirovel.forum.activity.Pai;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;
import com.mirovel.forum.wedgit.CircleIndicator;
import com.mirovel.forum.wedgit.SquareGridView;
import com.mirovel.forum.wedgit.topicview.TopicView;
import com.facebook.drawee.view.SimpleDraweeView;

public class PaiPublishActivity_ViewBinding implements Unbinder {
  private PaiPublishActivity target;

  /**
   * Every lookup is required, so the layout passed as source must contain all the ids below. A
   * missing id or an unexpected view class makes ButterKnife throw while the activity is binding.
   */
  public PaiPublishActivity_ViewBinding(PaiPublishActivity target, View source) {
    this.target = target;

    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.btn_back = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btn_back'", Button.class);
    target.btn_publish = Utils.findRequiredViewAsType(source, R.id.btn_publish, "field 'btn_publish'", Button.class);
    target.pai_publish_et_input = Utils.findRequiredViewAsType(source, R.id.pai_publish_et_input, "field 'pai_publish_et_input'", EditText.class);
    // photo_gridview and circleIndicator are the project's own widget classes, so the layout must
    // declare these exact types under their ids.
    target.photo_gridview = Utils.findRequiredViewAsType(source, R.id.photo_gridview, "field 'photo_gridview'", SquareGridView.class);
    target.topicView = Utils.findRequiredViewAsType(source, R.id.topicView, "field 'topicView'", TopicView.class);
    target.tv_topic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tv_topic'", TextView.class);
    target.ll_face = Utils.findRequiredViewAsType(source, R.id.ll_face, "field 'll_face'", LinearLayout.class);
    target.ll_hide_keyboard = Utils.findRequiredViewAsType(source, R.id.ll_hide_keyboard, "field 'll_hide_keyboard'", LinearLayout.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_save_video = Utils.findRequiredViewAsType(source, R.id.tv_save_video, "field 'tv_save_video'", TextView.class);
    target.imv_del_address = Utils.findRequiredViewAsType(source, R.id.imv_del_address, "field 'imv_del_address'", ImageView.class);
    target.emoji_viewpager = Utils.findRequiredViewAsType(source, R.id.emoji_viewpager, "field 'emoji_viewpager'", ViewPager.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circleIndicator, "field 'circleIndicator'", CircleIndicator.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // Several fields here are bound from ids with different names: progressBar comes from
    // pgb_holder, rlVideo from rl_video, sdvCover from sdv_video_cover and imvPaly from imv_play.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pgb_holder, "field 'progressBar'", ProgressBar.class);
    target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
    // sdvCover is a Fresco SimpleDraweeView, so the layout needs that class under sdv_video_cover
    // for the lookup to succeed.
    target.sdvCover = Utils.findRequiredViewAsType(source, R.id.sdv_video_cover, "field 'sdvCover'", SimpleDraweeView.class);
    target.imvPaly = Utils.findRequiredViewAsType(source, R.id.imv_play, "field 'imvPaly'", ImageView.class);
  }

  @Override
  public void unbind() {
    PaiPublishActivity target = this.target;
    // target is read into a local and then cleared before the fields are nulled. A repeated unbind
    // therefore throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the activity keeps no view references
    // after unbind.
    target.ll_root = null;
    target.toolbar = null;
    target.tv_title = null;
    target.btn_back = null;
    target.btn_publish = null;
    target.pai_publish_et_input = null;
    target.photo_gridview = null;
    target.topicView = null;
    target.tv_topic = null;
    target.ll_face = null;
    target.ll_hide_keyboard = null;
    target.tv_address = null;
    target.tv_save_video = null;
    target.imv_del_address = null;
    target.emoji_viewpager = null;
    target.circleIndicator = null;
    target.scrollView = null;
    target.progressBar = null;
    target.rlVideo = null;
    target.sdvCover = null;
    target.imvPaly = null;
  }
}
