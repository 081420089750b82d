/*
 * Shows a bottom-anchored dialog for sharing a web page, with a horizontal row of share targets
 * from WebviewShareAdapter plus copy-link, refresh and cancel controls. The adapter is created
 * once in the constructor and reused across calls. Each showDialog call builds a new
 * WebviewShareEntity, hands it and a bitmap to that adapter and shows the dialog. Copy link uses
 * the webview URL saved by the last showDialog call.
 */
package com.mirovel.forum.wedgit.share;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mirovel.forum.R;
import com.mirovel.forum.entity.webview.WebviewShareEntity;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.wedgit.share2.WebviewShareAdapter;

public class WebviewShareDialog extends Dialog {

	private RecyclerView shareRecycler;
	private Button cancelButton;
	private LinearLayout refreshLayout;
	private LinearLayout copyUrlLayout;
	private WebviewShareAdapter shareAdapter;
	private LinearLayoutManager layoutManager;

	private LinearLayout rootView;
	private Context context;

	private String url;
	private WebviewShareEntity webviewEntity;

	public WebviewShareDialog(Context context) {
		super(context, R.style.DialogTheme);

		this.context = context;
		rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_webview_share, null);
		setContentView(rootView);

		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.AnimBottom); // 添加动画
		dialogWindow.setLayout(DensityUtil.getScreenWidth(this.context), ViewGroup.LayoutParams.WRAP_CONTENT); // 宽度填满全屏

		setCanceledOnTouchOutside(true);

		initViews();
	}

	private void initViews() {
		shareRecycler = (RecyclerView) rootView.findViewById(R.id.recyclerView);
		cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
		refreshLayout = (LinearLayout) rootView.findViewById(R.id.ll_refresh);
		copyUrlLayout = (LinearLayout) rootView.findViewById(R.id.ll_copy_url);

		// 启动dialog的时候创建Recycler和Adapter
		shareAdapter = new WebviewShareAdapter(context, handler);
		shareRecycler.setAdapter(shareAdapter);
		layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
		shareRecycler.setLayoutManager(layoutManager);
		shareRecycler.setItemAnimator(new DefaultItemAnimator());

		initListeners();
	}

	/**
	 * realUrl is the page address stored as the webview URL and later copied, while url is the
	 * share link passed into the entity; the two can differ.
	 */
	public void showDialog(String tid, String realUrl, String title, String url, String content, String cover, int from, Bitmap bitmap) {
		// 给WebviewShareEntity取好参数
		// tid为空时，分享=====>>>tid = "0"
		String tidNotType = "";
		// When StringUtils.isEmpty reports tid empty, "0" is used instead; for example, tid ""
		// gives "0" and tid "15" stays "15".
		if (StringUtils.isEmpty(tid)) {
			tidNotType = "0";
		} else {
			tidNotType = tid;
		}

		webviewEntity = new WebviewShareEntity(tidNotType, title, url, content, cover, from);
		// Concatenating with "" always yields a String; a null realUrl becomes the text "null".
		webviewEntity.setWebviewUrl(realUrl + "");
		// Copy link reads this field, not the url parameter.
		this.url = webviewEntity.getWebviewUrl();

		shareAdapter.setShareData(webviewEntity, bitmap);

		// 开启dialog
		show();
	}


	private void initListeners() {
		// 拷贝链接
		copyUrlLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboardManager.setPrimaryClip(ClipData.newPlainText("label", url));
				// The dialog closes before the toast appears; the toast is built from context
				// rather than from the dialog.
				dismiss();

				Toast.makeText(context, "拷贝链接成功", Toast.LENGTH_SHORT).show();
				LogUtil.logDebug("copy_cilciListener", "link: " + url);
			}
		});

		// 取消
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}

	/**
	 * Only code 1 is handled, and it dismisses the dialog; other codes are ignored.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 1:     // 关闭Dialog
					dismiss();
					break;
			}
			return false;
		}
	});

	/**
	 * No listener is set on the refresh row here, so callers attach one through this getter.
	 */
	public LinearLayout getRefreshLayout() {
		return refreshLayout;
	}

	public LinearLayout getCopyUrlLayout() {
		return copyUrlLayout;
	}

	/**
	 * Visibility of share targets and of the browser item is held by the adapter, and these
	 * methods only forward to it.
	 */
	public void hideShareItems() {
		shareAdapter.hideShareItems();
	}

	public void showShareItems() {
		shareAdapter.showShareItems();
	}

	public void hideBrowserItem() {
		shareAdapter.hideBrowserItem();
	}

	public void showBrowserItem() {
		shareAdapter.showBrowserItem();
	}
}
