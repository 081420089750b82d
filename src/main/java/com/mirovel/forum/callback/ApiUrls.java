/*
 * Holds every server address the app calls, as string constants built by joining fixed paths onto
 * one root read from the server_url string resource. Three groups come from that root: pages and
 * images sit directly on BASE_URL, JSON endpoints sit on the private API prefix, and admin pages
 * sit under manage/. Many names are aliases that reference another constant, so changing the path
 * on the original moves every alias with it. All fields are static finals set when the class is
 * first touched, and they stay fixed for the life of the process.
 */
package com.mirovel.forum.callback;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;

/**
 * 服务器接口地址，都在 R.string.server_url 之下
 */
public class ApiUrls {

    /**
     * Read through MyApplication.getInstance() during class initialization, so the first access to
     * any constant here needs that application instance to exist already. The value is never read
     * again, so a different resource takes effect only in a new process.
     */
    public static final String BASE_URL = MyApplication.getInstance().getString(R.string.server_url);
    /**
     * Ends in an id= query, so callers append the id directly; with a root S and an id of 12 the
     * result is S + manage/side?id=12.
     */
    public static final String baseUrl = BASE_URL + "manage/side?id=";
    /**
     * The same string as BASE_URL under a second name.
     */
    public static final String siteUrl = BASE_URL;
    /**
     * No separator is inserted when paths are appended, so the resource value has to end with a
     * slash; with root S this is S + api/, and USER_LOGIN below becomes S + api/user/login.
     */
    private static final String API = BASE_URL + "api/";

    // 页面、图片
    public static final String CAPTCHA_IMAGE_URL = BASE_URL + "captcha";
    /**
     * From here down to imageVerifyUrl, all six names reference CAPTCHA_IMAGE_URL, so they resolve
     * to the single captcha path and are interchangeable.
     */
    public static final String CAPTCHA_URL = CAPTCHA_IMAGE_URL;
    public static final String IMAGE_VERIFY_CODE_URL = CAPTCHA_IMAGE_URL;
    public static final String VERIFY_CODE_IMAGE_URL = CAPTCHA_IMAGE_URL;
    public static final String VERIFY_IMAGE_URL = CAPTCHA_IMAGE_URL;
    public static final String URL_PIC_CODE = CAPTCHA_IMAGE_URL;
    public static final String imageVerifyUrl = CAPTCHA_IMAGE_URL;
    public static final String UPLOAD_ATTACHMENT_URL = BASE_URL + "upload/attachment";
    /**
     * Ends in tid=, so the thread id is appended directly; URL_THREAD_DETAIL below is the same
     * string.
     */
    public static final String FORUM_WEBVIEW_URL = BASE_URL + "thread?tid=";
    public static final String URL_THREAD_DETAIL = FORUM_WEBVIEW_URL;
    public static final String MANAGER_URL = BASE_URL + "manage/thread";
    /**
     * Built from MANAGER_URL plus ?id=, so it follows any change to that constant.
     */
    public static final String URL_ADMIN_THREAD = MANAGER_URL + "?id=";
    /**
     * Has no query part, while baseUrl is this same path followed by ?id=; SIDE_MANAGE_URL is an
     * alias of it.
     */
    public static final String PAI_MANAGE_URL = BASE_URL + "manage/side";
    public static final String SIDE_MANAGE_URL = PAI_MANAGE_URL;
    /**
     * Alias of baseUrl, so it also expects the id appended after id=.
     */
    public static final String postAdminUrl = baseUrl;
    /**
     * Also ends in id=, so callers append the id directly.
     */
    public static final String replyAdminUrl = BASE_URL + "manage/reply?id=";

    // 用户、登录、账号
    public static final String USER_LOGIN = API + "user/login";
    public static final String PHONE_PASSWORD_LOGIN = API + "user/login_phone";
    public static final String SMS_LOGIN = API + "user/login_sms";
    public static final String USER_REGISTER = API + "user/register";
    public static final String THIRD_PARTY_REGISTER = API + "user/register_third";
    public static final String CREATE_THIRD_ACCOUNT = API + "user/create_third";
    public static final String THIRD_LOGIN = API + "user/login_third";
    public static final String BIND_THIRD_PARTY = API + "user/bind_third";
    public static final String BIND_STATUS = API + "user/bind_status";
    public static final String CHECK_USERNAME = API + "user/check_username";
    public static final String SEND_SMS_CODE = API + "code/sms";
    public static final String BIND_PHONE = API + "code/sms_bind";
    // also UserApi2.checkCode(phone, code, ...)
    public static final String CHECK_CODE = API + "code/check";
    public static final String VERIFY_CODE_BY_TYPE = API + "code/sms_type";
    public static final String VERIFY_CODE = API + "code/verify";
    // also UserApi2.getVerifyCodeSetting
    public static final String USER_INFO = API + "user/info";
    public static final String UPDATE_STATUS = API + "user/status";
    public static final String CHANGE_PASSWORD = API + "user/password";
    public static final String RESET_PASSWORD = API + "user/password_reset";
    public static final String CHANGE_PHONE = API + "user/phone";
    public static final String COUNTRIES = API + "setting/countries";

    // 论坛、帖子
    public static final String FORUM_LIST = API + "forum/list";
    public static final String FORUM_PAGE = API + "forum/threads_all";
    public static final String SUB_FORUMS = API + "forum/children";
    public static final String FORUM_GROUPS = API + "forum/parents";
    public static final String FORUM_INFO = API + "forum/info";
    public static final String FORUM_DETAIL = API + "forum/types";
    public static final String COLLECT_FORUM = API + "forum/favor";
    /**
     * Alias of COLLECT_FORUM; both resolve to forum/favor.
     */
    public static final String SET_FAVORITE = COLLECT_FORUM;
    public static final String THREAD_LIST = API + "thread/list";
    public static final String THREAD_POSTS = API + "thread/posts";
    public static final String PUBLISH_THREAD = API + "thread/publish";
    /**
     * Sits directly under api/ with no subfolder, like SHARE and REPORT further down.
     */
    public static final String REPLY_POST = API + "reply";
    public static final String COLLECT_THREAD = API + "thread/collect";
    public static final String LIKE_THREAD = API + "thread/like";
    public static final String DELETE_THREAD = API + "thread/delete";
    public static final String DELETE_COLLECTION = API + "collect/delete";
    public static final String COLLECTIONS = API + "collect/list";
    public static final String TYPE_ITEMS = API + "rank/list";
    public static final String UPLOAD_TOKEN = API + "upload/token";

    // 拍拍、话题、交友
    public static final String SECTION_POSTS = API + "side/recommend";
    public static final String FOLLOWED_POSTS = API + "side/followed";
    public static final String NEARBY_POSTS = API + "side/nearby";
    public static final String SQUARE_POSTS = API + "side/square";
    public static final String TYPED_POSTS = API + "side/hot";
    public static final String FILTERED_POSTS = API + "side/active";
    public static final String PUBLISH_POST = API + "side/publish";
    public static final String REPLIES = API + "side/detail";
    public static final String DELETE_SIDE = API + "side/delete";
    public static final String DELETE_SIDE_REPLY = API + "side/reply_delete";
    public static final String LIKE_SIDE = API + "side/like";
    public static final String COLLECT_SIDE = API + "side/collect";
    public static final String SIDE_LIKERS = API + "side/likers";
    public static final String HOT_POSTS = API + "topic/rank";
    public static final String PAGE_LIST = API + "topic/new";
    public static final String SEARCH_POSTS = API + "topic/search";
    public static final String SEARCH_BY_KEYWORD = API + "topic/search_publish";
    public static final String FEED_PAGE = API + "topic/publish_default";
    public static final String RECOMMEND_CATEGORIES = API + "topic/hot";
    public static final String RECOMMENDED = API + "topic/mine";
    public static final String TOPIC_POSTS = API + "topic/sides";
    public static final String TOPIC_BY_PLATFORM = API + "topic/hot_sides";
    public static final String TOPIC_USERS = API + "topic/users";
    public static final String FOLLOW_TOPIC = API + "topic/follow";
    public static final String NEARBY_USERS = API + "meet/nearby";
    public static final String NEARBY_USERS_FILTERED = API + "meet/radar";
    public static final String CLEAR_LOCATION = API + "meet/clear_location";
    public static final String USER_LIST = API + "meet/cards";
    /**
     * Alias of USER_LIST, so both request meet/cards.
     */
    public static final String ACTIVE_USERS = USER_LIST;
    public static final String USER_ACTION = API + "meet/choose";
    public static final String USER_FEED = API + "meet/recommend";
    public static final String GREETINGS = API + "meet/hi";
    public static final String SAY_HI = API + "meet/say_hi";

    // 打赏
    public static final String SEND_REWARD = API + "reward/send";
    public static final String REWARD_RECORDS = API + "reward/list";
    // also RewardApi.fetchUserRewards
    public static final String USER_REWARDS = API + "reward/info";

    // 聊天、消息
    public static final String CONTACTS = API + "chat/contacts";
    public static final String SEND_MESSAGE = API + "chat/send";
    // also UserApi.setBlacklist
    public static final String REPORT_BADMAN = API + "chat/blacklist";
    public static final String CHAT_FRIENDS = API + "chat/friends";
    public static final String CLEAR_CHAT_FRIENDS = API + "chat/friends_clear";
    public static final String MESSAGES_BY_TYPE = API + "message/list";
    /**
     * Alias of MESSAGES_BY_TYPE; both resolve to message/list.
     */
    public static final String MESSAGES_SINCE = MESSAGES_BY_TYPE;
    public static final String CLEAR_MESSAGES = API + "message/clear";
    public static final String NOTICES = API + "message/notices";
    public static final String DELETE_NOTICES = API + "message/notice_delete";
    public static final String PRIVATE_MESSAGES = API + "message/private";
    public static final String PRIVATE_MESSAGE_HISTORY = API + "message/private_history";
    public static final String NOTICE_SETTINGS = API + "message/settings";
    public static final String SET_IGNORE_ITEM = API + "message/ignore";

    // 我的
    public static final String LOAD_USER_INFO = API + "user/home";
    /**
     * Alias of LOAD_USER_INFO and resolves to user/home; USER_INFO above is a different path,
     * user/info.
     */
    public static final String USER_DETAIL = LOAD_USER_INFO;
    public static final String GOLD_LEVEL = API + "user/level";
    public static final String JOIN_MEET = API + "user/join_meet";
    public static final String LOAD_USER_STATS = API + "user/profile";
    public static final String DEFAULT_AVATAR = API + "user/default_avatar";
    public static final String UPDATE_PROFILE_FIELD = API + "user/update";
    public static final String UPDATE_AVATAR = API + "user/avatar";
    // UserApi3.updateCover
    public static final String UPDATE_COVER = API + "user/cover";
    public static final String SET_FOLLOW = API + "user/follow";
    public static final String FRIENDS = API + "user/friends";
    // UserApi3.loadBlackList
    public static final String BLACK_LIST = API + "user/blacklist";
    public static final String MY_THREADS = API + "my/threads";
    public static final String MY_THREAD_REPLIES = API + "my/thread_replies";
    public static final String MY_SIDES = API + "my/sides";
    public static final String MY_SIDE_REPLIES = API + "my/side_replies";
    public static final String USER_DYNAMICS = API + "user/dynamic";
    public static final String ALBUM = API + "user/album";
    public static final String LOAD_USER_PROFILE = API + "user/friend_info";
    public static final String SAVE_EDIT_INFO = API + "user/friend_info_save";
    public static final String LOAD_DETAIL_BY_ID = API + "user/tag";
    /**
     * LOAD_TAGS and LOAD_DETAIL_BY_ID are the same user/tag address.
     */
    public static final String LOAD_TAGS = LOAD_DETAIL_BY_ID;
    public static final String PRIVACY = API + "privacy/get";
    public static final String SET_PRIVACY = API + "privacy/set";
    public static final String MEET_PRIVACY = API + "privacy/meet";
    /**
     * Listed with the profile endpoints but sits under the reward/ prefix, the same as
     * REWARD_RECORDS and USER_REWARDS.
     */
    public static final String REWARD_TEXT = API + "reward/setting";
    // also TabApi.getLikeList
    public static final String LIKES = API + "meet/likes";
    public static final String USER_LIKERS = API + "meet/my_likes";

    // 钱包、商城、地址
    public static final String WITHDRAW_INFO = API + "wallet/withdraw_info";
    public static final String WITHDRAW = API + "wallet/withdraw";
    public static final String EXCHANGE_GOLD = API + "wallet/exchange_gold";
    public static final String GIFTS = API + "wallet/gifts";
    public static final String REWARD_BALANCE = API + "wallet/reward_balance";
    public static final String ASSET_BALANCE = API + "wallet/asset_balance";
    public static final String ASSET_DETAIL = API + "wallet/asset_detail";
    public static final String WALLET_INFO = API + "wallet/info";
    public static final String ADDRESS_LIST = API + "address/list";
    public static final String ADD_ADDRESS = API + "address/add";
    public static final String UPDATE_ADDRESS = API + "address/update";
    public static final String DELETE_ADDRESS = API + "address/delete";
    public static final String SET_DEFAULT_ADDRESS = API + "address/default";
    public static final String PROVINCES = API + "area/provinces";
    public static final String CITIES = API + "area/cities";
    public static final String AREAS = API + "area/areas";
    public static final String CREATE_ORDER = API + "order/create";
    /**
     * Shares the order/ prefix with CREATE_ORDER but targets the separate create_json path.
     */
    public static final String SUBMIT_RAW_JSON = API + "order/create_json";
    public static final String CHECK_ORDER_PAYMENT = API + "order/pay_info";
    public static final String PAY_ORDER = API + "order/pay";
    /**
     * Resolves to order/cancel, a different path from CLOSE_ORDER below, which uses order/close.
     */
    public static final String CONFIRM_ORDER_RESULT = API + "order/cancel";
    public static final String CLOSE_ORDER = API + "order/close";

    // 首页、设置、发现
    // also TabApi.getBaseSetting
    public static final String BASE_SETTING = API + "setting/base";
    public static final String SPLASH_CONFIG = API + "setting/start_ad";
    public static final String CHECK_VERSION = API + "setting/version";
    public static final String TAB_LIST = API + "home/columns";
    public static final String NEARBY_FEED = API + "home/main";
    public static final String TAB_FEED_PAGED = API + "home/dynamic";
    public static final String HOME_ACTIVITIES = API + "home/activities";
    // also TabApi.loadHomeHot
    public static final String HOME_HOT = API + "home/hot";
    public static final String TAB_THREADS = API + "home/column";
    public static final String SID_TAB_THREADS = API + "home/special";
    public static final String SAVE_TAB_LINK = API + "home/click";
    public static final String UPDATE_TAB_LINK = API + "home/view";
    public static final String WEATHER_NOW = API + "weather/now";
    public static final String WEATHER_CITIES = API + "weather/cities";
    public static final String WEATHER_DAYS = API + "weather/days";
    public static final String WEATHER_DETAIL = API + "weather/detail";
    public static final String MY_LIST = API + "discover/list";
    public static final String FOLLOW_ACTION = API + "discover/action";

    // 分享、举报、统计
    public static final String SHARE = API + "share";
    public static final String REPORT = API + "report";
    public static final String REPORT_CHANNEL = API + "stat/channel";
    // also StatisticsUtil.reportAdClick
    public static final String AD_CLICK = API + "stat/ad_click";
}
