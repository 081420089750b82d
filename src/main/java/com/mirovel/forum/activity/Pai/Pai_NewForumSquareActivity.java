/*
 * Shows a paged, pull-to-refresh feed of square posts and puts the signed-in user's unsent local
 * posts on top of it. loadPage fetches a batch through ForumApi, keyed by the id of the last item
 * received. The first batch clears the adapter and prepends publishFailedList, which
 * loadPublishFailedList rebuilds from stored Pai_PublishEntity rows. Event-bus handlers patch like
 * state, remove items, and flip pending items to uploaded or failed by position, so those items
 * must stay at the head of the adapter in list order. updateUploadBadge counts stored video drafts
 * on each resume and after each upload event, and the publish button leads to login, a publish
 * screen, or video recording after a permission check.
 */
package com.mirovel.forum.activity.Pai;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.Pai.adapter.PaiRecommendAdapter2;
import com.mirovel.forum.activity.video.RecordVideoActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.event.Size;
import com.mirovel.forum.event.Pager;
import com.mirovel.forum.event.pai.IndexHolder;
import com.mirovel.forum.upload.SizeHolder;
import com.mirovel.forum.upload.UploadPaiSuccessEvent;
import com.mirovel.forum.entity.AttachesEntity;
import com.mirovel.forum.entity.pai.PaiRecommendEntity;
import com.mirovel.forum.entity.pai.Pai_NewForumSquareEntity;
import com.mirovel.forum.entity.pai.Pai_PublishEntity;
import com.mirovel.forum.entity.pai.VideoEntity;
import com.mirovel.forum.util.AppPrefs;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.FileUtils2;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.wedgit.MyLinearLayoutManager;
import com.mirovel.forum.wedgit.BottomPublishDialog;
import com.mirovel.forum.wedgit.listVideo.widget.ListTextureVideoView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Pai_NewForumSquareActivity extends BaseActivity {
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.swiperefreshlayout)
	SwipeRefreshLayout swiperefreshlayout;
	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.rl_finish)
	RelativeLayout rl_finish;
	@BindView(R.id.rl_pai)
	RelativeLayout rl_pai;
	@BindView(R.id.rl_upload)
	RelativeLayout rlUpload;
	@BindView(R.id.tv_upload_size)
	TextView tvUploadSize;
	private PaiRecommendAdapter2 adapter;
	/**
	 * Fetches one batch per call; a new instance replaces it each time initList runs.
	 */
	private ForumApi<Pai_NewForumSquareEntity> pageLoader;
	/**
	 * Id of the last item received, sent as the cursor for the next batch; 0 asks for the first
	 * batch and makes loadPage rebuild the top of the list.
	 */
	private int pageCursor = 0;
	private MyLinearLayoutManager layoutManager;
	/**
	 * Stops the scroll listener from requesting more. It is set true when a scroll load starts or
	 * a batch comes back empty, and false when a batch has items or a later batch fails. Starting
	 * at true keeps scrolling from loading before the first batch arrives.
	 */
	private boolean reachedEnd = true;
	/**
	 * Taken from the enter_after_pai_publish extra; makes loadPublishFailedList mark stored rows
	 * in states 1 to 3 as sending (1) instead of failed (2).
	 */
	private boolean enterAfterPublish = false;
	/**
	 * True once publishFailedList has been prepended to the adapter. It keeps a first-batch reply
	 * from clearing those items, and tells the upload events whether to update in place or
	 * prepend.
	 */
	boolean isAddUploadItemToAdapter = false;
	private PaiRecommendEntity.DataEntity.ListEntity uploadItem;
	private int publishSendingIndex = 0;
	private boolean isRefreshing = false;
	private boolean canSlidrBack = true;
	/**
	 * Placeholder feed items for stored local posts, newest row first; index i here must match
	 * adapter position i.
	 */
	List<PaiRecommendEntity.DataEntity.ListEntity> publishFailedList = new ArrayList<>();
	public static final int TRYAGAIN = 1;
	private int uploadedId = -1;
	private boolean isLoaded = false;

	/**
	 * Passed to the adapter; a TRYAGAIN message reloads from the current cursor.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TRYAGAIN:
				loadPage(pageCursor);
				break;
			}
		}
	};

	@Override
	protected void initWindow() {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		setIntent(intent);

		// Reads getIntent(), which now holds the intent passed in.
		enterAfterPublish = getIntent().getBooleanExtra("enter_after_pai_publish", false);

		// Reset before initList so the first page clears the adapter and prepends the
		// pending items again.
		isAddUploadItemToAdapter = false;
		uploadItem = new PaiRecommendEntity.DataEntity.ListEntity();
		initList();
		initClickListeners();
		loadingView.showLoading(true);
		// Cursor 0 makes loadPage treat the reply as the first batch.
		pageCursor = 0;
		loadPage(pageCursor);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_pai_newforumsquare);
		ButterKnife.bind(this);
		setSlidrCanBack();
		// Undone in onDestroy; the onEvent and onEventMainThread methods receive bus events only
		// while registered.
		MyApplication.getBus().register(this);

		enterAfterPublish = getIntent().getBooleanExtra("enter_after_pai_publish", false);

		canSlidrBack = AppPrefs.getInstance().isWifiVideo();

		uploadItem = new PaiRecommendEntity.DataEntity.ListEntity();

		initList();

		initClickListeners();

		loadingView.showLoading(true);

		// pageCursor is still 0 here, so this loads the first batch.
		loadPage(pageCursor);
	}

	private void initList() {
		toolbar.setContentInsetsAbsolute(0, 0);

		pageLoader = new ForumApi<>();
		swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Clearing the flag and rebuilding publishFailedList from the database lets the
				// first-batch reply clear the adapter and prepend the current pending items again.
				isRefreshing = true;
				isAddUploadItemToAdapter = false;
				loadPublishFailedList();
				pageCursor = 0;
				loadPage(pageCursor);
			}
		});
		layoutManager = new MyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		layoutManager.setSmoothScrollbarEnabled(true);
		layoutManager.setAutoMeasureEnabled(true);

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setHasFixedSize(true);
		recyclerView.setNestedScrollingEnabled(false);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			private int lastVisiblePosition;

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
				super.onScrolled(recyclerView, dx, dy);
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// Loads the next batch when scrolling stops with the last item visible, e.g. last
				// visible position 19 with 20 items. Setting reachedEnd first blocks a second
				// request until the reply arrives.
				if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisiblePosition + 1) == adapter.getItemCount()) {
					if (reachedEnd == false) {
						reachedEnd = true;
						loadPage(pageCursor);
						LogUtil.logDebug("onScrollStateChanged==》", "到底啦");
					}
				}
				super.onScrollStateChanged(recyclerView, newState);

			}
		});
		adapter = new PaiRecommendAdapter2(this, handler, getSupportFragmentManager());
		recyclerView.setAdapter(adapter);
		// Keeps publishFailedList in step when the adapter removes the item at position. A
		// position past the end of the list throws and is caught, so removing a server item below
		// the pending ones leaves the list unchanged.
		adapter.setRemoveListener(new PaiRecommendAdapter2.OnItemRemovedListener() {
			@Override
			public void onRemoved(int position) {
				try {
					if (publishFailedList == null || publishFailedList.size() == 0) {
						return;
					}
					publishFailedList.remove(position);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Runs on every initList so the pending list reflects the database before the first batch
		// arrives.
		loadPublishFailedList();
	}

	private void initClickListeners() {
		rl_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rl_pai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When signed out this opens LoginActivity. Otherwise the DensityUtil.isAllowed
				// check must pass before the dialog offering video recording or PaiPublishActivity
				// is shown.
				if (UserManager.getInstance().isLogin()) {
					if (DensityUtil.isAllowed(mContext, 2)) {
						final BottomPublishDialog publishDialog = new BottomPublishDialog(Pai_NewForumSquareActivity.this);
						publishDialog.setOptionListeners(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								startRecordVideo();
								publishDialog.dismiss();
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(Pai_NewForumSquareActivity.this, PaiPublishActivity.class);
								startActivity(intent);
								publishDialog.dismiss();
							}
						});
						publishDialog.show();
					}
				} else {
					Intent intent = new Intent(Pai_NewForumSquareActivity.this, LoginActivity.class);
					startActivity(intent);
				}

			}
		});
		rl_pai.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Skips the dialog and opens PaiPublishActivity with long_click_publish_text set
				// and need_start_photo_select_activity cleared, or LoginActivity when signed out.
				if (UserManager.getInstance().isLogin()) {
					Intent intent = new Intent(mContext, PaiPublishActivity.class);
					intent.putExtra("long_click_publish_text", true);
					intent.putExtra("need_start_photo_select_activity", false);
					LogUtil.logDebug("onLongClick_Pai", "longClick pai publish text...");
					startActivity(intent);
				} else {
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
				}
				// Returning true consumes the long click.
				return true;
			}
		});
		rlUpload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(mContext, UploadVideoActivity.class));
			}
		});
	}

	/**
	 * page is the cursor sent to the server. Only page 0 clears the adapter, prepends pending
	 * items, and shows the empty or failed full-screen state. Footer states used here: 1 after a
	 * batch with items, 2 when the batch is empty or has fewer than 5 items, 3 on a non-zero ret.
	 */
	private void loadPage(final int page) {
		pageLoader.fetchSquarePosts(page, new ResultCallback2<Pai_NewForumSquareEntity>() {

			@Override
			public void onSuccess(Pai_NewForumSquareEntity entity) {
				super.onSuccess(entity);

				try {
					if (entity.getRet() == 0) {
						LogUtil.logDebug("Publish_Pai_Success", "Pai_NewForumSquareActivity===>>>request data successfully...");
						List<PaiRecommendEntity.DataEntity.ListEntity> mList = entity.getData();
						int size = mList.size();
						if (page == 0) {
							// 先清空再添加
							if (!isAddUploadItemToAdapter) {
								adapter.clear();
							}
							// When the pending items are already on top, the adapter was not
							// cleared above and they are kept instead of added twice.
							if (!isAddUploadItemToAdapter && publishFailedList != null && publishFailedList.size() != 0) {
								isAddUploadItemToAdapter = true;
								LogUtil.logDebug("Publish_Pai_Success", "onResponse_success===>>add pai_publishFailed_list success");
								adapter.prependItems(publishFailedList);
							} else {
								LogUtil.logDebug("Publish_Pai_Success", "onResponse_success===>>add pai_publishFailed_list fail; isAddUploadItemToAdapter: " + isAddUploadItemToAdapter);
							}
							if (size == 0) {
								loadingView.showEmpty(true);
							}
						}

						if (size > 0) {
							reachedEnd = false;
							adapter.setFooterState(1);
						} else {
							reachedEnd = true;
							adapter.setFooterState(2);
						}

						adapter.addItems(mList);
						// A batch of 3 items sets footer 1 and then 2, yet reachedEnd stays false,
						// so reaching the bottom still requests another batch.
						if (size < 5) {
							adapter.setFooterState(2);
						}
						if (size > 0) {
							// The next request continues after the last item's id, e.g. items with
							// ids 90, 85, 80 set the cursor to 80.
							pageCursor = entity.getData().get(size - 1).getId();
						}
						loadingView.dismissLoadingView();

						if (adapter != null) {

							// Restarts any video the adapter reports as playing that has stopped.
							Iterator<ListTextureVideoView> iterator = adapter.getPlayingVideos().iterator();

							while (iterator.hasNext()) {

								ListTextureVideoView video = iterator.next();

								if (!video.isPlaying()) {

									video.start();

									LogUtil.logVerbose("onstart start video");

								}

							}
						}
					} else {
						loadingView.dismissLoadingView();
						adapter.setFooterState(3);
						// Only a failed first batch replaces the screen with the failed view,
						// whose retry reloads from pageCursor; later batches show only footer
						// state 3.
						if (page == 0) {
							loadingView.showFailed(true, entity.getRet());
							loadingView.setOnFailedClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									loadingView.showLoadingView();
									loadPage(pageCursor);
								}
							});
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onBefore(Request request) {
				super.onBefore(request);

			}

			@Override
			public void onAfter() {
				super.onAfter();
				// Stops the pull-to-refresh spinner if it is showing.
				if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
					swiperefreshlayout.setRefreshing(false);
				}
			}

			@Override
			public void onError(Request request, Exception e, final int errorCode) {
				// A first-batch error shows the failed view with a retry of the same cursor. A
				// later-batch error clears reachedEnd, so the next scroll to the bottom tries
				// again.
				if (page == 0) {
					loadingView.showFailed(true, errorCode);
					loadingView.setOnFailedClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadingView.showLoading(true);
							loadPage(page);
						}
					});
				} else {
					reachedEnd = false;
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recounts on each resume, so drafts that changed while another screen was on top are
		// reflected.
		updateUploadBadge();
	}

	/**
	 * Counts the user's stored rows that have a video, a state of 1 or 2, and a video file still
	 * on disk. For example, a sending video, a failed video whose file was deleted, and an
	 * image-only post give a badge of 1. A count of 0 hides the upload entry.
	 */
	private void updateUploadBadge() {
		int uploadSize = 0;
		List<Pai_PublishEntity> videoEntityList = new Select()
				.from(Pai_PublishEntity.class)
				.where(" uid = ? ", UserManager.getInstance().getUid())
				.orderBy(" id desc")
				.execute();
		for (Pai_PublishEntity entity : videoEntityList) {
			if (null != entity.getVideo()) {             //判断是否是视频
				if (entity.getState() == 1 || entity.getState() == 2) {
					if (FileUtils2.fileExists(entity.getVideo().getUrl())) {
						uploadSize++;
					}
				}
			}
		}
		if (uploadSize <= 0) {
			rlUpload.setVisibility(View.GONE);
		} else {
			rlUpload.setVisibility(View.VISIBLE);
			tvUploadSize.setText(uploadSize + "");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * The Size event carries the adapter position in width and the like state in height.
	 */
	public void onEventMainThread(Size event) {
		int position = event.getWidth();
		int isLiked = event.getHeight();
		adapter.setLikeState(isLiked, position);
		adapter.notifyItemChanged(position);
	}

	/**
	 * The Pager event's cursor is used as the adapter position to remove.
	 */
	public void onEventMainThread(Pager p) {
		int cursor = p.getCursor();
		adapter.removeItem(cursor);
	}

	/**
	 * position indexes publishFailedList and, once prepended, the same adapter position. The item
	 * takes the server id, share fields and state 0; if the pending items are not in the adapter
	 * yet, the whole list is prepended. Deleting the stored row keeps later loadPublishFailedList
	 * calls from rebuilding it, and the badge is recounted. A bad position throws at the first get
	 * and is caught with nothing changed.
	 */
	public void onEvent(UploadPaiSuccessEvent event) {
		LogUtil.logDebug("Pai_NewForumSquareActivity", "UploadPaiSuccessEvent; event: " + event);
		try {
			int position = event.getPosition();
			LogUtil.logDebug("Pai_NewForumSquareActivity", "UploadPaiSuccessEvent; position: " + position);
			PaiRecommendEntity.DataEntity.ListEntity bean = publishFailedList.get(position);
			uploadedId = event.getId();
			if (bean != null) {
				bean.setId(event.getId());
				bean.setShare_img("" + event.getShareImg());
				bean.setShare_url("" + event.getShareUrl());
				LogUtil.logDebug("Pai_NewForumSquareActivity", "UploadPaiSuccessEvent===>>bean.getShare_img: " + bean.getShare_img());
				if (isAddUploadItemToAdapter) {
					bean.setState(0);
					adapter.getItem(position).setState(0);   //设置暂未上传的状态为已经上传
					adapter.getItem(position).setId(bean.getId());
					adapter.getItem(position).setShare_img(bean.getShare_img());
					adapter.getItem(position).setShare_url(bean.getShare_url());
					adapter.notifyItemChanged(position);
				} else {
					bean.setState(0);
					adapter.prependItems(publishFailedList);
					isAddUploadItemToAdapter = true;
				}
				//成功后删除数据库Pai_PublishEntity 数据
				new Delete()
						.from(Pai_PublishEntity.class)
						.where(" Id = ? ", bean.getUploadItemDBId()).execute();
			}
			updateUploadBadge();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * SizeHolder carries the failed item's position in getPosition; the item is set to state 2 in both
	 * list and adapter.
	 */
	public void onEvent(SizeHolder uploadPaiFailedEvent) {
		try {
			int position = uploadPaiFailedEvent.getPosition();
			LogUtil.logDebug("Pai_NewForumSquareActivity", "UploadPaiFailedEvent; position: " + position);
			publishFailedList.get(position).setState(2);
			if (isAddUploadItemToAdapter) {
				adapter.getItem(position).setState(2);
				adapter.notifyItemChanged(position);
			} else {
				// Prepends the pending list and sets the flag, so a later event updates it in place.
				adapter.prependItems(publishFailedList);
				isAddUploadItemToAdapter = true;
			}
			updateUploadBadge();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The index is passed on to removeByUploadId.
	 */
	public void onEvent(IndexHolder event) {
		int position = event.getIndex();
		adapter.removeByUploadId(position);
	}

	@Override
	protected void onDestroy() {
		// Matches the register call in initViews so the bus stops delivering events to this
		// activity.
		MyApplication.getBus().unregister(this);
		super.onDestroy();
	}

	/**
	 * Does nothing when signed out, leaving any earlier list in place. Otherwise it clears the
	 * list and rebuilds it from the user's stored rows, newest id first. Each row becomes a
	 * placeholder feed item with id 0, the user's profile, zero counts, and the stored text,
	 * address, images and video.
	 */
	private void loadPublishFailedList() {
		if (UserManager.getInstance().isLogin()) {
			publishFailedList.clear();
			publishSendingIndex = getIntent().getIntExtra("publish_item_sending_index", 0);
			String uid = "" + UserManager.getInstance().getUid();
			List<Pai_PublishEntity> paiPublishEntity = new Select()
					.from(Pai_PublishEntity.class)
					.where(" uid = ? ", uid)
					.orderBy(" id desc")
					.execute();
			if (paiPublishEntity == null || paiPublishEntity.size() == 0) {
				LogUtil.logDebug("Publish_Pai_Success", "getTotalPublishFailurePai=====>>> pai_publishFailed_list is null");
				return;
			}
			LogUtil.logDebug("Publish_Pai_Success", "getTotalPublishPai===>local_paiPublishList is get; size is ===>" + paiPublishEntity.size() +
					"\nenterAfterPaiPublish===>" + enterAfterPublish + "\npublishSendingItemIndex===>>" + publishSendingIndex);
			PaiRecommendEntity.DataEntity.ListEntity data;
			for (int i = 0; i < paiPublishEntity.size(); i++) {
				Pai_PublishEntity entity = paiPublishEntity.get(i);
				List<Pai_PublishEntity.ImagePathEntity> mImagePath = entity.imagePaths();
				data = new PaiRecommendEntity.DataEntity.ListEntity();
				data.setUploadItemDBId(entity.getId());
				// After a publish, stored states 1, 2 and 3 show as sending; any other state, or
				// opening without the extra, shows as failed.
				if (enterAfterPublish && (entity.getState() == 1 || entity.getState() == 2 || entity.getState() == 3)) {
					data.setState(1);
				} else {
					data.setState(2);
				}
				LogUtil.logDebug("Publish_Pai_Success", "data.getState===>" + data.getState() + "; for index: " + i);
				data.setId(0);
				try {
					// Any failure reading or parsing the level falls back to level 1.
					data.setLv(Integer.parseInt(MyApplication.getInstance().getGoldLevelEntity().getU_level_num()));
				} catch (Exception e) {
					data.setLv(1);
				}
				data.setUser_id(UserManager.getInstance().getUid());
				data.setNickname("" + UserManager.getInstance().getUserName());
				data.setAvatar("" + UserManager.getInstance().getFaceUrl());
				data.setVip(0);
				data.setGender(UserManager.getInstance().getGender());
				data.setContent("" + entity.getContent());
				data.setReason("");
				data.setAddress("" + entity.getAddress());
				if (entity.getVideo() != null && !StringUtils.isEmpty(entity.getVideo().getUrl())) {
					VideoEntity videoEntity = new VideoEntity();
					videoEntity.setUrl(entity.getVideo().getUrl());
					videoEntity.setWidth(entity.getVideo().getW());
					videoEntity.setHeight(entity.getVideo().getH());
					videoEntity.setTime_length(entity.getVideo().getTime_length());
					data.setVideo(videoEntity);
				}
				data.setModule_from(entity.isFromEdit());
				data.setShare_url("");
				data.setIs_liked(0);
				data.setCreated_at("刚刚");
				data.setLike_num(0);
				data.setReply_num(0);
				data.setLikes(new ArrayList<>());
				data.setReplies(new ArrayList<>());
				List<AttachesEntity> mAttaches = new ArrayList<>();
				if (mImagePath != null && mImagePath.size() > 0) {
					for (int j = 0; j < mImagePath.size(); j++) {
						AttachesEntity attachesEntity = new AttachesEntity();
						// The local image path serves as both the normal and the full-size URL.
						attachesEntity.setUrl(mImagePath.get(j).getPath());
						attachesEntity.setBig_url(mImagePath.get(j).getPath());
						LogUtil.logDebug("getTotalPublishFailurePai", "attachesEntity index: " + j + " ; url: " + attachesEntity.getUrl());
						mAttaches.add(attachesEntity);
					}
				}
				data.setAttaches(mAttaches);
				// A video post gets a single attachment, the video path with .mp4 replaced by
				// .jpg, so clip.mp4 becomes clip.jpg. This replaces any image attachments built
				// above.
				if (data.getVideo() != null && !StringUtils.isEmpty(data.getVideo().getUrl())) {
					List<AttachesEntity> mAttach = new ArrayList<>();
					AttachesEntity attachesEntity = new AttachesEntity();
					attachesEntity.setUrl(data.getVideo().getUrl().replace(".mp4", ".jpg"));
					mAttach.add(attachesEntity);
					data.setAttaches(mAttach);
				}
				publishFailedList.add(data);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Closes the activity directly.
		finish();
	}

	//视频录制
	private String[] requiredPermissions =
			new String[]{
					Manifest.permission.CAMERA,
					Manifest.permission.RECORD_AUDIO,
					Manifest.permission.WRITE_EXTERNAL_STORAGE
			};
	/**
	 * Permissions found missing by the last startRecordVideo call; cleared at the start of each
	 * call.
	 */
	private List<String> permissionsToRequest = new ArrayList<>();

	/**
	 * From API 23 on, permissions still missing are requested with code 0, and recording starts
	 * from onRequestPermissionsResult. When none are missing, or below API 23, RecordVideoActivity
	 * opens at once, sliding in from the bottom.
	 */
	private void startRecordVideo() {
		permissionsToRequest.clear();
		if (Build.VERSION.SDK_INT >= 23) {
			for (int i = 0; i < requiredPermissions.length; i++) {
				if (ActivityCompat.checkSelfPermission(this, requiredPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
					permissionsToRequest.add(requiredPermissions[i]);
				}
			}

			if (permissionsToRequest.size() == 0) {   // we've got permission!
				startActivity(new Intent(this, RecordVideoActivity.class));
				overridePendingTransition(R.anim.slide_in_bottom,0);
			} else {  // we do not have permission
				requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 0);
			}

		} else { // api is below API 23, so we've got permission!
			startActivity(new Intent(this, RecordVideoActivity.class));
			overridePendingTransition(R.anim.slide_in_bottom,0);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		// Code 0 opens the recorder only if every result is granted; granted, denied, granted
		// shows the failure toast instead. Other codes go to the superclass.
		switch (requestCode) {
			case 0: {
				// an empty result counts as denied
				boolean grantedAllPermission = false;
				for (int i = 0; i < grantResults.length; i++) {

					if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						grantedAllPermission = false;
						break;
					}
					grantedAllPermission = true;
				}
				if (grantedAllPermission) {

					startActivity(new Intent(this, RecordVideoActivity.class));
					overridePendingTransition(R.anim.slide_in_bottom,0);
				} else {

					Toast.makeText(this, R.string.camera_author_failure, Toast.LENGTH_SHORT).show();
				}
				return;
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

}
