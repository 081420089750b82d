/*
 * Shows one special topic: a header with a cover image, a description and a share button, above
 * tabs of child fragments, one per tag. The topic id comes from the sid extra or from MobLink
 * scene data. A refresh resets paging and calls getData, and the shared dataCallback fills the
 * header. It builds the tabs when the first response arrives and passes the rows and last_time to
 * the fragment of the current tab. Tab and page listeners keep tabIndex, tagId and the scroll
 * container in step, and resetTabs tears the tabs down so that the next response builds them anew.
 */
package com.mirovel.forum.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovel.forum.R;
import com.mirovel.forum.api.TabApi;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.home.HomeSpecialTopicEntity;
import com.mirovel.forum.entity.home.HomeSubjectShareEntity;
import com.mirovel.forum.fragment.home.HomeSpecialTopicChildFragment;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.RichTextUtils;
import com.mirovel.forum.wedgit.NoScrollViewPager;
import com.mirovel.forum.wedgit.scrollablelayoutlib.ScrollableLayout;
import com.mirovel.forum.wedgit.share.ShareDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.squareup.okhttp.Request;
import com.wangjing.expandablelayout.ExpandableImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeSpecialTopicActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, SceneRestorable {

	private Toolbar toolbar;
	private RelativeLayout shareLayout;
	private SwipeRefreshLayout swipeRefreshLayout;
	private View divider;
	private ScrollableLayout scrollableLayout;
	private SimpleDraweeView coverImage;
	private TextView expandableText;
	private ExpandableImageView descText;
	private TabLayout tabLayout;
	private NoScrollViewPager viewPager;

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_home_special_topic);
		setSlidrCanBack();
		initScreen();
		if (getIntent() != null) {
			// This is read after initScreen, yet the first request still carries it, because
			// initScreen only posts the refresh.
			specialTopicId = getIntent().getIntExtra("sid", 0);
		}
	}


	/**
	 * Looks up every view, sets the default title, hides sharing until a response supplies share
	 * data, and starts the first load; scene restore runs it again.
	 */
	private void initScreen() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
		scrollableLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);
		viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
		coverImage = (SimpleDraweeView) findViewById(R.id.smv_topic);
		divider = findViewById(R.id.view_line);
		descText = (ExpandableImageView) findViewById(R.id.expand_text_view);
		expandableText = (TextView) findViewById(R.id.expandable_text);
		tabLayout = (TabLayout) findViewById(R.id.tabLayout);

		setupToolbar(toolbar, "专题");
		shareLayout.setVisibility(View.INVISIBLE);

		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		swipeRefreshLayout.setOnRefreshListener(this);
		loadingView.showLoading();

		// Posting delays the first onRefresh until initViews has returned and set specialTopicId,
		// and lets the spinner show once the layout is attached.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
				onRefresh();
			}
		});

		scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
			@Override
			public void onScroll(int currentY, int maxY) {
				// Pull-to-refresh is enabled only while the header is scrolled fully back to the
				// top, so pulling down inside scrolled content does not refresh.
				if (currentY > 0) {
					swipeRefreshLayout.setEnabled(false);
				} else {
					swipeRefreshLayout.setEnabled(true);
				}
			}
		});
	}

	@Override
	protected void initWindow() {

	}

	@Override
	public void onBackPressed() {
		finish();
	}

	private int page = 1;
	/**
	 * Paging cursor sent with each request; onRefresh resets it to 0 together with page.
	 */
	private int lastTime;
	/**
	 * Tag of the selected tab, sent with each request; it is 0 when there are no tags and after
	 * resetTabs.
	 */
	private int tagId;

	private TabApi<HomeSpecialTopicEntity> requester;

	public void getData() {
		if (requester == null) {
			requester = new TabApi<>();
		}
		// Every request shares the dataCallback field, so each success goes through the same
		// handleResult.
		requester.loadSidTabByTag(specialTopicId, tagId, page, lastTime, dataCallback);
	}

	private ShareDialog shareDialog;

	private ResultCallback2<HomeSpecialTopicEntity> dataCallback = new ResultCallback2<HomeSpecialTopicEntity>() {
		@Override
		public void onSuccess(HomeSpecialTopicEntity mainTabTopicEntity) {
			handleResult(mainTabTopicEntity);
		}

		@Override
		public void onError(Request request, Exception e, int code) {
			// Any request failure replaces the screen with the failed view, whose retry shows
			// loading and repeats getData with the current page, lastTime and tagId.
			if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
				swipeRefreshLayout.setRefreshing(false);
			}
			loadingView.showFailed(code);
			loadingView.setOnFailedClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadingView.showLoading();
					getData();
				}
			});
		}

		public void handleResult(final HomeSpecialTopicEntity result) {
			loadingView.dismissLoadingView();
			if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
				swipeRefreshLayout.setRefreshing(false);
			}
			switch (result.getRet()) {
				case 0:
					if (result.getData() != null) {
						HomeSpecialTopicEntity.HomeSpecialTopicData mData = result.getData();
						if (mData.getInfo() != null) {
							HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo mInfo = mData.getInfo();
							// The empty view is shown only for a first page with no cover and no
							// rows, and the header is still filled afterwards.
							if (page == 1 && TextUtils.isEmpty(mInfo.getCover()) && mData.getList().size() == 0) {
								loadingView.showEmpty();
							}
							String text = "摘  要   |   " + mInfo.getDesc();
							SpannableString ss = new SpannableString(text);
							// The label prefix is 4 characters long, so it is colored over indices
							// 0 to 4 and the spaced bar over 4 to 8; the description keeps the
							// default color before links are added.
							ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(HomeSpecialTopicActivity.this, R.color.color_4ca2ff)), 0, "摘  要".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(HomeSpecialTopicActivity.this, R.color.color_DDDDDD)), "摘  要".length(), "摘  要".length() + "   |".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							descText.setText(RichTextUtils.linkifySpannable(HomeSpecialTopicActivity.this, expandableText, ss));

							// The cover's width over its height sets the aspect ratio, so a 750 by
							// 375 cover gives 2.0. Appending an empty string turns a null cover
							// into the text null before parsing.
							float scale = mInfo.getCover_w() * 1.0f / mInfo.getCover_h();
							coverImage.setAspectRatio(scale);
							coverImage.setImageURI(Uri.parse(mInfo.getCover() + ""));
							if (!TextUtils.isEmpty(mInfo.getName())) {
								setupToolbar(toolbar, mInfo.getName());
							}
							if (mData.getShare() != null) {
								shareLayout.setVisibility(View.VISIBLE);
								final HomeSubjectShareEntity share = mData.getShare();
								shareLayout.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// One dialog is created on the first tap and reused after
										// that; the share data it shows is the data captured when
										// this listener was registered.
										if (shareDialog == null) {
											shareDialog = new ShareDialog(context);
										}
										shareDialog.showDialog(specialTopicId + "", share.getTitle(), share.getUrl(), share.getDesc(), share.getImg(), 5);
										shareDialog.getCopyUrlLayout().setVisibility(View.VISIBLE);
										shareDialog.getCopyUrlLayout().setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// The copy-link row copies the share url as plain
												// text, or shows a toast when there is no url; both
												// paths close the dialog.
												if (TextUtils.isEmpty(share.getUrl())) {
													Toast.makeText(HomeSpecialTopicActivity.this, "未获取到链接", Toast.LENGTH_SHORT).show();
													shareDialog.dismiss();
												} else {
													ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
													ClipData mClipData = ClipData.newPlainText("label", share.getUrl());
													cm.setPrimaryClip(mClipData);
													Toast.makeText(context, "拷贝链接成功", Toast.LENGTH_SHORT).show();
													shareDialog.dismiss();
												}
											}
										});
									}
								});
							}
						} else if (page == 1 && mData.getList().size() == 0) {
							loadingView.showEmpty();
						}

						// Tabs are built only while no adapter exists, so later responses keep the
						// tabs and only pass on new rows; resetTabs clears the adapter to force a
						// rebuild.
						if (pagerAdapter == null) {
							setupTags(mData.getTag());
							if (mData.getTag() != null && mData.getTag().size() > 0) {
								divider.setVisibility(View.VISIBLE);
								tabLayout.setVisibility(View.VISIBLE);
								tabLayout.setupWithViewPager(viewPager);
								tabLayout.addOnTabSelectedListener(tabSelectedListener);
								viewPager.addOnPageChangeListener(pageChangeListener);
							} else {
								divider.setVisibility(View.GONE);
								tabLayout.setVisibility(View.GONE);
							}
						}

						// Rows go to the fragment of the current tab, together with the server's
						// last_time for its paging.
						fragments.get(tabIndex).setData(mData.getLast_time(), mData.getList());
						break;
					}
				// For ret 1301 the server's text is shown through showFailedMessage, and no retry
				// listener is set here.
				case 1301:
					loadingView.showFailedMessage(false, result.getText());
					break;
				default:
					// Any other code shows the failed view for that code, with a retry that
					// repeats getData.
					loadingView.showFailed(result.getRet());
					loadingView.setOnFailedClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadingView.showLoading();
							getData();
						}
					});
					break;
			}
		}
	};

	//tab start ============================================================================================

	private int specialTopicId, tabIndex;
	private List<HomeSpecialTopicChildFragment> fragments;
	private TabPagerAdapter pagerAdapter;
	private List<HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicTag> tags;

	/**
	 * Builds one fragment and one title per tag, or a single fragment with tag id 0 when the list
	 * is null or empty. An empty tag name gets the fixed prefix plus its index as its title. The
	 * first tag's id becomes tagId, and only the first fragment gets false as its last argument.
	 * Swiping is turned off, so pages change only through the TabLayout, and the first fragment
	 * becomes the scroll container.
	 */
	private void setupTags(List<HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicTag> tag) {
		List<String> titles = new ArrayList<>();
		tags = tag;
		fragments = new ArrayList<>();
		if (tag != null && tag.size() > 0) {
			for (int i = 0; i < tag.size(); i++) {
				if (TextUtils.isEmpty(tag.get(i).getTag_name())) {
					titles.add("专题" + i);
				} else {
					titles.add(tag.get(i).getTag_name());
				}
				if (i == 0) {
					tagId = tag.get(i).getTag_id();
					fragments.add(HomeSpecialTopicChildFragment.newInstance(0, specialTopicId, tag.get(i).getTag_id(), false));
				} else {
					fragments.add(HomeSpecialTopicChildFragment.newInstance(0, specialTopicId, tag.get(i).getTag_id(), true));
				}
			}
		} else {
			titles.add("专题");
			fragments.add(HomeSpecialTopicChildFragment.newInstance(0, specialTopicId, 0, false));
		}
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOffscreenPageLimit(1);
		viewPager.setNoScroll(true);
		scrollableLayout.getHelper().setCurrentScrollableContainer(fragments.get(0));
		viewPager.setCurrentItem(0);
	}

	/**
	 * Does nothing before the first build. Listeners and the adapter are detached before the
	 * fragments are removed, and executePendingTransactions completes the removal at once, so the
	 * next setupTags starts with an empty manager.
	 */
	private void resetTabs() {
		if (pagerAdapter == null) {
			return;
		}
		viewPager.clearOnPageChangeListeners();
		tabLayout.clearOnTabSelectedListeners();
		viewPager.setAdapter(null);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (Fragment f : fragments) {
			ft.remove(f);
		}
		ft.commitAllowingStateLoss();
		getSupportFragmentManager().executePendingTransactions();
		// Clearing these makes the next handleResult call setupTags again and start from the first
		// tab.
		pagerAdapter = null;
		tagId = 0;
		tabIndex = 0;
	}

	@Override
	public void onRefresh() {
		// Restarts paging from the first page for the tag that is currently selected.
		page = 1;
		lastTime = 0;
		getData();
	}

	private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
		@Override
		public void onTabSelected(TabLayout.Tab tab) {
			// Tab taps and page changes update the same state; the size check leaves tagId
			// unchanged when there are no tags and only the fallback fragment is shown.
			tabIndex = tab.getPosition();
			if (tags != null && tabIndex < tags.size()) {
				tagId = tags.get(tabIndex).getTag_id();
			}
			scrollableLayout.getHelper().setCurrentScrollableContainer(fragments.get(tab.getPosition()));
		}

		@Override
		public void onTabUnselected(TabLayout.Tab tab) {
		}

		@Override
		public void onTabReselected(TabLayout.Tab tab) {

		}
	};

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			tabIndex = position;
			if (tags != null && tabIndex < tags.size()) {
				tagId = tags.get(tabIndex).getTag_id();
			}
			scrollableLayout.getHelper().setCurrentScrollableContainer(fragments.get(position));
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	/**
	 * Serves the fragment and title lists in order; setupTags builds both lists with one entry per
	 * tab.
	 */
	private class TabPagerAdapter extends FragmentPagerAdapter {
		private List<HomeSpecialTopicChildFragment> fragments;
		private List<String> titles;

		public TabPagerAdapter(FragmentManager fm, List<HomeSpecialTopicChildFragment> fragments, List<String> titles) {
			super(fm);
			this.fragments = fragments;
			this.titles = titles;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

		@Override
		public int getCount() {
			return fragments != null ? fragments.size() : 0;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
	}

	@Override
	public void onDestroy() {
		// Removes the listeners registered in handleResult before the activity is destroyed.
		if (viewPager != null) {
			viewPager.clearOnPageChangeListeners();
		}
		if (tabLayout != null) {
			tabLayout.clearOnTabSelectedListeners();
		}
		super.onDestroy();
	}

	//======================================================== MobLink start  ========================================
	@Override
	public void onReturnSceneData(Scene scene) {
		LogUtil.logWarning("处理场景还原数据, 更新画面");
		try {
			if (scene != null) {
				HashMap<String, Object> params = scene.params;
				if (params != null) {
					// The value is unboxed to an int, so a missing or non-Integer id throws; the
					// exception is caught below and the screen stays as it was.
					specialTopicId = (int) params.get("id");

					// A non-positive id shows the empty view. Otherwise the old tabs are torn down
					// and initScreen posts a refresh that loads the new topic and rebuilds its
					// tabs.
					if (specialTopicId <= 0) {
						loadingView.showEmpty();
					} else {
						//加载新页面
						loadingView.showLoading(true);
						resetTabs();
						initScreen();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//======================================================== MobLink end  ========================================
}
