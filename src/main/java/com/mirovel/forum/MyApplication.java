/*
 * Holds the app's process-wide state and starts the SDKs it depends on, with static accessors so
 * any class can reach one shared instance. onCreate sets the static instance and context,
 * registers on the EventBus, and starts image loading, chat, crash reporting and map/location on
 * the main thread; the database, the X5 web core, push and the logger start on a four-thread pool.
 * Push messages go through the handlers built in initUmengMessage. In the foreground they show an
 * in-app dialog; otherwise they show a notification; both paths end in dealWithUmengMessage, which
 * opens an activity chosen by the message's type. Server return codes go to dealwith_ret, which
 * opens login, a bind-phone dialog or logs out. Dialogs and toasts depend on currentActivity,
 * which activities set through setCurrentActivity; static helpers depend on appContext, which is
 * set in onCreate.
 */
package com.mirovel.forum;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.baidu.mapapi.SDKInitializer;
import com.mirovel.forum.activity.Forum.PostActivity;
import com.mirovel.forum.activity.HomeSpecialTopicActivity;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.My.BindPhoneActivity;
import com.mirovel.forum.activity.My.mypai.PaiMessageActivity;
import com.mirovel.forum.activity.Pai.PaiDetailActivity;
import com.mirovel.forum.activity.Pai.PaiFriendActivity;
import com.mirovel.forum.activity.Pai.PaiTagActivity;
import com.mirovel.forum.activity.StartActivity;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.base.DatabaseInitializer;
import com.mirovel.forum.event.Counter;
import com.mirovel.forum.event.Favorite;
import com.mirovel.forum.event.Share;
import com.mirovel.forum.pai.PaiDraft;
import com.mirovel.forum.entity.UserDataEntity;
import com.mirovel.forum.entity.chat.ResultContactsEntity;
import com.mirovel.forum.entity.forum.AddImgTextEntity;
import com.mirovel.forum.entity.forum.ForumListActivityEntity;
import com.mirovel.forum.entity.forum.ResultAllForumEntity;
import com.mirovel.forum.entity.gold.AffairEntity;
import com.mirovel.forum.entity.gold.JudgeNewGiftEntity;
import com.mirovel.forum.entity.gold.ResultGoldLevelEntity;
import com.mirovel.forum.entity.home.BaseSettingEntity;
import com.mirovel.forum.entity.login.UserLoginEntity;
import com.mirovel.forum.entity.my.TagsData;
import com.mirovel.forum.service.LocationHelper;
import com.mirovel.forum.util.AppPrefs;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.dialog.FinishTaskDialog;
import com.mirovel.forum.wedgit.dialog.GoldLowDialog;
import com.mirovel.forum.wedgit.dialog.LevelUpDialog;
import com.mirovel.forum.wedgit.dialog.RankLowDialog;
import com.mirovel.forum.wedgit.dialog.UmengDialog;
import com.mirovel.forum.wedgit.SuccessToast;
import com.mirovel.forum.wedgit.FailToast;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.util.EasyUtils;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.mob.MobApplication;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The one Application object of the process; sInstance and appContext point to it once onCreate
 * starts, and static helpers read them from then on.
 */
public class MyApplication extends MobApplication {

	/**
	 * Built by createBindPhoneDialog and shown by dealwith_ret for code 2006; the button listeners
	 * dismiss it through this field, so it must be assigned before either button can be pressed.
	 */
	private AlertDialog dialog;                        // 绑定手机号对话框
	private AlertDialog.Builder dialogBuilder;

	public String forum_compress_rate;
	/**
	 * Shared across screens; getmSeletedImg rebuilds it as an empty list if setmSeletedImg stored
	 * null, while removemSeletedImg clears it in place.
	 */
	public static List<String> mSeletedImg = new ArrayList<>();
	public static String currentUserNick = "";
	/**
	 * Single chat-session helper for the whole app; user name, password and logout all pass
	 * through it.
	 */
	public static AppSession hxSDKHelper = new AppSession();
	private BaseSettingEntity.DataEntity baseSettingEntity;
	private ResultGoldLevelEntity.GoldLevelEntity goldLevelEntity;
	public static List<TagsData> mTags = new ArrayList<>();
	public static List<AddImgTextEntity> forumPhotoTextList = new ArrayList<>();
	public static List<String> allImageList = new ArrayList<>();
	public static List<ForumListActivityEntity.DataEntity.ThreadEntity> uploadFailedThreadList = new ArrayList<>();
	/**
	 * Codes returned by getNetworkType; getNetworkName treats any code above NETWORKTYPE_WIFI as a
	 * mobile connection.
	 */
	public static final int NETWORKTYPE_INVALID = 0;
	public static final int NETWORKTYPE_WIFI = 1;
	public static final int NETWORKTYPE_2G = 2;
	public static final int NETWORKTYPE_3G = 3;
	/**
	 * Created on the first getBus call and then shared by every poster and subscriber in the app.
	 */
	private static EventBus bus;
	/** 地图定位相关服务 */
	public LocationHelper locationService;
	public Vibrator mVibrator;

	/**
	 * Null until onCreate runs; getInstance returns this value.
	 */
	private static MyApplication sInstance;
	/**
	 * Static helpers such as getNetworkType and getImei call methods on this context, so they must
	 * run after onCreate has assigned it.
	 */
	private static Context appContext;
	private JudgeNewGiftEntity.DataEntity judgeNewData;

	private PushAgent pushAgent;
	private ResultContactsEntity.ContactsDataEntity contactsDataEntity;

	//首页切换第几个fragment
	private String currentFragment = "";

	public String side_compress_rate;
	public static String init_avatar_path,sync_avatar_path;

	public static String getInit_avatar_path() {
		return init_avatar_path;
	}

	public static void setInit_avatar_path(String init_avatar_path) {
		MyApplication.init_avatar_path = init_avatar_path;
	}

	public static String getSync_avatar_path() {
		return sync_avatar_path;
	}

	public static void setSync_avatar_path(String sync_avatar_path) {
		MyApplication.sync_avatar_path = sync_avatar_path;
	}

	/**
	 * An unset or empty rate falls back to "0.6", so callers always receive a non-empty string.
	 */
	public String getForum_compress_rate() {
		return StringUtils.isEmpty(forum_compress_rate) ? "0.6" : forum_compress_rate;
	}

	public void setForum_compress_rate(String forum_compress_rate) {
		this.forum_compress_rate = forum_compress_rate;
	}

	/**
	 * Same fallback as getForum_compress_rate: an empty value yields "0.6".
	 */
	public String getSide_compress_rate() {
		return StringUtils.isEmpty(side_compress_rate) ? "0.6" : side_compress_rate;
	}

	public void setSide_compress_rate(String side_compress_rate) {
		this.side_compress_rate = side_compress_rate;
	}

	private List<ResultAllForumEntity.DataEntity.ForumsEntity> parentForumsList;
	public static String third_app_token;

	public static String getThird_app_token() {
		return third_app_token;
	}

	public static void setThird_app_token(String third_app_token) {
		MyApplication.third_app_token = third_app_token;
	}

	private static final String logTag = MyApplication.class.getSimpleName();
	//当前正在显示的Activity,用来处理umeng消息的dialog
	private BaseActivity currentActivity = null;

	//友盟注册回调后发送的广播
	public static final String CALLBACK_RECEIVER_ACTION = "callback_receiver_action";
	public static String wap_token;
	public static String getWap_token() {
		return TextUtils.isEmpty(wap_token) ? "" : wap_token;
	}

	public static void setWap_token(String wap_token) {
		MyApplication.wap_token = wap_token;
	}

	public static List<String> allowdomains;

	public static List<String> getAllowdomains() {
		return allowdomains;
	}

	public static void setAllowdomains(List<String> allowdomains) {
		MyApplication.allowdomains = allowdomains;
	}

	/**
	 * Reports true both when no list has been set (null) and when the list has no entries.
	 */
	public static boolean getAllowdomainsIsEmpty() {
		return (allowdomains == null || allowdomains.isEmpty()) ? true
				: false;
	}

	public String getCurrentCityName() {
		return currentCityName;
	}

	public void setCurrentCityName(String currentCityName) {
		this.currentCityName = currentCityName;
	}

	private String currentCityName;

	public BaseActivity getCurrentActivity() {
		return currentActivity;
	}

	public void setCurrentActivity(BaseActivity currentActivity) {
		this.currentActivity = currentActivity;
	}

	//判断当前进程activity的数量
	private int activityCount = 0;

	//用来判断umeng的dialog是否正在展示
	private boolean umengDialogShown = false;

	//判断当前umeng消息是被dismiss掉的还是被点击的
	private boolean umengDialogClicked = false;

	//是否为冷启动
	private boolean coldStart = true;

	/**
	 * Parses the flag with Integer.parseInt, so a non-numeric state throws NumberFormatException.
	 * Only "1" marks the user as admin; any other number, such as "0" or "2", stores false. The
	 * result is cached in adminState and also saved to AppPrefs.
	 */
	public void setIsAdmin(String state) {
		this.adminState = Integer.parseInt(state);
		if (adminState == 1) {
			AppPrefs.getInstance().setAdmin(true);
		} else {
			AppPrefs.getInstance().setAdmin(false);
		}
	}

	/**
	 * adminState of -1 means nothing is loaded yet. The first call reads AppPrefs and caches 1 or
	 * 0, and later calls return the cached value without reading preferences again.
	 */
	public boolean getIsAdmin() {
		if (adminState == -1) {
			if (AppPrefs.getInstance().isAdmin()) {
				adminState = 1;
			}else {
				adminState = 0;
			}
			return adminState == 1 ? true : false;
		}else {
			return adminState == 1 ? true : false;
		}
	}

	private int adminState = -1;

	private int hasSearch = -1;
	/**
	 * While hasSearch is still -1, each call reads SharedPreferences again and does not cache the
	 * result; a missing key returns 0.
	 */
	public int getIsHasSearch() {
		if (hasSearch == -1) {
			SharedPreferences sharedPreferences = getSharedPreferences("search", Context.MODE_PRIVATE);
			return sharedPreferences.getInt("hasSearch",0);
		}else {
			return hasSearch;
		}
	}

	/**
	 * Updates the in-memory value and writes it synchronously with commit, so a later read sees it
	 * even after a restart.
	 */
	public void setIsHasSearch(int i) {
		this.hasSearch = i;
		SharedPreferences sharedPreferences = getSharedPreferences("search", Context.MODE_PRIVATE);
		// 获取Editor
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("hasSearch",i);
		editor.commit();
	}

	public static List<String> getmSeletedImg() {
		return MyApplication.mSeletedImg != null ? MyApplication.mSeletedImg : (MyApplication.mSeletedImg = new ArrayList<String>());
	}

	public static void setmSeletedImg(List<String> mSeletedImg) {
		MyApplication.mSeletedImg = mSeletedImg;
	}

	public static void removemSeletedImg() {
		MyApplication.mSeletedImg.clear();
	}

	private int searchFlag = -1;

	/**
	 * Loads saved login rows from the ActiveAndroid table, newest login time first. If the query
	 * throws, the method returns an empty list instead of null.
	 */
	public List<UserLoginEntity> getUserLoginEntity() {
		List<UserLoginEntity> items = null;
		try {
			items = new Select().from(UserLoginEntity.class)
					.orderBy("logintime desc").execute();
		} catch (Exception e) {
			e.printStackTrace();
			items = new ArrayList<>();
		}
		return items;
	}

	/**
	 * Deletes only the first row whose username matches; does nothing when no row matches.
	 */
	public void deleteUserLoginData(String username) {

		UserLoginEntity loginEntity = new Select()
				.from(UserLoginEntity.class)
				.where("username = ?", username).executeSingle();
		if (loginEntity != null) {

			loginEntity.delete();
		}

	}


	/**
	 * When nothing has been stored, returns a fresh empty entity so callers need no null check;
	 * changes made to that fresh object are not kept.
	 */
	public BaseSettingEntity.DataEntity getBaseSettingEntity() {
		return baseSettingEntity == null ? new BaseSettingEntity.DataEntity() :  baseSettingEntity;
	}

	public void setBaseSettingEntity(BaseSettingEntity.DataEntity baseSettingEntity) {
		this.baseSettingEntity = baseSettingEntity;
	}

	/**
	 * May return null until setGoldLevelEntity runs; applySilentTreatment calls methods on the
	 * result directly.
	 */
	public ResultGoldLevelEntity.GoldLevelEntity getGoldLevelEntity() {
		return goldLevelEntity;
	}

	public void setGoldLevelEntity(ResultGoldLevelEntity.GoldLevelEntity goldLevelEntity) {
		this.goldLevelEntity = goldLevelEntity;
	}

	public String getHXUserName() {
		return hxSDKHelper.getUserName();
	}

	public void setHxUserName(String username) {
		hxSDKHelper.setUserName(username);
	}

	public void setPassword(String pwd) {
		hxSDKHelper.setPassword(pwd);
	}

	/**
	 * Clears the easeLogin flag as soon as logout is requested, without waiting for the callback
	 * to report success.
	 */
	public void logout(boolean isLogoutFromServer, final EMCallBack emCallBack) {
		hxSDKHelper.logout(isLogoutFromServer,emCallBack);
		setEaseLogin(false);
	}

	private boolean easeLogin = false;
	public boolean isEaseLogin(){
		return easeLogin;
	}

	public void setEaseLogin(boolean easeLogin){
		this.easeLogin = easeLogin;
	}
	/**
	 * MultiDex has to be installed here, before onCreate, so that classes in secondary dex files
	 * can be loaded by the initialisation that follows.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		try {
			sInstance = this;
			appContext = this;

			parentForumsList = new ArrayList<>();

			// Registers this object as a subscriber; onEvent(Counter) further down is the handler
			// method EventBus looks for.
			getBus().register(this);

			sInstance = this;
			appContext = this;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			{
				StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
				StrictMode.setVmPolicy(builder.build());
			}
			// Four worker threads run the tasks below alongside the rest of onCreate. The
			// database, X5, push and logger set-up may therefore still be running when the first
			// activity starts.
			Executor executor = Executors.newFixedThreadPool(4);
/**
 * ******************屏幕适配初始化************************
 */
			com.zhy.autolayout.config.AutoLayoutConifg.getInstance().useDeviceSize();

			/**
			 *******************fresco图片库初始化**********************
			 */
			initFresco();
			/**
			 * ******************环信初始化**********************
			 */
			initEaseMob();
			/**
			 * ******************腾讯crash上报系统初始化**********************
			 */
			CrashReport.initCrashReport(getApplicationContext(), DensityUtil.getString(R.string.bugly_appid), DensityUtil.getBoolean(R.string.debug));
			/**
			 *******************数据库初始化**********************
			 */
			executor.execute(new Runnable() {
				@Override
				public void run() {
					DatabaseInitializer.initDatabase(MyApplication.this);
				}
			});
			/**
			 *******************X5环境初始化**********************
			 */
			executor.execute(new Runnable() {
				@Override
				public void run() {
					initX5Environment();
				}
			});
			executor.execute(new Runnable() {
				@Override
				public void run() {
				}
			});
			/**
			 * ******************友盟初始化**********************
			 */
			executor.execute(new Runnable() {
				@Override

				public void run() {
					initPush();
				}
			});
			/**
			 * ******************百度地图，定位初始化**********************
			 */
			initLocationAndMap();


			executor.execute(new Runnable() {
				@Override
				public void run() {
					initLogger();
				}
			});

			registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

				@Override
				public void onActivityDestroyed(Activity activity) {
					Log.e("ActivityLifecycle", "onActivityDestroyed==>" + activity);

				}

				@Override
				public void onActivityCreated(Activity activity, Bundle arg1) {
					Log.e("ActivityLifecycle", "onActivityCreated==>" + activity);

				}

				@Override
				public void onActivityStarted(Activity activity) {
					Log.e("ActivityLifecycle", "onActivityStarted==>" + activity);
					// A start while the count is 0 means the app has just come to the foreground.
					if (activityCount == 0) {
						Log.v("ActivityLifecycle", ">>>>>>>>>>>>>>>>>>>"+"切到前台  lifecycle");
					}
					activityCount++;
				}

				@Override
				public void onActivitySaveInstanceState(Activity activity, Bundle arg1) {
					Log.e("ActivityLifecycle", "onActivitySaveInstanceState==>" + activity);

				}

				@Override
				public void onActivityResumed(Activity activity) {
					Log.e("ActivityLifecycle", "onActivityResumed==>" + activity);


				}

				@Override
				public void onActivityPaused(Activity activity) {
					Log.e("ActivityLifecycle", "onActivityPaused==>" + activity);

				}

				@Override
				public void onActivityStopped(Activity activity) {
					Log.e("ActivityLifecycle", "onActivityStopped==>" + activity);
					activityCount--;
					//数量为0时表示切到后台
					if (activityCount == 0) {
						Log.v("ActivityLifecycle", ">>>>>>>>>>>>>>>>>>>"+"切到后台  lifecycle");
					}
				}
			});
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the X5 web core; the callback only logs whether the view initialisation succeeded.
	 */
	private void initX5Environment() {
		QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
			@Override
			public void onViewInitFinished(boolean b) {
				Log.d("0912"," onViewInitFinished is "+b);
			}

			@Override
			public void onCoreInitFinished() {

			}
		};
		QbSdk.initX5Environment(getApplicationContext(), cb);
	}

	private void initLocationAndMap() {
		locationService = new LocationHelper(getApplicationContext());
		mVibrator = (Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE);
		//初始化地图sdk
		SDKInitializer.initialize(getApplicationContext());
	}

	/**
	 * Fresco downloads images through OkHttp, downsamples large images and decodes bitmaps as
	 * RGB_565, which uses 2 bytes per pixel instead of 4 for ARGB_8888 and has no alpha channel.
	 */
	private void initFresco() {
		ImagePipelineConfig config = ImagePipelineConfig.newBuilder(appContext).setNetworkFetcher(new com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher(new okhttp3.OkHttpClient()))
				.setDownsampleEnabled(true).setResizeAndRotateEnabledForNetwork(true).setBitmapsConfig(Bitmap.Config.RGB_565).build();
		com.facebook.drawee.backends.pipeline.Fresco.initialize(this, config);
	}



	/**
	 * Auto-login is turned off, so the chat SDK connects only after an explicit login; the
	 * easeLogin flag tracks that state.
	 */
	private void initEaseMob() {
		//环信初始化
		EMChat.getInstance().setAutoLogin(false);//不自动登录环信
		EMChat.getInstance().setDebugMode(DensityUtil.getBoolean(R.string.debug));

		hxSDKHelper.init(appContext);
	}

	/**
	 * getmPushAgent reuses an existing agent or creates one. The message handlers must be
	 * installed here, before register() is called in initUmengMessage.
	 */
	private void initPush() {
		pushAgent = getmPushAgent();
		pushAgent.setDebugMode(DensityUtil.getBoolean(R.string.debug));
		pushAgent.setResourcePackageName(getResources().getString(R.string.package_name));
		//初始化友盟推送消息处理
		initUmengMessage();
	}

	private void initLogger() {
		//初始化日志打印
		if (DensityUtil.getBoolean(R.string.debug)) {
			com.orhanobut.logger.Logger.init(getPackageName()).hideThreadInfo();
		}
	}

	/**
	 * Installs the message handler and the click handler, then registers the device with the push
	 * service.
	 */
	private void initUmengMessage() {
		//收到友盟推送消息时回调此方法
		UmengMessageHandler messageHandler = new UmengMessageHandler() {

			/**
			 * 自定义消息的回调方法
			 * */
			@Override
			public void dealWithCustomMessage(final Context context,
											  final com.umeng.message.entity.UMessage message) {
				// Custom messages are handled on the main looper and recorded as clicked right
				// away; they never produce a notification.
				new Handler(getMainLooper())
						.post(new Runnable() {

							@Override
							public void run() {
								try {
									LogUtil.logDebug("MyApplication", "==============收到友盟消息推送===============");
									UTrack.getInstance(
											getApplicationContext()).trackMsgClick(
											message);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
			}

			/**
			 * 自定义通知栏样式的回调方法
			 * */
			@Override
			public Notification getNotification(final Context context,
												final com.umeng.message.entity.UMessage message) {
				// When the app is in the foreground, a dialog is shown instead of a notification.
				// This happens only if no push dialog is already up and the current screen exists
				// and is not StartActivity. Returning null means no notification is built for that
				// message.
				if (EasyUtils.isAppRunningForeground(context)) {
					LogUtil.logDebug("getNotification", "isshowUmengDialog==>" + umengDialogShown);
					if (!umengDialogShown && currentActivity != null
							&& !(currentActivity instanceof StartActivity)) {
						pushAgent.setNotificaitonOnForeground(false);
						currentActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showUmengDialog(context, message);
							}
						});
						return null;
					}
				}

				// Turns foreground notifications back on, because an earlier dialog-shown message
				// may have turned them off.
				pushAgent.setNotificaitonOnForeground(true);
				Notification notification = null;
				// builder_id 1 selects the custom layout notification_view; every other id uses
				// the standard layout.
				switch (message.builder_id) {
					case 1:
						NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
						RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
						myNotificationView.setTextViewText(R.id.notification_title, message.title);
						myNotificationView.setTextViewText(R.id.notification_text, message.text);
						myNotificationView.setImageViewBitmap(
								R.id.notification_large_icon,
								getLargeIcon(context, message));
						myNotificationView.setImageViewResource(
								R.id.notification_small_icon,
								getSmallIconId(context, message));
						builder.setContent(myNotificationView)
								.setContentTitle(message.title)
								.setSmallIcon(getSmallIconId(context, message))
								.setContentText(message.text)
								.setTicker(message.ticker)
								.setAutoCancel(true);

						notification = builder.build();
						// Assigned again after build() so that the built notification uses the
						// custom remote views.
						notification.contentView = myNotificationView;
						break;
					default:
						//默认为0，若填写的builder_id并不存在，也使用默认。
						Bitmap bitmap;
						// The message image becomes the large icon when the message has one;
						// otherwise the launcher icon is used.
						if (!StringUtils.isEmpty(message.img)) {
							bitmap = getLargeIcon(context, message);
						} else {
							bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
						}
						notification = new NotificationCompat.Builder(context)
								.setLargeIcon(bitmap)
								.setSmallIcon(R.mipmap.ic_notification)
								.setContentTitle(message.title)
								.setContentText(message.text)
								.setTicker(message.ticker)
								.setAutoCancel(true)
								.build();
				}
				return notification;
			}
		};
		pushAgent.setMessageHandler(messageHandler);

		/**
		 * 自定义通知打开动作的回调处理
		 * */
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
			@Override
			public void dealWithCustomAction(Context context, com
					.umeng.message.entity.UMessage message) {
				LogUtil.logDebug(logTag, "dealWithCustomAction===》收到友盟推送");
				dealWithUmengMessage(context, message, true);
			}

			@Override
			public void handleMessage(Context context, UMessage uMessage) {
				super.handleMessage(context, uMessage);
			}
		};
		pushAgent.setNotificationClickHandler(notificationClickHandler);

		Log.e(logTag, "mPushAgent register");
		// Success and failure both send the same broadcast, so any receiver waiting for
		// registration continues whichever way it ends.
		pushAgent.register(new IUmengRegisterCallback() {
			@Override
			public void onSuccess(String deviceToken) {
				Log.e(logTag, "umeng deviceToken:" + deviceToken);
				Intent intent = new Intent(CALLBACK_RECEIVER_ACTION);
				sendBroadcast(intent);
			}

			@Override
			public void onFailure(String s, String s1) {
				Log.e(logTag, "failure umeng info s:" + s + "" + s1);
				Intent intent = new Intent(CALLBACK_RECEIVER_ACTION);
				sendBroadcast(intent);
			}
		});
	}

	/**
	 * Reads the extras map. Both "type" and "TYPE" set the type, and the tag name key is handled
	 * the same way. The dismiss argument is true when called from a notification tap and false
	 * when called from the in-app dialog. It is passed to the target screen, under various extra
	 * names, for every type except 20 and 70. A type that matches no branch opens nothing, but the
	 * click is still tracked.
	 */
	public void dealWithUmengMessage(Context context, UMessage message, boolean dismiss) {

		String tagsname = null;

		String id = null;
		String type = "";
		Log.e(logTag,"dealWithUmengMessagemsg:"+message.extra.toString());
		Set<Map.Entry<String, String>> sets = message.extra.entrySet();
		for (Map.Entry<String, String> entry : sets) {
			String key = entry.getKey();
			String value = entry.getValue();

			if (key.equals("type") || key.equals("TYPE")) {
				Log.e("type",value);
				type = value;
			} else if (key.equals("") || key.equals("")) {
				id = value;
			} else if (key.equals("tagname") || key.equals("TAGNAME")) {
				tagsname = value;
			}
		}

		/** 发帖 */
		if (type.equals("10")) {
			Intent i = new Intent(context, PostActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("tid", ""+id);
			i.putExtra("isGoToMain",dismiss);
			startActivity(i);

			/** 启动页 */
		} else if (type.equals("20")) {
			Intent i = new Intent(context, StartActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			/** 拍动态 */
		} else if (type.equals("30")) {
			Bundle bundle = new Bundle();
			bundle.putString("", ""+id);
			bundle.putBoolean("",dismiss);
			Intent i = new Intent(context, PaiDetailActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtras(bundle);
			startActivity(i);

			/** 标签 */
		} else if (type.equals("40")) {
			// Extras {type:"40", tagname:"news"} open PaiTagActivity with tag_name "news"; tag_id
			// becomes "null" when no id entry was found.
			Bundle bundle = new Bundle();
			bundle.putString("tag_id", ""+id);
			bundle.putString("tag_name", ""+tagsname);
			bundle.putBoolean("isGoToMain",dismiss);
			Intent i = new Intent(context, PaiTagActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtras(bundle);
			startActivity(i);

			/** 网页 */
		} else if (type.equals("50")) {
			Bundle bundle = new Bundle();
			bundle.putString("url", ""+id);
			bundle.putBoolean("isGoToMain",dismiss);
			Intent i = new Intent(context, WebviewActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtras(bundle);
			startActivity(i);
			/** 拍消息 */
		} else if (type.equals("60")) {
			Bundle bundle = new Bundle();
			bundle.putInt("type",1);
			bundle.putBoolean("isFromAppContext",dismiss);
			Intent i = new Intent(context, PaiMessageActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtras(bundle);
			startActivity(i);

			/** 聊天 */
		} else if (type.equals("70")) {
			// Chat messages open the main tab screen with should_chat set; the dismiss flag is not
			// passed.
			Intent intent = new Intent(context, MainTabActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("should_chat",true);
			startActivity(intent);

			/** 拍友 */
		} else if (type.equals("80")) {
			Intent i = new Intent(context, PaiFriendActivity.class);
			i.putExtra("isFromAppContext",dismiss);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);

			/** 专题 */
		} else if (type.equals("90")) {
			Intent i = new Intent(appContext, HomeSpecialTopicActivity.class);
			Bundle b = new Bundle();
			b.putInt("sid",Integer.parseInt(id));
			i.putExtras(b);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		}

		// Reached after every type, including unmatched ones, so every handled message is reported
		// as clicked.
		UTrack.getInstance(getApplicationContext()).trackMsgClick(message);
	}

	/**
	 * umengDialogShown is set by needToShowUmengDialog. The confirm button sets
	 * umengDialogClicked, so the dismiss listener counts the message as dismissed only when it was
	 * closed without confirming. Both flags are reset when the dialog closes.
	 */
	private void showUmengDialog(final Context context, final UMessage message) {
		LogUtil.logDebug("showUmeng","执行了showUmeng  --"+currentActivity);
		// The dialog is created even when currentActivity is null; in that case no title or
		// buttons are set before it may be shown.
		final UmengDialog umengDialog = new UmengDialog(currentActivity);
		if (currentActivity != null) {
			umengDialog.setTitleAndContent(message.title, message.text);
			umengDialog.setButtons("", "", new UmengDialog.OnDialogButtonListener() {
				@Override
				public void onSureClick(View view) {
					umengDialog.dismiss();
					try {
						umengDialogShown = false;
						umengDialogClicked = true;
						dealWithUmengMessage(context, message, false);
					} catch (Exception e) {
					}
				}

				@Override
				public void onCancelClick(View view) {
					umengDialog.dismiss();
				}
			});
		}
		// Runs on every close, whether from the buttons or from outside. It reports the message as
		// dismissed unless it was confirmed, then resets the click flag for the next message.
		umengDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				LogUtil.logDebug("onDismiss", "");
				umengDialogShown = false;
				if (!umengDialogClicked) {
					//统计被dismiss掉的消息
					UTrack.getInstance(getApplicationContext()).trackMsgDismissed(message);
				}
				umengDialogClicked = false;
			}
		});
		if (needToShowUmengDialog(message)) {
			LogUtil.logDebug("needToShowUmengDialog", " umengDialog.show()");
			umengDialog.show();
		}
	}

	//是否需要展示消息通知的dialog
	public boolean needToShowUmengDialog(UMessage msg) {
		boolean needShow = false;
		//dialog上没有显示内容的不进行展示
		if (msg.title.equals("") && msg.text.equals("")) {
			umengDialogShown = false;
		} else {
			umengDialogShown = true;
			needShow = true;
		}
		return needShow;
	}

	/**
	 * ActiveAndroid is disposed here; Android calls onTerminate only in emulated processes, never
	 * on production devices.
	 */
	@Override
	public void onTerminate() {
		super.onTerminate();
		LogUtil.logVerbose("myapplication onTerminate");
		com.activeandroid.ActiveAndroid.dispose();
	}

	@Override
	public void onTrimMemory(int level) {
		LogUtil.logVerbose("myapplication onTrimMemory");
		super.onTrimMemory(level);

	}

	public static MyApplication getInstance() {
		return sInstance;
	}

	/**
	 * Returns WIFI (1) for a connected Wi-Fi network. A connected mobile network returns 3 when
	 * DensityUtil.isFastMobileNetwork reports a fast link and 2 otherwise. Any other connected
	 * type, or no connection, returns INVALID (0).
	 */
	public static int getNetworkType() {
		ConnectivityManager connectivityManager;
		NetworkInfo networkInfo;
		int type = NETWORKTYPE_INVALID;
		connectivityManager = (ConnectivityManager) appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			if (networkInfo.getTypeName().equalsIgnoreCase("WIFI")) {
				// wifi
				type = NETWORKTYPE_WIFI;
			} else if (networkInfo.getTypeName().equalsIgnoreCase("MOBILE")) {
				if (DensityUtil.isFastMobileNetwork(appContext)) {
					type = NETWORKTYPE_3G;
				} else {
					// 2G
					type = NETWORKTYPE_2G;
				}
			}
		}
		return type;
	}

	/**
	 * Picks a name by the code from getNetworkType: 1 selects the Wi-Fi branch and 2 or 3 the
	 * mobile branch. Any exception is logged and the default is returned.
	 */
	public static String getNetworkName() {
		String name = "";
		try {
			int type = getNetworkType();
			if (type == NETWORKTYPE_WIFI) {
				name = "";
			} else if (type > NETWORKTYPE_WIFI) {
				name = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return name;
	}

	/**
	 * Falls back to a fixed constant when the device id is empty. Returns an empty string if the
	 * lookup throws, for example SecurityException when the phone-state permission is not granted.
	 */
	@SuppressLint("MissingPermission")
	public static String getImei() {
		String id = "";
		try {
			TelephonyManager imei = ((TelephonyManager) appContext
					.getSystemService(Context.TELEPHONY_SERVICE));
			id = StringUtils.isEmpty(imei.getDeviceId()) ?
					"000000000000000" : imei.getDeviceId();
		} catch (Exception e) {
		}
		return id;
	}

	/**
	 * Returns the image-loading preference stored in AppPrefs; the method name does not match the
	 * value it returns.
	 */
	public static int isForumNoIMG() {
		return AppPrefs.getInstance().getImageLoad();
	}

	public static EventBus getBus() {
		if (bus == null) {
			bus = new EventBus();
		}
		return bus;
	}

	/**
	 * Returns the live list, so callers see later changes made by addAllForumData and
	 * followForumPlate.
	 */
	public List<ResultAllForumEntity.DataEntity.ForumsEntity> getParentForumsList() {
		return parentForumsList;
	}

	/**
	 * Replaces the contents in place instead of assigning a new list, so references already
	 * returned by getParentForumsList stay valid.
	 */
	public void addAllForumData(List<ResultAllForumEntity.DataEntity.ForumsEntity> allForumData) {
		parentForumsList.clear();
		parentForumsList.addAll(allForumData);
	}

	/**
	 * 主页关注，取消关注某一个版块
	 * @param forumPlateId
	 * @param status
	 */
	public void followForumPlate(String forumPlateId, int status) {
		try {
			synchronized (this) {
				for (ResultAllForumEntity.DataEntity.ForumsEntity entity : parentForumsList) {
					if (entity.getSubforum() == null || entity.getSubforum().size() == 0) {
						continue;
					}
					for (ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity subEntity : entity.getSubforum()) {
						if (subEntity.getFid().equals(forumPlateId)) {
							subEntity.setIsfavor(status);
							LogUtil.logDebug("MyApplication_followForumPlate", "find the follow plate," +
									"forumPlateId: " + forumPlateId);
							return;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reuses the held entity. Its fixed and list collections are cleared and refilled from the
	 * argument, so anyone holding those collections sees the new contents. A null argument throws
	 * from getFixed.
	 */
	public void setContactsDataEntity(ResultContactsEntity.ContactsDataEntity contactsDataEntity) {
		if (this.contactsDataEntity != null) {
			if (this.contactsDataEntity.getFixed() != null) {
				this.contactsDataEntity.getFixed().clear();
			}
			if (this.contactsDataEntity.getList() != null) {
				this.contactsDataEntity.getList().clear();
			}
		} else {
			this.contactsDataEntity = new ResultContactsEntity.ContactsDataEntity();
		}
		this.contactsDataEntity.getFixed().addAll(contactsDataEntity.getFixed());
		this.contactsDataEntity.getList().addAll(contactsDataEntity.getList());
	}

	public ResultContactsEntity.ContactsDataEntity getContactsDataEntity() {
		return contactsDataEntity;
	}

	/**
	 * Passes 1 to the push agent to enable sound and 2 to disable it, and saves the choice in
	 * AppPrefs. pushAgent must already exist, which initPush normally ensures.
	 */
	public void enableNotificationSound(boolean enable) {
		if (enable) {
			pushAgent.setNotificationPlaySound(1);
		} else {
			pushAgent.setNotificationPlaySound(2);
		}
		AppPrefs.getInstance().setUmengSound(enable);
	}

	/**
	 * True only when the agent reports 1; 2 or any other value counts as disabled.
	 */
	public boolean isNotificaitonSoundEnable() {
		return pushAgent.getNotificationPlaySound() == 1 ? true : false;
	}

	/**
	 * Same 1/2 encoding as the sound setting; the choice is saved through AppPrefs.setUmengSock.
	 */
	public void enableNotificationVibrate(boolean enable) {
		if (enable) {
			pushAgent.setNotificationPlayVibrate(1);
		} else {
			pushAgent.setNotificationPlayVibrate(2);
		}
		AppPrefs.getInstance().setUmengSock(enable);
	}

	public boolean isNotificaitonVibrateEnable() {
		return pushAgent.getNotificationPlayVibrate() == 1 ? true : false;
	}

	/**
	 * Unlike the sound and vibrate setters, this one creates the agent if needed, so it works even
	 * before the push set-up task has run. Failures are ignored.
	 */
	public void enableNotification(boolean enable) {
		if (pushAgent == null) {
			pushAgent = getmPushAgent();
		}
		if (enable) {
			pushAgent.enable(new IUmengCallback() {
				@Override
				public void onSuccess() {
					Log.e(logTag, "友盟开启成功");
				}

				@Override
				public void onFailure(String s, String s1) {
				}
			});
		} else {
			pushAgent.disable(new IUmengCallback() {
				@Override
				public void onSuccess() {
					Log.e(logTag, "友盟关闭成功");
				}

				@Override
				public void onFailure(String s, String s1) {
				}
			});
		}
	}

	/**
	 * Creates the PushAgent on first use with the application context and reuses it afterwards.
	 */
	public PushAgent getmPushAgent() {
		return pushAgent != null ? pushAgent
				: (pushAgent = PushAgent.getInstance(appContext));
	}

	/**
	 * Empty or null messages show nothing; the ""+message concatenation passes a String even when
	 * the argument is not a literal.
	 */
	public void ToastSuccess(String message, int duration) {
		LogUtil.logVerbose("ToastSuccess=========================");
		if (!StringUtils.isEmpty(message)) {
			SuccessToast.makeText(getApplicationContext(), "" + message, duration).show();
		}
	}

	public void ToastFail(String message, int duration) {
		if (!StringUtils.isEmpty(message)) {
			FailToast.makeText(getApplicationContext(), "" + message, duration).show();
		}
	}

	/**
	 * Uses the visible activity as the toast context when one is set, and the application context
	 * otherwise.
	 */
	public void Toast(String message, int duration) {
		if (!StringUtils.isEmpty(message)) {
			if (currentActivity != null) {
				Toast.makeText(currentActivity, "" + message, duration).show();
			}else {
				Toast.makeText(getApplicationContext(), "" + message, duration).show();
			}

		}
	}

	/**
	 * The reward dialogs below share one rule: they show only when currentActivity is set, and any
	 * exception while building or showing one is logged and dropped. ""+value turns a null
	 * argument into the text "null".
	 */
	public void LevelUpDialog(int levelNum, String levelName, int balance, String rightButtonUrl) {
		try {
			if (currentActivity != null) {
				LogUtil.logDebug("LevelUpDialog", "LevelUpDialog");
				LevelUpDialog.Factory.create(currentActivity)
						.setLevelNum(levelNum)
						.setLevelName("" + levelName)
						.setBalance(balance)
						.setRightButtonUrl("" + rightButtonUrl)
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void RankLowDialog(String rankName, String rightButtonUrl) {

		try {
			if (currentActivity != null) {
				LogUtil.logDebug("RankLowDialog", "RankLowDialog");
				RankLowDialog.Factory.create(currentActivity)
						.setDescription("" + rankName)
						.setRightButtonUrl("" + rightButtonUrl)
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void GoldLowDialog(String rightButtonText, String rightButtonUrl) {
		try {
			if (currentActivity != null) {
				LogUtil.logDebug("GoldLowDialog", "GoldLowDialog");
				GoldLowDialog.Factory.create(currentActivity)
						.setRightButtonText("" + rightButtonText)
						.setRightButtonUrl("" + rightButtonUrl)
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * showInterval is passed on as text to setCloseTimes.
	 */
	public void FinishTaskDialog(String title, String rightButtonText, String rightButtonUrl, String showInterval) {
		try {
			if (currentActivity != null) {
				LogUtil.logDebug("FinishTaskDialog", "FinishTaskDialog");
				FinishTaskDialog.Factory.create(currentActivity)
						.setTitle(""+title)
						.setRightButtonText("" + rightButtonText)
						.setRightButtonUrl(""+rightButtonUrl)
						.setCloseTimes("" + showInterval)
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps applySilentTreatment so that failures, such as a null gold/level entity, are only
	 * logged.
	 */
	public void silentTreatment(AffairEntity rootDataEntity) {
		try {
			applySilentTreatment(rootDataEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 静默处理服务器下发的事务，更新等级、金币和余额后在事件总线里面发送事件
	 * @param alertEntity
	 */
	private void applySilentTreatment(AffairEntity alertEntity) {
		LogUtil.logDebug("silentTreatment", "收到silentTreatment静默处理任务");

		if (alertEntity != null) {
			if (alertEntity.getLevel() >= 0) {
				getGoldLevelEntity().setU_level_num(""+alertEntity.getLevel());

				String levelname = alertEntity.getLevelname();
				String level_name = StringUtils.isEmpty(levelname)
						? ""
						: levelname;

				getGoldLevelEntity().setU_level_name(level_name);
			}

			if (!alertEntity.getGold().equals("-1")) {
				getGoldLevelEntity().setGold_num(alertEntity.getGold() + "");
			}

			if (!alertEntity.getCash().equals("-1")) {
				getGoldLevelEntity().setBalance(alertEntity.getCash() + "");
			}

			getBus().post(new Favorite());
		}
	}

	/**
	 * 根据服务器返回码处理登录、绑定手机号和注销
	 * @param num
	 */
	public void dealwith_ret(int num) {
		LogUtil.logDebug("dealwith_ret", "收到dealwith_ret==》" + num);

		switch (num) {
			//需要登录
			case 2005:
				gotoLogin();
				break;

			case 2006:
				try {
					// A new dialog is built whenever none exists or the previous one is not
					// showing, so it is tied to the activity that is current now.
					if (dialog == null || !dialog.isShowing()) {
						createBindPhoneDialog();
					}

					// With no activity, the dialog needs the system-alert window type. On M and
					// above this requires overlay permission. Without it, the user is sent to the
					// overlay settings and the dialog is not shown for this call.
					if (getCurrentActivity() == null) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							if (!Settings.canDrawOverlays(appContext)) {
								// send user to the device settings
								Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
								myIntent.setData(Uri.parse("package:" + getPackageName()));
								// 没有前台Activity，从Application启动需要新任务
								myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(myIntent);
							} else {
								dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
								dialog.setCancelable(false);
								dialog.show();
							}
						} else {
							dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
							dialog.setCancelable(false);
							dialog.show();
						}
					} else {
						dialog.show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 2007:
				//注销
				logoutAndClearData();
				break;

			default:
				break;
		}
	}

	/**
	 * Uses the application context when no activity is current, which is why dealwith_ret sets the
	 * system-alert window type before showing. If appContext is null it returns and leaves the old
	 * dialog in place.
	 */
	private void createBindPhoneDialog() {

		try {
			if (getCurrentActivity() == null) {
				if (appContext == null) {
					return;
				}
				dialogBuilder = new AlertDialog.Builder(appContext);
			} else {
				dialogBuilder = new AlertDialog.Builder(getCurrentActivity());
			}

			dialogBuilder.setMessage("前去绑定手机号？");
			dialogBuilder.setPositiveButton("", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {

					dialog.dismiss();
					// A logged-in user goes to BindPhoneActivity; everyone else is sent to login
					// first.
					if (UserManager.getInstance().isLogin()) {
						Intent it = new Intent(appContext, BindPhoneActivity.class);
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(it);

					} else {
						gotoLogin();
					}
				}
			});
			dialogBuilder.setNegativeButton("", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					dialog.dismiss();

				}
			});

			dialog = dialogBuilder.create();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 注销操作
	 */
	private void logoutAndClearData() {

		getInstance().logout(true, new EMCallBack() {
			@Override
			public void onSuccess() {
				/**
				 * 成功后清除用户数据
				 */
				try {
					List<UserDataEntity> items = new Select().from(UserDataEntity.class)
							.execute();

					if (items.size() > 0) {
						UserManager.getInstance().clearUserData();
						setThird_app_token(null);
						setWap_token(null);
						setAllowdomains(null);
						MyApplication.getInstance().getParentForumsList().clear();
						MyApplication.getBus().post(new Share());
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onProgress(int i, String s) {
			}

			@Override
			public void onError(int i, String s) {
			}
		});
	}

	/**
	 * 去登录
	 */
	private void gotoLogin() {

		Intent intent = new Intent(appContext, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Empty handler; EventBus 2 rejects register(this) from a class that has no public onEvent
	 * method, so this method keeps the registration in onCreate valid.
	 */
	public void onEvent(Counter event) {
	}

	public JudgeNewGiftEntity.DataEntity getJudgeNewData() {
		return judgeNewData;
	}

	public void setJudgeNewData(JudgeNewGiftEntity.DataEntity judgeNewData) {
		this.judgeNewData = judgeNewData;
	}


	public String getCurrentFragment() {
		return currentFragment;
	}

	public void setCurrentFragment(String currentFragment) {
		this.currentFragment = currentFragment;
	}


	/**
	 * Posts a PaiDraft event so that subscribers refresh personal message data.
	 */
	public void updatePersonMessage() {
		getBus().post(new PaiDraft());
	}

	/**
	 * Plain flag with no logic here; it starts at 0 and changes only through setHasaffair.
	 */
	private int hasAffair = 0 ;

	public void setHasaffair(int hasaffair) {
		this.hasAffair = hasaffair;

	}

	public int getHasaffair() {
		return hasAffair;
	}

	/**
	 * The three static list getters rebuild their list as empty when it was set to null, so
	 * callers never receive null.
	 */
	public static List<AddImgTextEntity> getForumPTList() {
		return MyApplication.forumPhotoTextList != null ? MyApplication.forumPhotoTextList : (MyApplication.forumPhotoTextList = new ArrayList<AddImgTextEntity>());
	}


	public static List<String> getAllImageList() {
		return MyApplication.allImageList != null ? MyApplication.allImageList : (MyApplication.allImageList = new ArrayList<String>());
	}
	public static List<ForumListActivityEntity.DataEntity.ThreadEntity> getUploadFailedList() {
		return MyApplication.uploadFailedThreadList != null ? MyApplication.uploadFailedThreadList : (MyApplication.uploadFailedThreadList = new ArrayList<ForumListActivityEntity.DataEntity.ThreadEntity>());
	}

	/**
	 * An instance list, unlike the static image lists above, so it belongs to the single
	 * application object.
	 */
	public List<String> imagPathInPhone = new ArrayList<>();

	public List<String> getImagPathInPhone() {
		return imagPathInPhone;
	}

	public void setImagPathInPhone(List<String> imagPathInPhone) {
		this.imagPathInPhone = imagPathInPhone;
	}

	/**
	 * Starts true and is never changed here; callers flip it through setColdStart.
	 */
	public boolean isColdStart() {
		return coldStart;
	}

	public void setColdStart(boolean coldStart) {
		this.coldStart = coldStart;
	}
}
