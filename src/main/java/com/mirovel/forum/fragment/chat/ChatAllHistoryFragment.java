/*
 * Shows the logged-in user's chat conversations, sorted newest first by last message time, and
 * ensures fixed system entries are present. refresh reloads the shared conversations list from
 * EMChatManager and hands it to ConversationAdapter. When the list is short, handler message 1000
 * scans the conversation ids into the has* flags, then message 1001 imports a local placeholder
 * message for each system id not yet seen. It also asks the server to send an admin greeting when
 * no admin chat exists. A connection listener posts 0 or 1 to the handler to show or hide the
 * error bar, and sets conflict when the account is removed or conflicted. A logout event clears
 * the list.
 */
package com.mirovel.forum.fragment.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.UserApi;
import com.mirovel.forum.base.BaseFragment;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.event.LoginOutEvent;
import com.mirovel.forum.fragment.chat.conversation.ConversationAdapter;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.easemob.EMConnectionListener;
import com.easemob.EMError;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.NetUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

/**
 * 消息页面，显示所有的聊天记录
 */
public class ChatAllHistoryFragment extends BaseFragment {

	@BindView(R.id.recycler_view)
	RecyclerView recyclerView;

	@BindView(R.id.error_item_container)
	LinearLayout errorItemContainer;
	@BindView(R.id.swiperefreshlayout)
	SwipeRefreshLayout swiperefreshlayout;
	@BindView(R.id.tv_connect_errormsg)
	TextView tv_connect_errormsg;

	@BindView(R.id.fragment_Chat)
	RelativeLayout fragment_Chat;

	/**
	 * Mirrors the last onHiddenChanged value; onResume skips all refresh work while it is true.
	 */
	protected boolean hidden;
	private LinearLayoutManager layoutManager;
	private ConversationAdapter adapter;

	private UserApi<String> adminRequest;

	/**
	 * These flags are set by loadConversationFlags and read by importFakeMessages; once true they
	 * stay true unless a scan finds no conversations at all, and that branch leaves hasFriend as
	 * it is.
	 */
	private boolean hasAdminConversation = false;
	private boolean hasComment = false;
	private boolean hasLike = false;
	private boolean hasWallet = false;
	private boolean hasTodayHot = false;
	private boolean hasFriend = false;
	/**
	 * This stays true until the first import pass, or until initViews sees a logged-out user. While
	 * it is true, onResume does not schedule an import.
	 */
	private boolean firstLoad = true;

	/**
	 * This same list object is passed to ConversationAdapter, and refresh clears and refills it in
	 * place.
	 */
	protected List<EMConversation> conversations = new ArrayList<EMConversation>();

	@Override
	public int getLayoutId() {
		return R.layout.fragment_chat_history;
	}

	@Override
	protected void init() {
		initViews();
	}

	//获取会话列表
	private void loadConversationFlags()
	{
		LogUtil.logDebug("sendSomeMusrMessage", "执行了sendSomeMusrMessage");
		// Runs on the handler's thread, and its last step sends 1001, so importFakeMessages always
		// runs after this scan finishes.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(conversations.size()>0) {
					LogUtil.logDebug("sendSomeMusrMessage", "conversationList.size()>0");
					for (int i = 0; i < conversations.size(); i++){
						// Appending an empty string keeps a null user name from throwing in the
						// equals checks that follow.
						String conversationUserName = conversations.get(i).getUserName()+"";
						LogUtil.logDebug("sendSomeMusrMessage", conversationUserName);
						if(conversationUserName.equals(DensityUtil.getString(R.string.hxadmin_uid))){
							hasAdminConversation = true;
						}
						if(conversationUserName.equals("comment")){
							hasComment = true;
						}
						if(conversationUserName.equals("like")){
							hasLike = true;
						}
						if(conversationUserName.equals("qianfan_wallet_notice")){
							hasWallet = true;
						}
						if(conversationUserName.equals("qianfan_daily_topic")){
							hasTodayHot = true;
						}
						if(conversationUserName.equals("qianfan_make_friend")){
							hasFriend = true;
						}
					}
				}else{
					LogUtil.logDebug("sendSomeMusrMessage", "conversationList.size()==0");
					hasAdminConversation = false;
					hasComment = false;
					hasLike = false;
					hasWallet = false;
					hasTodayHot = false;
				}
				handler.sendEmptyMessage(1001);
			}
		});
	}

	//发送系统通知
	private void importFakeMessages() {
		try
		{
			LogUtil.logDebug("sendEmptyHXMessage", "执行了sendEmptyHXMessage");
			if(UserManager.getInstance().isLogin()){
				// The flag is set even when no greeting is sent, so the admin check runs at most
				// once per scan cycle until the flags are reset.
				if(!hasAdminConversation){
					// A greeting is requested only when the admin conversation holds no messages
					// in memory or in the local database.
					if(!hasAdminMessage()){ //不在线客服有消息，才会添加新消息
						LogUtil.logDebug("sendEmptyHXMessage", "hasKeFu");
						sendAdminMessage();
					}
					hasAdminConversation = true;
				}

				if(!hasFriend){
					LogUtil.logDebug("sendEmptyHXMessage", "hasFriend");
					String fromUid = "qianfan_make_friend";
					String nickName = "交友通知";
					String avatarURL = "http://image.forum.example/gold_pocket.png";
					String content = "点击查看你的交友通知哦";
					// Any exception here or in a later import jumps to the catch, which skips the
					// remaining system entries for this pass.
					EMChatManager.getInstance().importMessage(createMessage(fromUid,nickName,avatarURL,content,false),true);
				}
				
				if(!hasComment){
					LogUtil.logDebug("sendEmptyHXMessage", "hasReply");
					String fromUid = "comment";
					String nickName = "评论通知";
					String avatarURL = "http://pic.forum.example/attachment/upload/small/46/1685246.jpg";
					String content = "点击查看别人给你的评论哦";
					EMChatManager.getInstance().importMessage(createMessage(fromUid,nickName,avatarURL,content,false),true);
				}

				if(!hasLike){
					LogUtil.logDebug("sendEmptyHXMessage", "hasLike");
					String fromUid = "like";
					String nickName = "点赞通知";
					String avatarURL = "http://pic.forum.example/attachment/upload/small/46/1685246.jpg";
					String content = "点击查看别人给你的赞哦";
					EMChatManager.getInstance().importMessage(createMessage(fromUid,nickName,avatarURL,content,false),true);
				}

				if(!hasWallet){
					LogUtil.logDebug("sendEmptyHXMessage", "hasGold");
					String fromUid = "qianfan_wallet_notice";
					String nickName = "钱包通知";
					String avatarURL = "http://image.forum.example/gold_pocket.png";
					String content = "点击查看记录";
					EMChatManager.getInstance().importMessage(createMessage(fromUid,nickName,avatarURL,content,false),true);
				}

				// A bool resource decides whether the daily-topic entry is shown at all; when it
				// is hidden and already present, its conversation is deleted instead.
				if(!DensityUtil.getBoolean(R.bool.hide_message_list_today_hot))
				{
					if(!hasTodayHot){
						LogUtil.logDebug("sendEmptyHXMessage", "hasTodayHot");
						String fromUid = "qianfan_daily_topic";
						String nickName = DensityUtil.getString(R.string.today_hot_name);
						String avatarURL = "http://image.forum.example/gold_pocket.png";
						String content = "点击查看最新热点";
						EMChatManager.getInstance().importMessage(createMessage(fromUid,nickName,avatarURL,content,false),true);
					}
				}
				else
				{
					if(hasTodayHot){//存在，且设为不显示
						EMChatManager.getInstance().deleteConversation("qianfan_daily_topic", false);
					}
				}
			}else{
				LogUtil.logDebug("sendEmptyHXMessage", "未登录");
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		// Sits outside the try, so firstLoad becomes false even when the user is logged out or an
		// import throws.
		firstLoad = false;
	}

	/**
	 * Builds a received text message that appears to come from fromUid, addressed to the current
	 * user and stamped with the current time. An empty content becomes a single-space body.
	 * Returns null if any step throws.
	 */
	private EMMessage createMessage(String fromUid, String nickName, String avatarURL, String content,boolean isUnReaded) {
		EMMessage message = null;
		try {
			message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			TextMessageBody txtBody = StringUtils.isEmpty(content) ?
					new TextMessageBody(" ") : new TextMessageBody(content+"");
			// 设置消息body
			message.addBody(txtBody);
			message.setFrom(fromUid);//设置发件人
			// Every caller in this class passes false, so imported placeholders are marked read
			// and add no unread count.
			message.setUnread(isUnReaded);

			// The from and fheadimg attributes carry the display name and avatar for the sender;
			// the empty-string concatenations store "null" instead of a null value.
			message.setAttribute("from",nickName+"");
			message.setAttribute("fheadimg",avatarURL+"");

			message.setAttribute("theadimg", UserManager.getInstance().getFaceUrl()+"");
			message.setAttribute("to",UserManager.getInstance().getUserName()+"");

			message.setAttribute("followed",1);

			message.setTo(UserManager.getInstance().getUid()+"");
			message.setMsgTime(System.currentTimeMillis());//时间
		} catch (Exception e) {
			e.printStackTrace();
			message = null;
		}
		return message;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The isConflict key is only written when conflict is true.
		if (conflict) {
			outState.putBoolean("isConflict", true);
		}
	}

	private void initViews() {
		try {
			//下拉刷新
			swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
					android.R.color.holo_green_light,
					android.R.color.holo_orange_light,
					android.R.color.holo_red_light);
			swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// Refresh runs one second after the pull, and the spinner stops right after
					// the reload.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							refresh();
							swiperefreshlayout.setRefreshing(false);
						}
					}, 1000);
				}
			});

			// Registration lets onEventMainThread receive LoginOutEvent; onDestroy unregisters it
			// together with the connection listener.
			MyApplication.getBus().register(this);
			recyclerView.setHasFixedSize(true);

			layoutManager = new LinearLayoutManager(getActivity(),
					LinearLayoutManager.VERTICAL, false);
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setNestedScrollingEnabled(false);
			recyclerView.setItemAnimator(new DefaultItemAnimator());

			if (UserManager.getInstance().isLogin()) {//已登录
				conversations.addAll(loadConversations());
				swiperefreshlayout.setVisibility(View.VISIBLE);
			} else {//未登录
				// When logged out, the list is hidden and firstLoad is cleared, so a later
				// onResume may schedule the system-entry scan.
				swiperefreshlayout.setVisibility(View.GONE);
				firstLoad = false;
			}
			adapter = new ConversationAdapter(context, conversations);
			recyclerView.setAdapter(adapter);

			EMChatManager.getInstance().addConnectionListener(connectionListener);
			registerForContextMenu(recyclerView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		// While a connection conflict is recorded, unhiding the fragment does not reload the list.
		if (!hidden && !conflict) {
			refresh();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.logDebug(getClass().getSimpleName(),"onResume");
		if(!hidden){
			refresh();
			if (!firstLoad){
				LogUtil.logDebug("sendEmptyHXMessage","onResume");
				// Example: with 2 rows the scan is scheduled one second later; with 3 or more rows
				// no system entries are checked on this resume.
				if(adapter.getItemCount()<=2)
					handler.sendEmptyMessageDelayed(1000,1000);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MyApplication.getBus().unregister(this);
		EMChatManager.getInstance().removeConnectionListener(connectionListener);
	}

	/**
	 * 判断是否有消息
	 */
	public boolean hasAdminMessage() {
		EMConversation conversation;

		// An admin_uid of 0 means the base settings give no admin, so the string resource id is
		// used.
		int hxadmin = MyApplication.getInstance().getBaseSettingEntity().getAdmin_uid();

		String hxid = "";
		if (hxadmin == 0) {
			hxid = DensityUtil.getString(R.string.hxadmin_uid);
		} else {
			hxid = "" + hxadmin;
		}

		conversation = EMChatManager.getInstance().getConversationByType(hxid,EMConversation.EMConversationType.Chat);

		int msgCount = 0;
		List<EMMessage> msgs = conversation.getAllMessages();

		if (msgs != null) {
			msgCount = msgs.size();
		}

		// Messages already in memory answer the question without touching the database.
		if (msgCount > 0) {
			return true;
		}

		// 如果聊天记录为0 或者本身消息就小于需要获取的聊天数量 那么就不需要去加载
		if (msgCount < conversation.getAllMsgCount() && msgCount < 10) {
			String messageId = null;
			if (msgs != null && msgs.size() > 0) {
				messageId = msgs.get(0).getMsgId();
			}
			conversation.loadMoreMsgFromDB(messageId, 10);
		}

		// The result comes from getAllMsgCount, so it is true whenever the database holds any
		// message for this conversation, whether or not paging happened.
		msgCount = conversation.getAllMsgCount();
		return msgCount > 0;
	}

	protected List<EMConversation> loadConversations() {
		// 获取所有会话，包括陌生人
		Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
		// 过滤掉messages size为0的conversation
		List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
		// Iteration is synchronized on the Hashtable so other threads using the same table cannot
		// change it while its values are walked. Only conversations with messages are kept, each
		// paired with its last message time.
		synchronized (conversations) {
			for (EMConversation conversation : conversations.values()) {
				if (conversation.getAllMessages().size() != 0) {
					sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
				}
			}
		}
		try {
			sortConversations(sortList);
		} catch (Exception e) {
			e.printStackTrace();
		}

		List<EMConversation> list = new ArrayList<EMConversation>();
		String hxid = "" + UserManager.getInstance().getUid();

		for (Pair<Long, EMConversation> sortItem : sortList) {
			list.add(sortItem.second);
		}
		// This runs on every load, so adapter must already exist. During initViews it is still
		// null, and the exception is caught there.
		adapter.setNearbyVisible(false);

		return list;
	}


	private void sortConversations(List<Pair<Long, EMConversation>> conversationList) {
		// 按最后一条消息的时间倒序
		Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
			@Override
			public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

				// Compares unboxed longs; comparing the boxed Long objects directly would test
				// references. Example: times 100 and 200 give 1 for (100, 200), so 200 sorts
				// first.
				if (con1.first.longValue() == con2.first.longValue()) {
					return 0;
				} else if (con2.first > con1.first) {
					return 1;
				} else {
					return -1;
				}
			}
		});
	}


	/************************************************************************/
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 0 and 1 come from the connection listener; 1000 starts the scan, which leads to 1001
			// for the import; 1234 sends the admin greeting.
			switch (msg.what) {
				case 0:
					showDisconnected();
					break;
				case 1:
					hideError();
					break;
				case 1000:
					loadConversationFlags();
					break;
				case 1001:
					importFakeMessages();
					break;
				case 1234:
					sendAdminMessage();
					break;
				default:
					break;
			}
		}
	};
	/*******************************************************/
	protected boolean conflict;

	protected EMConnectionListener connectionListener = new EMConnectionListener() {
		@Override
		public void onDisconnected(int error) {
			// These two errors only record the conflict and show no error bar; every other error
			// posts 0 to display it.
			if (error == EMError.USER_REMOVED || error == EMError.CONNECTION_CONFLICT) {
				conflict = true;
				LogUtil.logDebug("onDisconnected","error == EMError.USER_REMOVED || error == EMError.CONNECTION_CONFLICT");
			} else {
				handler.sendEmptyMessage(0);
				LogUtil.logDebug("sendEmptyHXMessage","onDisconnected");
			}
		}

		@Override
		public void onConnected() {
			// After every reconnect, hideError reloads the list and re-runs the system-entry scan.
			handler.sendEmptyMessage(1);//现在处理消息列表
			LogUtil.logDebug("sendEmptyHXMessage","onConnected");
		}
	};

	/**
	 * 显示断开连接或者网络
	 */
	protected void showDisconnected() {
		try{
			LogUtil.logDebug("onConnectionDisconnected", "执行了onConnectionDisconnected");
			if (UserManager.getInstance().isLogin()) {
				// When logged in, the error text depends on whether any network is available; when
				// logged out, the list is hidden instead.
				if (NetUtils.hasNetwork(getActivity())) {
					tv_connect_errormsg.setText("连接不到聊天服务器,正在重连...请稍候");
				} else {
					tv_connect_errormsg.setText("世界上最遥远的距离就是没网，检查设置...");
				}
				errorItemContainer.setVisibility(View.VISIBLE);
			} else {
				if(swiperefreshlayout!=null) swiperefreshlayout.setVisibility(View.GONE);
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * 隐藏错误
	 */
	protected void hideError() {
		try {
			errorItemContainer.setVisibility(View.GONE);
			swiperefreshlayout.setVisibility(View.VISIBLE);

			refresh();// 刷新界面
			handler.sendEmptyMessage(1000);
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	/***********************************************************************/

	/**
	 * onResume时刷新
	 */
	public void refresh() {
		try {
			// A logged-out refresh leaves the list untouched; clearing on logout is done by
			// onEventMainThread.
			if (UserManager.getInstance().isLogin()) {//已登录
				LogUtil.logDebug("ChatAllHistoryFragment", "执行了refresh");
				conversations.clear();
				conversations.addAll(loadConversations());
				if (adapter != null) {
					adapter.updateConversations(conversations);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void sendAdminMessage() {
		//如果登录后，发现和admin未聊过天，就发送一条消息
		//否则不发
		if (UserManager.getInstance().getUid() != MyApplication.getInstance()
				.getBaseSettingEntity().getAdmin_uid()) {
			if (adminRequest == null) {
				adminRequest = new UserApi<>();
			}
			String str = DensityUtil.getString(R.string.hxadmin_message);

			// Each occurrence of that literal in the message resource is replaced with this app's
			// name.
			str = str.replace("示例论坛",getResources().getString(R.string.app_name));

			// The admin uid, name and image resources are the sender, and the current user's uid,
			// avatar and name are the recipient.
			adminRequest.sendMessage(DensityUtil.getString(R.string.hxadmin_uid)+"",
					DensityUtil.getString(R.string.hxadmin_name)+"",
					DensityUtil.getString(R.string.hxadmin_image)+"",
					UserManager.getInstance().getUid() + "",
					UserManager.getInstance().getFaceUrl() + "",
					UserManager.getInstance().getUserName() + "",
					str, new ResultCallback2<String>() {
						@Override
						public void onSuccess(String response) {
							handleSuccess(response);
						}

						public void handleSuccess(String response) {
							super.onSuccess(response);
						}
					});
		}
	}

	public void onEventMainThread(LoginOutEvent event) {
		LogUtil.logDebug("onEventMainThread","收到了LoginOutEvent");
		String defaultFaceUri = "res://" + getActivity().getPackageName() + "/" + R.drawable.ic_launcher_new;
		// Clears the shared list and pushes the empty list to the adapter so no conversations
		// remain visible.
		conversations.clear();
		adapter.updateConversations(conversations);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onStop() {
		super.onStop();
		LogUtil.logDebug("onStop","onStop");
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.logDebug("onPause","onPause");
	}


	public void scrollToTop() {
		if (recyclerView != null) {

			// Jumping to row 20 first keeps the smooth scroll short when the list is far down; for
			// example, from row 50 it only animates across 20 rows.
			if (layoutManager.findFirstVisibleItemPosition() > 20) {
				recyclerView.scrollToPosition(20);
			}

			recyclerView.smoothScrollToPosition(0);

			if (swiperefreshlayout != null) {
				// If a refresh is already showing, this skips a second delayed reload; otherwise
				// the spinner shows for one second before the list reloads.
				if(!swiperefreshlayout.isRefreshing()){
					swiperefreshlayout.setRefreshing(true);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							refresh();
							swiperefreshlayout.setRefreshing(false);
						}
					}, 1000);
				}
			}


		}
	}

}
