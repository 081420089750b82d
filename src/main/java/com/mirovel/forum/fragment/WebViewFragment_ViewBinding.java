/*
 * Binds a WebViewFragment to its toolbar, title, icons, web view and progress bar by id, and
 * releases them in unbind. Construction stores the views into the fragment, and unbind clears them
 * once; a second call throws.
 */
package com.mirovel.forum.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.forum.R;
import com.mirovel.forum.wedgit.DoubleTapTextView;
import com.mirovel.forum.wedgit.QfWebView;
import com.facebook.drawee.view.SimpleDraweeView;

public class WebViewFragment_ViewBinding implements Unbinder {
  private WebViewFragment target;

  public WebViewFragment_ViewBinding(WebViewFragment target, View source) {
    this.target = target;

    target.tool_bar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'tool_bar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", DoubleTapTextView.class);
    target.sdv_icon = Utils.findRequiredViewAsType(source, R.id.sdv_icon, "field 'sdv_icon'", SimpleDraweeView.class);
    target.btn_scan = Utils.findRequiredViewAsType(source, R.id.btn_scan, "field 'btn_scan'", SimpleDraweeView.class);
    // The field webView is filled from R.id.wb_live, not from an id matching the field name, and
    // the view must be a QfWebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.wb_live, "field 'webView'", QfWebView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WebViewFragment target = this.target;
    // Null means unbind has already run, so the repeat is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tool_bar = null;
    target.tvTitle = null;
    target.sdv_icon = null;
    target.btn_scan = null;
    target.webView = null;
    target.progressbar = null;
  }
}
