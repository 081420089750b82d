/*
 * Fills DeclarationActivity's three view fields from a source view by id and routes clicks on the
 * finish view to the activity's onClick. unbind reverses both steps and may run only once.
 */
package com.mirovel.forum.activity.My;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirovel.forum.R;

public class DeclarationActivity_ViewBinding implements Unbinder {
  private DeclarationActivity target;

  /**
   * Kept here so that unbind can still remove the listener after the activity's rl_finish field
   * has been nulled.
   */
  private View rlFinishView;

  public DeclarationActivity_ViewBinding(final DeclarationActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent, and the description names both the field and
    // the method for that error.
    view = Utils.findRequiredView(source, R.id.rl_finish, "field 'rl_finish' and method 'onClick'");
    target.rl_finish = Utils.castView(view, R.id.rl_finish, "field 'rl_finish'", LinearLayout.class);
    rlFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.et_declaration = Utils.findRequiredViewAsType(source, R.id.et_declaration, "field 'et_declaration'", EditText.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
  }

  @Override
  public void unbind() {
    DeclarationActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_finish = null;
    target.et_declaration = null;
    target.tv_count = null;

    // Removing the listener drops the anonymous class, which holds the captured target activity.
    rlFinishView.setOnClickListener(null);
    rlFinishView = null;
  }
}
