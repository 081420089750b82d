/*
 * Butter Knife binder: it looks up five required views in the source view by id, assigns them to
 * fields of MyPrivateMsgHistoryActivity, and clears those fields again on unbind.
 */
package com.mirovel.forum.activity.My.privateMessage;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;

public class MyPrivateMsgHistoryActivity_ViewBinding implements Unbinder {
  private MyPrivateMsgHistoryActivity target;

  public MyPrivateMsgHistoryActivity_ViewBinding(MyPrivateMsgHistoryActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in the message, if the id is missing or the view is not
    // of the given type.
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.msg_history_title = Utils.findRequiredViewAsType(source, R.id.msg_history_title, "field 'msg_history_title'", TextView.class);
    target.msg_history_btn_tochat = Utils.findRequiredViewAsType(source, R.id.msg_history_btn_tochat, "field 'msg_history_btn_tochat'", Button.class);
  }

  @Override
  public void unbind() {
    // unbind may run only once. The target reference is nulled first, so a second call throws
    // instead of touching the released activity.
    MyPrivateMsgHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.rl_finish = null;
    target.swiperefreshlayout = null;
    target.recyclerView = null;
    target.msg_history_title = null;
    target.msg_history_btn_tochat = null;
  }
}
