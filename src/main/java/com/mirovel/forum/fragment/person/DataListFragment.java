/*
 * Shows one user's dating-profile tab: a photo strip, a "liked by" grid, a declaration, a voice
 * clip, tags and basic facts, with extended facts inflated on demand. onCreate reads the target
 * user from the arguments and registers on the app bus, and initData builds the adapters and then
 * calls loadFriendsDetail. That load copies the status flags into fields, and refreshDisplayState
 * turns them into maskStatus and tipsStatus, which then decide what is shown and how photo taps
 * are handled. StatsRecord like events edit the liker list locally and pass through the Handler to
 * report taps, while Counter events reload everything.
 */
package com.mirovel.forum.fragment.person;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.api.UserApi3;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.My.EditPersonInfoActivity;
import com.mirovel.forum.activity.My.MyLikeActiivty;
import com.mirovel.forum.activity.My.MyLikeStrangerActiivty;
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.activity.photo.MakeFriendPhotoActivity;
import com.mirovel.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.BaseFragment;
import com.mirovel.forum.event.Counter;
import com.mirovel.forum.event.Token;
import com.mirovel.forum.event.like.StatsRecord;
import com.mirovel.forum.entity.AttachesEntity;
import com.mirovel.forum.entity.UserDataEntity;
import com.mirovel.forum.entity.my.AudioInfoEntity;
import com.mirovel.forum.entity.my.MakeFriendsData;
import com.mirovel.forum.entity.my.MakeFriendsData.Liker;
import com.mirovel.forum.entity.my.MakeFriendsEntity;
import com.mirovel.forum.entity.my.PhotoInfoEntity;
import com.mirovel.forum.entity.my.ResultUserInformationEntity;
import com.mirovel.forum.entity.my.TagsData;
import com.mirovel.forum.entity.pai.PaiFriendChooseEntity;
import com.mirovel.forum.fragment.adapter.PhotoAdapter;
import com.mirovel.forum.fragment.adapter.LikerAdapter;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.wedgit.ThreeTextDialog;
import com.mirovel.forum.wedgit.CustomDialog;
import com.mirovel.forum.wedgit.labelLayout.LabelLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;

/**
 * Implements CanScrollVerticallyDelegate so an enclosing scrollable container can ask whether the
 * inner ScrollView still has room to scroll before taking over the gesture.
 */
public class DataListFragment extends BaseFragment implements CanScrollVerticallyDelegate {

	@BindView(R.id.sv_root)
	ScrollView svRoot;
	@BindView(R.id.rv_jiaoyou_photo)
	RecyclerView rv_jiaoyou_photo;
	@BindView(R.id.gv_liker)
	GridView gv_liker;
	@BindView(R.id.tv_like_num)
	TextView tv_like_num;
	@BindView(R.id.tv_like_text)
	TextView tv_like_text;
	
	@BindView(R.id.tv_more)
	TextView tv_more;
	
	@BindView(R.id.tv_gender)
	TextView tv_gender;
	@BindView(R.id.ll_age)
	LinearLayout ll_age;
	@BindView(R.id.tv_age)
	TextView tv_age;
	@BindView(R.id.tv_constellation)
	TextView tv_constellation;

	@BindView(R.id.lbl_label)
	LabelLayout lbl_label;
	@BindView(R.id.tv_declaration)
	TextView tv_declaration;

	@BindView(R.id.tv_yuyin_time)
	TextView tv_yuyin_time;

	@BindView(R.id.ll_tags)
	LinearLayout ll_tags;

	@BindView(R.id.ll_yuyintiao)
	LinearLayout ll_yuyintiao;

	@BindView(R.id.rl_yuyin)
	RelativeLayout rl_yuyin;

	@BindView(R.id.rl_jiaoyou)
	RelativeLayout rl_jiaoyou;
	@BindView(R.id.rl_photo)
	RelativeLayout rl_photo;
	@BindView(R.id.rl_liker)
	RelativeLayout rl_liker;
	@BindView(R.id.tv_photo_num)
	TextView tv_photo_num;
	@BindView(R.id.btn_play_anim)
	Button btn_play_anim;

	@BindView(R.id.vs_info)
	ViewStub vs_info;

	@BindView(R.id.iv_empty)
	ImageView iv_empty;
	@BindView(R.id.iv_loading)
	ImageView iv_loading;

	@BindView(R.id.ll_jiaoyou_info) 
	LinearLayout ll_jiaoyou_info;

	@BindView(R.id.div_jiaoyou_age)
	View div_jiaoyou_age;
	@BindView(R.id.div_jiaoyou_info)
	View div_jiaoyou_info;
	@BindView(R.id.div_jiaoyou)
	View div_jiaoyou;
	@BindView(R.id.div_jiaoyou2)
	View div_jiaoyou2;
	@BindView(R.id.div_yuyin)
	View div_yuyin;
	
	@BindView(R.id.tv_text)
	TextView tv_text;
	@BindView(R.id.ll_jiaoyou_photo)
	LinearLayout ll_jiaoyou_photo;

	/** 语音播放相关 */
	private AnimationDrawable playAnimation;
	/**
	 * Holds a new player for each playback. It is null when nothing is playing: completion,
	 * onPause and onDestroy all release it and clear it.
	 */
	private MediaPlayer mediaPlayer;

	/**
	 * Last profile payload. It stays null until loadFriendsDetail gets a result with ret 0, and
	 * playAudio and the like handler read it afterwards.
	 */
	private MakeFriendsData friendsData;

	private PhotoAdapter photoAdapter;
	/**
	 * Backs photoAdapter: the returned photos, then empty placeholder entries up to the total
	 * photo count, so it can be longer than attachList.
	 */
	private ArrayList<PhotoInfoEntity> photoList;
	private List<MakeFriendsData.Liker> likerList;
	private LikerAdapter likerAdapter;
	private UserApi3<MakeFriendsEntity> friendsApi;
	private ForumApi<PaiFriendChooseEntity> paiFriendsApi;
	private CustomDialog confirmDialog;
	private ThreeTextDialog tipDialog;
	/**
	 * Read from the arguments and only written to the debug log.
	 */
	private int position;
	/**
	 * -1 means the own review state is unknown; openPhotos skips its review prompts while it is
	 * -1, and refreshDisplayState sets it back to -1 when logged out.
	 */
	private int reviewStatusMe = -1;
	private int joinStatus, joinStatusMe; 
	private int isFriend, privacyStatus;
	/**
	 * -1 until refreshDisplayState assigns it. Values 0 to 4 select a case in openPhotos, and 5
	 * hides the photo, declaration, voice and tag sections.
	 */
	private int tipsStatus = -1;
	/**
	 * Photo mask level, one of 1, 2 or 3, stamped onto every PhotoInfoEntity. 3 allows the full
	 * attachment list and the extended info stub.
	 */
	private int maskStatus; 
	private int myUid;
	/**
	 * Viewer-ready copies of the real photos only, with no placeholders. loadFriendsDetail only
	 * appends, so the Counter handler clears it before each reload.
	 */
	private ArrayList<AttachesEntity> attachList; 
	private ResultUserInformationEntity.UserInformationEntity userInfo;
	/**
	 * Both tables have four entries and are paired by index; tag i takes entry i % 4 from each.
	 */
	private static final int[] LABEL_BACKGROUNDS = {
			R.drawable.label_selected_fffa9a9, R.drawable.label_selected_15bfff,
			R.drawable.label_selected_50d165, R.drawable.label_selected_ff961b };
	private static final int[] LABEL_COLORS = { R.color.color_ffa9a9,
			R.color.color_15bfff, R.color.color_50d165, R.color.color_ff961b };

	/** 距离上次点赞之剩余次数 */
	private int pendingLikes;
	/** 当前控制器记录的点赞总数 */
	private int accumulatedLikes;
	/**
	 * Set once a like event pushes the running total past the daily limit; the next event then
	 * uses a limit of 0, and it is cleared again on the first event that stays within the limit.
	 */
	private boolean likeLimitReached;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		prepareView();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_dynamiclist;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here is paired with unregister in onDestroy; until then both onEvent
		// overloads receive posts.
		MyApplication.getBus().register(this);
		// The fragment must be created with arguments holding "position" and a serializable
		// "bundle_userinfo", because userInfo.getUid() is used throughout without a null check.
		position = this.getArguments().getInt("position");
		userInfo = (ResultUserInformationEntity.UserInformationEntity) getArguments().getSerializable("bundle_userinfo");
		myUid = UserManager.getInstance().getUid();
		LogUtil.logDebug("DataListFragmentOnCreate", "mPosition===>" + position + "\nuserInformationEntity===>" + userInfo);
	}

	@Override
	protected void initData() {
		initAdapters();
	}

	private void initAdapters() {
		// friendsApi is recreated on every call, while paiFriendsApi is only created the first
		// time.
		friendsApi = new UserApi3<MakeFriendsEntity>();
		if (paiFriendsApi == null) {
			paiFriendsApi = new ForumApi<PaiFriendChooseEntity>(); 
		}
		attachList = new ArrayList<AttachesEntity>();
		tipDialog = new ThreeTextDialog(context);
		confirmDialog = new CustomDialog(context); 
		LinearLayoutManager photoLayoutManager = new LinearLayoutManager(context);
		photoLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		rv_jiaoyou_photo.setLayoutManager(photoLayoutManager);
		photoList = new ArrayList<PhotoInfoEntity>();
		photoAdapter = new PhotoAdapter(context, photoList);
		rv_jiaoyou_photo.setAdapter(photoAdapter);

		likerList = new ArrayList<MakeFriendsData.Liker>();
		likerAdapter = new LikerAdapter(context, likerList);
		gv_liker.setAdapter(likerAdapter);

		// The first load starts once the adapters and the backing lists exist, because its
		// callback fills those lists.
		loadFriendsDetail();
		bindListeners();
	}

	private void loadPaiFriends(int viewType) {
		// Reports an action on the page's user. The value arriving as viewType is the COUNT taken
		// from the handler message, that is, the number of like taps.
		paiFriendsApi.recordUserAction(userInfo.getUid(), 1,
				viewType, 0, new ResultCallback2<PaiFriendChooseEntity>() {

					@Override
					public void onSuccess(PaiFriendChooseEntity result) {
						super.onSuccess(result);

					}

					@Override
					public void onBefore(com.squareup.okhttp.Request request) {
						super.onBefore(request);
					}

					public void onAfter() {
						super.onAfter();
					}

				});
	}

	private void loadFriendsDetail() {
		friendsApi.loadUserProfile(userInfo.getUid(),
				new ResultCallback2<MakeFriendsEntity>() {

					@Override
					public void onSuccess(MakeFriendsEntity result) {
						super.onSuccess(result);
						// Only ret 0 is handled; any other result leaves the page as it was.
						if (result.getRet() == 0) {
							friendsData = result.getData();
							if (friendsData != null) {
								joinStatus = friendsData.getJoin_status();
								joinStatusMe = friendsData.getJoin_status_me();
								isFriend = friendsData.getIs_friend();
								privacyStatus = friendsData.getPrivacy_status();
								reviewStatusMe = friendsData.getReview_status_me();
								// Broadcasts the own review status to other subscribers before the
								// page is redrawn.
								MyApplication.getBus().post(new Token(reviewStatusMe));
								// Must run before the checks below, which read tipsStatus, and
								// before photos are stamped with maskStatus.
								refreshDisplayState();
								// The info block is hidden when isFriend is 2 or joinStatus is 0
								// or 2, whatever the other flags say.
								if (isFriend == 2 || joinStatus == 2 || joinStatus == 0) {
									ll_jiaoyou_info.setVisibility(View.GONE);
									div_jiaoyou_info.setVisibility(View.GONE);
								} else { 
									ll_jiaoyou_info.setVisibility(View.VISIBLE);
									div_jiaoyou_info.setVisibility(View.VISIBLE);
								}

								List<MakeFriendsData.Liker> likers = friendsData.getLiker_list();
								if (userInfo.getUid() == myUid) {
									tv_like_text.setText("喜欢我的人");
								} else {
									tv_like_text.setText("喜欢TA的人");
								}
								// An empty list shows the empty image and a hint whose text
								// depends on whether this is the user's own page, and blanks the
								// count.
								if (likers.size() == 0) {
									iv_empty.setVisibility(View.VISIBLE);
									tv_text.setVisibility(View.VISIBLE);
									if (userInfo.getUid() == myUid) {
										tv_text.setText("空空如也");
									} else {
										tv_text.setText("成为第一个喜欢TA的人吧~");
									}
									gv_liker.setVisibility(View.GONE);

									tv_like_num.setText("");
								} else { 
									tv_like_num.setText("共" + friendsData.getLiker_count() + "人");
									iv_empty.setVisibility(View.GONE);
									tv_text.setVisibility(View.GONE); 
									gv_liker.setVisibility(View.VISIBLE);
									likerList.clear();
									likerList.addAll(likers);
									likerAdapter.notifyDataSetChanged();
								}

								// photoList is rebuilt from scratch on every load, unlike
								// attachList.
								photoList.clear();

								// tipsStatus 5 hides every profile section at once, and the photo,
								// declaration, voice and tag data are then not read.
								if (tipsStatus == 5) {
									ll_jiaoyou_photo.setVisibility(View.GONE);
									tv_declaration.setVisibility(View.GONE);
									rl_jiaoyou.setVisibility(View.GONE);
									div_jiaoyou.setVisibility(View.GONE);
									div_jiaoyou2.setVisibility(View.GONE);
									ll_yuyintiao.setVisibility(View.GONE);
									rl_yuyin.setVisibility(View.GONE);
									div_yuyin.setVisibility(View.GONE);
									ll_tags.setVisibility(View.GONE);
								} else {
									List<PhotoInfoEntity> photos = friendsData.getPhotos();
									if (photos != null && photos.size() != 0) {
										ll_jiaoyou_photo.setVisibility(View.VISIBLE);
										tv_photo_num.setText("共" + friendsData.getPhotos_num() + "张");
										for (int i = 0; i < photos.size(); i++) {
											AttachesEntity attachesEntity = new AttachesEntity();
											PhotoInfoEntity photo = photos.get(i);
											photo.setMaskStatus(maskStatus);
											attachesEntity.setUrl(photo.getUrl());
											attachesEntity.setBig_url(photo.getBig_url());
											attachesEntity.setWidth(photo.getWidth());
											attachesEntity.setHeight(photo.getHeight());
											attachList.add(attachesEntity);
										}
										photoList.addAll(photos);
										try {
											// Pads the strip with placeholders. For example,
											// photos_num 6 with 2 photos returned adds 4 empty
											// entries carrying maskStatus, giving 6 cells while
											// attachList gets only the 2 real ones.
											if (friendsData.getPhotos_num() > photos.size()) {
												for (int i = 0; i < friendsData.getPhotos_num() - photos.size(); i++) {
													PhotoInfoEntity photo = new PhotoInfoEntity();
													photo.setMaskStatus(maskStatus);
													photoList.add(photo);
												}
											}
										} catch (Exception e) {
										}
										photoAdapter.notifyDataSetChanged();
									} else {
										ll_jiaoyou_photo.setVisibility(View.GONE);
									}

									if (StringUtils.isEmpty(friendsData.getDeclaration())) {
										tv_declaration.setVisibility(View.GONE);
										rl_jiaoyou.setVisibility(View.GONE);
										div_jiaoyou.setVisibility(View.GONE);
										div_jiaoyou2.setVisibility(View.GONE);
									} else {
										tv_declaration.setVisibility(View.VISIBLE);
										rl_jiaoyou.setVisibility(View.VISIBLE);
										div_jiaoyou.setVisibility(View.VISIBLE);
										div_jiaoyou2.setVisibility(View.VISIBLE);
										tv_declaration.setText(friendsData.getDeclaration());
									}

									AudioInfoEntity audio = friendsData.getAudio();
									// The voice row is shown only when the clip has a URL. Its
									// length is displayed with a '' suffix and also sets the bar
									// width.
									if (StringUtils.isEmpty(audio.getUrl())) {
										ll_yuyintiao.setVisibility(View.GONE);
										rl_yuyin.setVisibility(View.GONE);
										div_yuyin.setVisibility(View.GONE);
									} else {
										ll_yuyintiao.setVisibility(View.VISIBLE);
										rl_yuyin.setVisibility(View.VISIBLE);
										div_yuyin.setVisibility(View.VISIBLE);
										tv_yuyin_time.setText(audio.getAttach_time() + "''");
										setAudioWidth(audio.getAttach_time());
									}

									if (friendsData.getTags() != null && friendsData.getTags().size() > 0) {
										ll_tags.setVisibility(View.VISIBLE);
										for (int i = 0; i < friendsData.getTags().size(); i++) {
											TagsData labelEntity = friendsData.getTags().get(i);
											// Colors cycle through the four-entry tables. For
											// example, the sixth tag (i = 5) gets entry 5 % 4 = 1
											// of each.
											labelEntity.setTextColor(LABEL_COLORS[i % 4]);
											labelEntity.setBackground(LABEL_BACKGROUNDS[i % 4]);
										}
										lbl_label.setLabels(friendsData.getTags(), false);
									} else {
										ll_tags.setVisibility(View.GONE);
									}
								}

								MakeFriendsData.UserInfo list = friendsData.getList();

								if (list != null) {
									tv_gender.setText(friendsData.getList().getGender());
									// An age text equal to "0岁" hides the age row and its divider.
									if ("0岁".equals(friendsData.getList().getAge())) {
										ll_age.setVisibility(View.GONE);
										div_jiaoyou_age.setVisibility(View.GONE);
									} else {
										ll_age.setVisibility(View.VISIBLE);
										div_jiaoyou_age.setVisibility(View.VISIBLE);
										tv_age.setText(friendsData.getList().getAge());
									}
									tv_constellation.setText(friendsData.getList().getConstellation());
									// This only hides the "more" link; it is never made visible
									// again here.
									if (tipsStatus == 5 || joinStatus == 2 || joinStatus == 0) {
										tv_more.setVisibility(View.GONE);
									}
									// Only full access (maskStatus 3) inflates and fills the
									// extended info stub.
									if (maskStatus == 3) {
										fillUserInfo(list);
									}
								}

								String distance = friendsData.getDistance();
								if (!StringUtils.isEmpty(distance)) {
									StatsRecord updateDig = new StatsRecord();
									// setType(3) marks this event as a distance update for other
									// subscribers. This fragment's own handler only acts on 2.
									updateDig.setType(3);
									updateDig.setDistance(distance);
									MyApplication.getBus().post(updateDig);
								}

							}
						}
					}

				});
	}

	private void fillUserInfo(MakeFriendsData.UserInfo list) {

		// The link is hidden because the extended facts are about to be shown inline.
		tv_more.setVisibility(View.GONE);

		try {
			// ViewStub.inflate works only once. On a later reload it throws, and the catch below
			// ends the method, so rows filled the first time keep their values.
			View view = vs_info.inflate();
			RelativeLayout rl_stature = (RelativeLayout) view.findViewById(R.id.rl_stature);
			TextView tv_stature = (TextView) view.findViewById(R.id.tv_stature);

			// Each of the eight rows (height, weight, education, job, income, house, car, marital
			// status) is hidden when its value is empty and filled otherwise.
			if (StringUtils.isEmpty(list.getHeight())) {
				rl_stature.setVisibility(View.GONE);
			} else {
				rl_stature.setVisibility(View.VISIBLE);
				tv_stature.setText(list.getHeight());
			}

			RelativeLayout rl_weight = (RelativeLayout) view.findViewById(R.id.rl_weight);
			TextView tv_weight = (TextView) view.findViewById(R.id.tv_weight);

			if (StringUtils.isEmpty(list.getWeight())) {
				rl_weight.setVisibility(View.GONE);
			} else {
				rl_weight.setVisibility(View.VISIBLE);
				tv_weight.setText(list.getWeight());
			}

			RelativeLayout rl_education = (RelativeLayout) view.findViewById(R.id.rl_education);
			TextView tv_education = (TextView) view.findViewById(R.id.tv_education);

			if (StringUtils.isEmpty(list.getEducation())) {
				rl_education.setVisibility(View.GONE);
			} else {
				rl_education.setVisibility(View.VISIBLE);
				tv_education.setText(list.getEducation());
			}

			RelativeLayout rl_profession = (RelativeLayout) view.findViewById(R.id.rl_profession);
			TextView tv_profession = (TextView) view.findViewById(R.id.tv_profession);

			if (StringUtils.isEmpty(list.getJob())) {
				rl_profession.setVisibility(View.GONE);
			} else {
				rl_profession.setVisibility(View.VISIBLE);
				tv_profession.setText(list.getJob());
			}

			RelativeLayout rl_income = (RelativeLayout) view.findViewById(R.id.rl_income);
			TextView tv_income = (TextView) view.findViewById(R.id.tv_income);

			if (StringUtils.isEmpty(list.getIncome())) {
				rl_income.setVisibility(View.GONE);
			} else {
				rl_income.setVisibility(View.VISIBLE);
				tv_income.setText(list.getIncome());
			}

			RelativeLayout rl_addr = (RelativeLayout) view.findViewById(R.id.rl_addr);
			TextView tv_addr = (TextView) view.findViewById(R.id.tv_addr);

			if (StringUtils.isEmpty(list.getHouse())) {
				rl_addr.setVisibility(View.GONE);
			} else {
				rl_addr.setVisibility(View.VISIBLE);
				tv_addr.setText(list.getHouse());
			}

			RelativeLayout rl_car = (RelativeLayout) view.findViewById(R.id.rl_car);
			TextView tv_car = (TextView) view.findViewById(R.id.tv_car);

			if (StringUtils.isEmpty(list.getCar())) {
				rl_car.setVisibility(View.GONE);
			} else {
				rl_car.setVisibility(View.VISIBLE);
				tv_car.setText(list.getCar());
			}

			RelativeLayout rl_feeling = (RelativeLayout) view.findViewById(R.id.rl_feeling);
			TextView tv_feeling = (TextView) view.findViewById(R.id.tv_feeling);

			if (StringUtils.isEmpty(list.getMarital_status())) {
				rl_feeling.setVisibility(View.GONE);
			} else {
				rl_feeling.setVisibility(View.VISIBLE);
				tv_feeling.setText(list.getMarital_status());
			}
		} catch (Exception exception) {
		}

	}

	/**
	 * 绑定listener
	 */
	private void bindListeners() { 
		// Photo taps go through openPhotos, so the same mask and tip rules apply as for the "more"
		// link.
		photoAdapter.setOnPhotoClickListener(new PhotoAdapter.OnPhotoClickListener() {

			@Override
			public void onPhotoClick(int position) {
				openPhotos(position);
			}
		});

		gv_liker.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Opens the tapped liker's home page, passing the uid as a String extra.
				Liker liker = likerList.get(position);
				Intent intent = new Intent(context, PersonHomeActivity.class);
				intent.putExtra("uid", String.valueOf(liker.getUser_id()));
				intent.putExtra("enter_type", "enter_jiayou");
				context.startActivity(intent);

			}
		});

	}

	/**
	 * ButterKnife routes taps on these four views to this method.
	 */
	@OnClick({ R.id.ll_yuyintiao, R.id.rl_liker, R.id.rl_photo, R.id.tv_more })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_yuyintiao:
			// A tap during playback is ignored. Once a clip finishes, mediaPlayer is null again,
			// so the next tap replays it.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				LogUtil.logWarning("正在播放");
			} else {
				playAudio();
			}

			break;
		case R.id.rl_liker:
			// The own page opens the user's own like list; any other page opens the stranger list
			// with the uid passed as an int extra.
			if (myUid == userInfo.getUid()) {
				startActivity(new Intent(context, MyLikeActiivty.class));
			} else {
				Intent intent = new Intent(context, MyLikeStrangerActiivty.class);
				intent.putExtra("uid", userInfo.getUid());
				this.startActivity(intent);
			}

			break;
		case R.id.rl_photo: {
			// Passes the full photoList, placeholders included, together with the current mask,
			// tip and review states for the gallery to apply.
			Intent intent = new Intent(context, MakeFriendPhotoActivity.class);
			intent.putExtra("PHOTO_DETAIL", photoList);
			intent.putExtra("MASK_STATUS", maskStatus);
			intent.putExtra("TIPS_STATUS", tipsStatus);
			intent.putExtra("review_status_me", reviewStatusMe);
			startActivity(intent);

			break;
		}
		case R.id.tv_more:
			try {
				// Passing -1 skips the position 0 shortcut in openPhotos and goes through the
				// review and tip rules.
				openPhotos(-1);
			} catch (Exception e) {
			}

			break;

		default:
			break;
		}
	}

	private void playAudio() {
		// The animated background must be set before getBackground can be cast to
		// AnimationDrawable and started.
		btn_play_anim.setBackgroundResource(R.drawable.play_audio_anim);
		playAnimation = (AnimationDrawable) btn_play_anim.getBackground();
		playAnimation.start();

		// Any earlier player is released before a new one replaces it.
		if (mediaPlayer != null)
			mediaPlayer.release();
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.reset();// 把各项参数恢复到初始状态
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(context, Uri.parse(friendsData.getAudio().getUrl()));
			// Preparation is asynchronous, so playback begins in the prepared listener below
			// rather than here.
			mediaPlayer.prepareAsync();// prepare先于start
		} catch (IOException e) {
			e.printStackTrace();
		}
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				if (mediaPlayer != null)
					mediaPlayer.start();
			}
		});

		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Completion frees the player, clears the field so a new tap can replay, and swaps
				// the animation back to the static icon.
				if (mediaPlayer != null)
					mediaPlayer.release();
				mediaPlayer = null;
				playAnimation.stop();
				btn_play_anim.setBackgroundResource(R.mipmap.icon_yuyin3);
			}
		});

	}

	/**
	 * 打开图片浏览，生成所有图片列表
	 * 
	 * @param position
	 *            要打开的图片位置
	 */
	private void openPhotos(int position) {
		// Recomputed on every tap so a login or logout since the last load is taken into account.
		refreshDisplayState();
		// Position 0 always opens the viewer. It shows every attachment only with maskStatus 3,
		// and otherwise only the first one; attachList must not be empty here.
		if (position == 0) {
			ArrayList<AttachesEntity> list = new ArrayList<AttachesEntity>();
			if (maskStatus != 3) {
				list.add(attachList.get(0));
			} else {
				list.addAll(attachList);
			}
			Intent intent = new Intent(context, PhotoSeeAndSaveActivity.class);
			intent.putExtra("photo_list", list);
			intent.putExtra("position", position);
			intent.putExtra("position", position);
			context.startActivity(intent);
			return;
		} else if (maskStatus == 1 && reviewStatusMe != -1) {
			if (reviewStatusMe == 2) {
				confirmDialog.showWithButtons("对不起，您的资料未通过审核。更新资料并且通过，才能查看隐藏信息哦！", "去更新",
						"取消");
				confirmDialog.getCancelButton().setOnClickListener(
						new View.OnClickListener() { 
							@Override
							public void onClick(View view) {
								confirmDialog.dismiss();
							}
						});
				confirmDialog.getOkButton().setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								confirmDialog.dismiss();
								Intent intent = new Intent(context,
										EditPersonInfoActivity.class);
								intent.putExtra("type", 2);
								startActivity(intent);
							}
						});
				return;
			} else if (reviewStatusMe == 0) {
				tipDialog.setTexts("资料审核中，请耐心等待", "确定");
				tipDialog.show();
				tipDialog.setSecondClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						tipDialog.dismiss();
					}
				});
				return;
			} else if (reviewStatusMe == 1) {
			} else if (reviewStatusMe == 3) {
			}
		}
		// Case 0 opens the viewer at the given index; cases 1 and 2 show privacy notices; case 3
		// offers profile completion; case 4 offers login; 5 and -1 do nothing.
		switch (tipsStatus) {
		case 0: // 不需要展示提示内容
			Intent intent = new Intent(context, PhotoSeeAndSaveActivity.class);
			intent.putExtra("photo_list", attachList);
			intent.putExtra("position", position);
			context.startActivity(intent);
			break;
		case 1: // 对方设置了隐私
			tipDialog.setTexts("对不起，该用户设置了隐私", "知道了");
			tipDialog.show();
			tipDialog.setSecondClickListener(new View.OnClickListener() { 
				@Override
				public void onClick(View view) {
					tipDialog.dismiss();
				}
			});
			break;
		case 2: // 对方设置了仅好友查看
			tipDialog.setTexts("对不起，该用户设置了仅好友查看，需要相互关注哦",
					"知道了");
			tipDialog.show();
			tipDialog.setSecondClickListener(new View.OnClickListener() { 
				@Override
				public void onClick(View view) {
					tipDialog.dismiss();
				}
			});
			break;
		case 3: // 我没有完善资料
			confirmDialog.showWithButtons("查看隐藏信息，需要先完善自己的资料哦！", "去完善", "取消");
			confirmDialog.getCancelButton().setOnClickListener( 
					new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							confirmDialog.dismiss();
						}
					});
			confirmDialog.getOkButton().setOnClickListener(
					new View.OnClickListener() { 
						@Override
						public void onClick(View view) {
							confirmDialog.dismiss();
							Intent intent = new Intent(context,
									EditPersonInfoActivity.class);
							startActivity(intent);
						}
					});
			break;
		case 4: // 未登录
			confirmDialog.showWithButtons("想看隐藏信息，也先登录下嘛~",
					"立即登录", "取消");
			confirmDialog.getCancelButton().setOnClickListener( 
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							confirmDialog.dismiss();
						}
					});
			confirmDialog.getOkButton().setOnClickListener(
					new View.OnClickListener() { 
						@Override
						public void onClick(View view) {
							confirmDialog.dismiss();
							Intent intent = new Intent(context,
									LoginActivity.class);
							startActivity(intent);
						}
					});
			break;

		default:
			break;
		}

	}

	/**
	 * 根据双方状态计算图片遮罩状态与提示类型
	 */
	private void refreshDisplayState() {
		// 判断登录与注销
		if (UserManager.getInstance().isLogin()) {
			// Branches are tried in order and the first match wins. For example, logged in on
			// another user's page with joinStatus 1, joinStatusMe 1, privacyStatus 1, isFriend 0
			// and review status 1 reaches the else block and gives mask 1, tips 2.
			if (joinStatus == 2) {
				// Only tipsStatus changes here, so maskStatus keeps whatever value it had before.
				tipsStatus = 5;
			} else if (joinStatusMe == 0) {
				maskStatus = 2;
				tipsStatus = 3;
			} else if (myUid != userInfo.getUid()
					&& (reviewStatusMe == 0 || reviewStatusMe == 2)) { // 待审核、审核不通过
				// Only maskStatus changes here, so tipsStatus keeps its earlier value, which may
				// still be -1; openPhotos handles these review states before its switch.
				maskStatus = 1;
			} else if (myUid == userInfo.getUid()) { // 自己的信息
				maskStatus = 3; 
				tipsStatus = 0; 
			} else if (joinStatus == 0 || joinStatus == 2 || isFriend == 2)
			{
				maskStatus = 1;
				tipsStatus = 5;
			} else {
				// If none of the inner cases match, for example an unlisted privacyStatus, both
				// fields keep their previous values.
				if (((joinStatusMe == 1 || joinStatusMe == 2)
						&& joinStatus == 1 && privacyStatus == 2))
				{
					maskStatus = 1; 
					tipsStatus = 1;
				} else if (((joinStatusMe == 1 || joinStatusMe == 2)
						&& joinStatus == 1 && privacyStatus == 1 && isFriend == 0))
				{
					maskStatus = 1;
					tipsStatus = 2;
				} else if (((joinStatusMe == 1 || joinStatusMe == 2)
						&& joinStatus == 1 && privacyStatus == 0))
				{
					maskStatus = 3;
 
					tipsStatus = 0;
				} else if (((joinStatusMe == 1 || joinStatusMe == 2)
						&& joinStatus == 1 && privacyStatus == 1 && isFriend == 1))
				{
					maskStatus = 3;
					tipsStatus = 0;
				} else if (joinStatusMe == 0)
				{
					maskStatus = 2;
					tipsStatus = 3;
				}

			}

		} else {
			if (joinStatus == 2) {
				tipsStatus = 5;
			} else {
				// Logged out, any page other than joinStatus 2 is masked with the login tip, and
				// the review state is forgotten so the review prompts in openPhotos are skipped.
				maskStatus = 1;
				tipsStatus = 4;
				reviewStatusMe = -1;
			}
		}
	}

	@Override
	public boolean canScrollVertically(int direction) {
		// A negative direction asks about scrolling up and a positive one about scrolling down, as
		// View.canScrollVertically defines.
		return svRoot.canScrollVertically(direction);
	}

	/**
	 * Handles a like event posted on the bus. Only events whose getLikes() is 2 and whose getUid() is
	 * this page's user are handled here.
	 * The event's getLeftTimes() is the daily limit for this user and getTapCount() is how many taps
	 * this event carries. The liker row for the current user is updated or created first, and then
	 * the handler is notified.
	 */
	public void onEvent(StatsRecord event) { 
		// The uid is compared as text because the event carries it as a String.
		if (event.getType() == 2 && String.valueOf(userInfo.getUid()).equals(event.getUid())) {
			// 每天可以对同一用户点赞的最多次数
			int limit = event.getLeftTimes();
			if (likeLimitReached) {
				// 如果当前页已达上限，不统计点赞次数
				limit = 0;
			}
			// 累计点击了几次赞
			int accumulation = event.getTapCount();
			// The running total spans events until it passes the limit, at which point it is reset
			// to 0.
			accumulatedLikes += accumulation;
			if (likerList.size() != 0) {
				Liker needRemoveLiker = null;
				// When once_like is 0, a new row counts only the taps and the shown total goes up
				// by one. Otherwise a new row counts taps plus once_like and the shown total stays
				// at liker_count.
				int onepiao = friendsData.getOnce_like();

				boolean lianxu = false;
				// Looks for the current user's row. If it is found at any index above 0, it is
				// moved to the front after the loop.
				for (int i = 0; i < likerList.size(); i++) {
					Liker liker = likerList.get(i);
					if (myUid == liker.getUser_id()) {
						lianxu = true;
						if (i != 0) {
							needRemoveLiker = liker;
						}
						String liked_times = liker.getLiked_times();
						if (StringUtils.isEmpty(liked_times)) {
							liker.setLiked_times(String.valueOf(event
									.getTapCount()));
						} else {
							// Counts already shown in units of ten thousand with a "w" suffix are
							// left unchanged.
							if (liked_times.contains("w")) {
								// 已按万显示，不再累加
							} else {
								int times = Integer.valueOf(liked_times);
								// 如果点赞次数还没有到达上限，记录喜欢次数
								if (limit - accumulatedLikes >= 0) {
									times += accumulation;
									// Above 10000 the count is shown in ten-thousands rounded up
									// to one decimal: 12345 becomes 1.2345, which rounds up to
									// "1.3w".
									if (times > 10000) {
										double timesW = (times / 10000.0);
										try {
											BigDecimal bigDecimal = new BigDecimal(
													timesW);
											bigDecimal = bigDecimal.setScale(1,
													RoundingMode.UP);
											double pcount = bigDecimal
													.doubleValue();
											liker.setLiked_times(pcount + "w");
										} catch (Exception e) {
											liker.setLiked_times("1.0w");
										}
									} else {
										liker.setLiked_times(String
												.valueOf(times));
									}
								}
							}
						}
						break;
					}
				}
				if (needRemoveLiker != null) {
					likerList.remove(needRemoveLiker);
					likerList.add(0, needRemoveLiker);
				}
				if (!lianxu) {
					if (onepiao == 0) {
						// 如果点赞次数还没有到达上限，记录喜欢次数
						if (limit - accumulatedLikes >= 0) {
							UserDataEntity userData = UserManager.getInstance()
									.getUserData();
							Liker liker = new Liker();
							liker.setUser_id(userData.getUid());
							liker.setUser_name(userData.getUsername());
							liker.setAvatar(userData.getFaceurl());
							liker.setLiked_times(String.valueOf(event
									.getTapCount()));
							likerList.add(0, liker);
						}
						try {
							tv_like_num.setText("共"
									+ (Integer.valueOf(friendsData
											.getLiker_count()) + 1) + "人");
						} catch (Exception e) {
						}
					} else {
						if (limit - accumulatedLikes >= 0) {
							UserDataEntity userData = UserManager.getInstance()
									.getUserData();
							Liker liker = new Liker();
							liker.setUser_id(userData.getUid());
							liker.setUser_name(userData.getUsername());
							liker.setAvatar(userData.getFaceurl());
							liker.setLiked_times(String.valueOf(accumulation
									+ onepiao));
							likerList.add(0, liker);
						}
						tv_like_num.setText("共" + Integer.valueOf(friendsData.getLiker_count()) + "人");
					}
					// A newly inserted row that brings the grid to five entries drops the last
					// one, leaving four.
					if (likerList.size() == 5) {
						likerList.remove(4);
					}
				}
			} else {
				// The first like on an empty grid is always shown, with a total of one, whatever
				// the limit.
				iv_empty.setVisibility(View.GONE);
				tv_text.setVisibility(View.GONE); 
				gv_liker.setVisibility(View.VISIBLE);
				tv_like_num.setText("共1人");
				UserDataEntity userData = UserManager.getInstance().getUserData();
				Liker liker = new Liker();
				liker.setUser_id(userData.getUid());
				liker.setUser_name(userData.getUsername());
				liker.setAvatar(userData.getFaceurl());
				liker.setLiked_times(String.valueOf(event.getTapCount()));
				likerList.add(liker);
			}
			// Within the limit, pendingLikes keeps the remainder (limit 10 and total 4 give 6),
			// and the taps are handed to the Handler for the grid refresh and the report.
			if (limit - accumulatedLikes >= 0) {
				pendingLikes = limit - accumulatedLikes;
				Message msg = new Message();
				msg.what = 1;
				Bundle bundle = new Bundle();
				bundle.putInt("COUNT", event.getTapCount());
				msg.setData(bundle);
				handler.sendMessage(msg);
				likeLimitReached = false;
			} else {
				// On the first event over the limit, the remaining allowance is added to the front
				// row and reported once; it is then set to -1 so later events skip this. For
				// example, a remainder of 2 followed by 5 taps credits only 2.
				if (pendingLikes > 0) {
					if (!StringUtils.isEmpty(likerList.get(0).getLiked_times())) {
						int x = Integer.valueOf(likerList.get(0).getLiked_times());
						likerList.get(0).setLiked_times(String.valueOf(x + pendingLikes));
					}
					Message msg = new Message();
					msg.what = 1;
					Bundle bundle = new Bundle();
					bundle.putInt("COUNT", pendingLikes);
					msg.setData(bundle);
					handler.sendMessage(msg);
					pendingLikes = -1;
				}
				likeLimitReached = true;
				accumulatedLikes = 0;
				Toast.makeText(context, "今天已经喜欢TA太多次啦，记得明天再来哦", Toast.LENGTH_LONG).show();
			}
		}
	}

	public void onEvent(Counter event) {
		// Cleared first because loadFriendsDetail appends to attachList instead of rebuilding it.
		if (attachList != null) {
			attachList.clear();
		}
		loadFriendsDetail();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the clip and its animation and restores the icon; the bus registration from
		// onCreate is then removed.
		if (playAnimation != null) {
			playAnimation.stop();
			playAnimation = null;
			btn_play_anim.setBackgroundResource(R.mipmap.icon_yuyin3);
		}
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		MyApplication.getBus().unregister(this);
	}

	/**
	 * Messages are queued, so the grid refresh and the tap report run after onEvent has finished
	 * changing likerList.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			int operate = msg.what;
			if (operate == 1) {
				Bundle data = msg.getData();
				likerAdapter.notifyDataSetChanged();
				int count = data.getInt("COUNT");
				loadPaiFriends(count);
			}
		};
	};

	private void setAudioWidth(int time) {
		AutoRelativeLayout.LayoutParams layoutParams = (AutoRelativeLayout.LayoutParams) ll_yuyintiao
				.getLayoutParams();
		// The bar grows by 2dp per second from a 78dp base: 10 seconds gives 78 + 9 × 2 = 96dp,
		// and 60 seconds or more is fixed at 78 + 120 = 198dp.
		if (time < 60) {
			layoutParams.width = DensityUtil.dp2px(context, 78)
					+ (time - 1) * DensityUtil.dp2px(context, 2);
		} else {
			layoutParams.width = DensityUtil.dp2px(context, 78)
					+ DensityUtil.dp2px(context, 2) * 60;
		}
		ll_yuyintiao.setLayoutParams(layoutParams);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen stops and frees playback just as onDestroy does, but the bus
		// registration stays in place.
		if (playAnimation != null) {
			playAnimation.stop();
			playAnimation = null;
			btn_play_anim.setBackgroundResource(R.mipmap.icon_yuyin3);
		}
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

}
