/*
 * Shows a bottom-anchored dialog for a forum thread with two horizontal rows. The first row holds
 * share targets, fed by a WebviewShareEntity built from the thread's fields. The second row holds
 * thread actions, fed by the ForumShareEntity itself. The constructor inflates the layout, sizes
 * the window to the screen width, wires both adapters and shows itself, so callers never call
 * show(). Both adapters post Message codes to one shared Handler, which forwards them to the
 * ForumShareListener when one is set and dismisses for most codes.
 */
package com.mirovel.forum.wedgit.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mirovel.forum.R;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.forum.entity.forum.ForumShareEntity;
import com.mirovel.forum.entity.webview.WebviewShareEntity;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.wedgit.share2.ForumShareAdapter;
import com.mirovel.forum.wedgit.share2.WebviewShareAdapter;

/**
 * 分享版块Dialog
 */
public class ForumShareDialog extends Dialog {

    RecyclerView shareRecycler;
    RecyclerView forumRecycler;
    Button cancelButton;

    private LinearLayout rootView;

    private Context context;
    private WebviewShareEntity webviewEntity;
    private ForumShareEntity forumEntity;

	/**
	 * Assigned once in initAdapters; every public update method below dereferences these without a
	 * null check.
	 */
	private WebviewShareAdapter shareAdapter;
	private ForumShareAdapter forumAdapter;

    public ForumShareDialog(Context context, ForumShareEntity forumItem) {
        super(context, R.style.DialogTheme);
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_forum_share, null);
        setContentView(rootView);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom); // 添加动画
        dialogWindow.setLayout(DensityUtil.getScreenWidth(context), LinearLayout.LayoutParams.WRAP_CONTENT); // 宽度填满全屏

        this.context = context;
        this.forumEntity = forumItem;
	    // The share entity copies the thread's tid, title, link, content, image URL and source,
	    // and its webview URL is the forum base URL with the tid appended directly, so tid "123"
	    // gives FORUM_WEBVIEW_URL + "123".
	    this.webviewEntity = new WebviewShareEntity(forumItem.getTid(), forumItem.getTitle(), forumItem.getLink(),
			    forumItem.getContent(), forumItem.getImageUrl(), forumItem.getFrom());
	    this.webviewEntity.setWebviewUrl(ApiUrls.FORUM_WEBVIEW_URL + forumItem.getTid());
        LogUtil.logDebug("ForumShareDialog", webviewEntity.toString() + "\n" + forumItem.toString());
        setCanceledOnTouchOutside(true);
        // Views must be looked up before initAdapters attaches adapters to them. The handler field
        // is already assigned here, because instance field initializers run after super() and
        // before the rest of the constructor body.
        initViews();
	    initAdapters();
        // The dialog is visible before any setListener call can run. Until a listener is set, the
        // handler skips callbacks but still dismisses for codes 1 to 5.
        show();
    }

    private void initViews() {
        shareRecycler = (RecyclerView) rootView.findViewById(R.id.share_recyclerView);
        forumRecycler = (RecyclerView) rootView.findViewById(R.id.forum_recyclerView);
        cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

	private void initAdapters() {
		// 分享Recycler
		shareAdapter = new WebviewShareAdapter(context, handler);
		shareRecycler.setAdapter(shareAdapter);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
		shareRecycler.setLayoutManager(layoutManager);
		shareRecycler.setItemAnimator(new DefaultItemAnimator());
		// The bitmap comes from the forum entity, not from the derived share entity.
		shareAdapter.setShareData(webviewEntity, forumEntity.getBitmap());

		// 版块Recycler
		forumAdapter = new ForumShareAdapter(context, handler, forumEntity);
		forumRecycler.setAdapter(forumAdapter);
		LinearLayoutManager layoutManagerTwo = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
		forumRecycler.setLayoutManager(layoutManagerTwo);
		forumRecycler.setItemAnimator(new DefaultItemAnimator());
	}

	/**
	 * authorOnly is the author-only state (1 shows the "view all" option) and replyOrder the sort
	 * order (1 shows the ascending option).
	 */
	public void updateFlags(int authorOnly, int replyOrder) {
		// Any nonzero value, not only 1, turns the flag on; the same holds for replyOrder below.
		if (authorOnly == 0) {
			forumAdapter.setViewAll(false);
		} else {
			forumAdapter.setViewAll(true);
		}

		if (replyOrder == 0) {
			forumAdapter.setSortAsc(false);
		} else {
			forumAdapter.setSortAsc(true);
		}
		// The setters only change adapter state, and refresh makes the row redraw with the new
		// flags.
		forumAdapter.refresh();
	}

	/**
	 * Stays null until setListener is called; the handler checks it before every callback.
	 */
	private ForumShareListener listener;

	public interface ForumShareListener {
		void onRefresh();
		void onAuthorOnlyChanged(int authorOnly);
		void onJumpPage();
		void onReplyOrderChanged(int replyOrder);
		void onDeleted();
		void onCollectChanged(int collectState);
	}

	public void setListener(ForumShareListener listener) {
		this.listener = listener;
	}

	// 刷新Adapter数据
	public void hideShareItems() {
		shareAdapter.hideShareItems();
		forumAdapter.removeCopyLink();
	}

	public void showShareItems() {
		shareAdapter.showShareItems();
		forumAdapter.addCopyLink();
	}

	public void refreshForumItems() {
		forumAdapter.refresh();
	}

	public void hideBrowserItem() {
		shareAdapter.hideBrowserItem();
	}

	public void showBrowserItem() {
		shareAdapter.showBrowserItem();
	}

	/**
	 * Created without a Looper argument, so it binds to the Looper of the thread that constructs
	 * the dialog. Codes 2 to 5 notify the listener and then dismiss. Codes 6 and 7 notify but keep
	 * the dialog open. Unknown codes do nothing.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 1:     // 关闭Dialog
					dismiss();
					break;
				case 2:
					if (listener != null) {
						listener.onRefresh();
					}
					dismiss();
					break;
				case 3:
					if (listener != null) {
						// arg1 carries the author-only state from the adapter.
						listener.onAuthorOnlyChanged(msg.arg1);
					}
					dismiss();
					break;
				case 4:
					if (listener != null) {
						listener.onReplyOrderChanged(msg.arg1);
					}
					dismiss();
					break;
				case 5:
					if (listener != null) {
						listener.onJumpPage();
					}
					dismiss();
					break;
				case 6:
					if (listener != null) {
						listener.onCollectChanged(msg.arg1);
					}
					break;
				case 7:
					if (listener != null) {
						listener.onDeleted();
					}
					break;
			}
			// Returning false lets the Handler also run its own handleMessage, which is not
			// overridden and so does nothing.
			return false;
		}
	});

}
