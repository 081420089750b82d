/*
 * Shows a paged list of home activities with pull-to-refresh, and loads the next page when the
 * list is scrolled to its end. initViews binds the views, and initList creates the requester and
 * adapter and wires the refresh, scroll and back listeners. Only then is page 1 requested, because
 * loadPage needs both the requester and the adapter. The request callback clears the adapter on
 * page 1, appends the rows, sets the adapter's footer state and decides whether more pages exist.
 * The page counter and the noMoreData flag are shared by the refresh listener, the scroll
 * listener, the retry handler and the callback.
 */
package com.mirovel.forum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.MainTabActivity;
import com.mirovel.forum.R;
import com.mirovel.forum.api.TabApi;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.home.HomeActivitysEntity;
import com.mirovel.forum.fragment.adapter.HomeActivityAdapter;
import com.mirovel.forum.util.LogUtil;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class HomeActivityActivity extends BaseActivity implements SceneRestorable {

	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;

	@BindView(R.id.swiperefreshlayout)
	SwipeRefreshLayout swiperefreshlayout;

	@BindView(R.id.btn_back)
	RelativeLayout btn_back;

	@BindView(R.id.toolbar)
	Toolbar toolbar;

	private HomeActivityAdapter adapter;
	private LinearLayoutManager layoutManager;
	/**
	 * Read from the isGoToMain intent extra; when true, back opens MainTabActivity before
	 * finishing instead of only finishing.
	 */
	private boolean goToMain = false;

	private TabApi<HomeActivitysEntity> requester;

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_homeactivity);
		ButterKnife.bind(this);
		setSlidrCanBack();
		initList();
		loadPage(page);
	}

	@Override
	protected void initWindow() {

	}

	/**
	 * Number of the last requested page: reset to 1 by pull-to-refresh and incremented by the
	 * scroll listener before each load-more.
	 */
	private int page = 1;

	private void loadPage(final int pageNo) {
		requester.loadHomeActivities(pageNo, new ResultCallback2<HomeActivitysEntity>() {

			@Override
			public void onSuccess(HomeActivitysEntity homeActivitysEntity) {
				handleResult(homeActivitysEntity);
			}

			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
			}

			@Override
			public void onAfter() {
				super.onAfter();
			}

			@Override
			public void onError(Request request, Exception e, int code) {
				// Runs for request failures on any page, but only a first-page failure replaces
				// the list with the failed view, whose retry reloads the current page.
				adapter.setLoadState(3);
				if (swiperefreshlayout != null) {
					swiperefreshlayout.setRefreshing(false);
				}
				if (pageNo == 1) {
					loadingView.showFailed(code);
					loadingView.setOnFailedClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadPage(page);
						}
					});
				}
			}

			public void handleResult(HomeActivitysEntity result) {
				super.onSuccess(result);
				try {
					loadingView.dismissLoadingView();
					if (result.getRet() == 0) {
						int len = result.getData().size();
						// Page 1 comes from the initial load or a refresh, so the old rows are
						// dropped first; an empty first page shows the empty view, and the footer
						// is still set.
						if (pageNo == 1) {
							adapter.clear();
							if (len == 0) loadingView.showEmpty();
						}
						// Rows are appended at the current end. With 7 rows the footer gets state
						// 2 and noMoreData becomes true; with 10 or more rows it gets state 1 and
						// load-more stays possible.
						adapter.addData(result.getData(), adapter.getItemCount());
						updateFooterState(result.getData().size());
						if (len < 10) {
							noMoreData = true;
						} else {
							noMoreData = false;
						}
					} else {
						adapter.setLoadState(3);
						if (pageNo == 1) {
							loadingView.showFailed(result.getRet());
							loadingView.setOnFailedClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									loadPage(page);
								}
							});
						}
					}
					// The spinner stops on both success and server-side failure; the network
					// onError branch stops it as well.
					if (swiperefreshlayout != null) {
						swiperefreshlayout.setRefreshing(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Maps a page's row count to a footer state: 1 for 10 or more rows and 2 for 0 to 9, while a
	 * negative count leaves the state unchanged.
	 */
	private void updateFooterState(int rows) {
		if (rows >= 10) {
			adapter.setLoadState(1);
		} else if (rows >= 0 && rows < 10) {
			adapter.setLoadState(2);
		}
	}

	private List<HomeActivitysEntity.DataEntity> dataList = new ArrayList<>();

	private void initList() {
		toolbar.setContentInsetsAbsolute(0, 0);
		goToMain = getIntent().getBooleanExtra("isGoToMain", false);
		if (goToMain) {
		}
		requester = new TabApi();
		swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Restarting at page 1 makes the callback clear the old rows before adding the new
				// ones.
				page = 1;
				loadPage(page);
			}
		});
		recyclerView.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(HomeActivityActivity.this, LinearLayoutManager.VERTICAL, false);
		layoutManager.setSmoothScrollbarEnabled(true);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setNestedScrollingEnabled(false);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			private int lastPosition;

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				lastPosition = layoutManager.findLastVisibleItemPosition();
				// The end counts as reached only once scrolling stops and the last visible
				// position is the adapter's last item, for example position 19 with 20 items.
				if (newState == RecyclerView.SCROLL_STATE_IDLE && lastPosition + 1 == adapter.getItemCount()) {
					if (!noMoreData) {
						// The flag is set before the request so that further stops at the bottom
						// send no second load; handleResult sets it again from the size of the new
						// page.
						noMoreData = true;
						page++;
						loadPage(page);
						LogUtil.logDebug("onScrollStateChanged==》", "到底啦");
					}
				}
				super.onScrollStateChanged(recyclerView, newState);
			}
		});
		adapter = new HomeActivityAdapter(this, dataList, handler);
		recyclerView.setAdapter(adapter);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}


	/**
	 * 滑动到顶部
	 */
	public void scrollToTop() {
		if (recyclerView != null) {
			// Beyond item 20 the list first jumps to item 20, so the animation covers at most 20
			// items; from item 150 it jumps to 20 and then glides to 0.
			if (layoutManager.findFirstVisibleItemPosition() > 20) {
				recyclerView.scrollToPosition(20);
			}
			recyclerView.smoothScrollToPosition(0);
		}
	}

	@Override
	public void onBackPressed() {
		if (goToMain) {
			Intent intent = new Intent(HomeActivityActivity.this, MainTabActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		} else {
			finish();
		}
	}

	/**
	 * Starts true, so no load-more fires before the first page arrives. After that it is true
	 * while a load is pending or when the last page had fewer than 10 rows.
	 */
	private boolean noMoreData = true;

	// Lets the adapter ask for the current page to be loaded again.
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only TRYAGAIN is handled; messages with any other code are ignored.
			switch (msg.what) {
				case TRYAGAIN:
					loadPage(page);
					break;
			}
		}
	};

	public static final int TRYAGAIN = 1;

	//======================================================== MobLink start  ========================================
	@Override
	public void onReturnSceneData(Scene scene) {

	}

	//======================================================== MobLink end  ========================================
}
