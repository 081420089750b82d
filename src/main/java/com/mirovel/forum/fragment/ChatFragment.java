/*
 * Shows a two-tab chat screen: two tab labels over a ViewPager whose pages come from
 * ChatPagerAdapter, a top avatar, and a login overlay (ll_nologin) shown while no user is logged
 * in. initView registers with the app bus, wires the clicks and builds the pager; onResume
 * refreshes the avatar and overlay; onDestroyView unregisters. Tab labels and pager stay in step
 * both ways: tab clicks move the pager, and page changes restyle the labels through selectTab. The
 * public refresh and popup methods forward to the adapter, so they depend on initView having run
 * first.
 */
package com.mirovel.forum.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mirovel.forum.MainTabActivity;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.Setting.SettingEMChatActivity;
import com.mirovel.forum.base.BaseFragment;
import com.mirovel.forum.event.Counter;
import com.mirovel.forum.event.Share;
import com.mirovel.forum.fragment.chat.conversation.ChatPagerAdapter;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;

public class ChatFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.tv_tab_message)
    TextView tvTabMessage;
    @BindView(R.id.tv_tab_contacts)
    TextView tvTabContacts;
    @BindView(R.id.tool_bar)
    Toolbar tool_bar;
    @BindView(R.id.ll_nologin)
    LinearLayout ll_nologin;
    @BindView(R.id.btn_gologin)
    Button btn_gologin;
    @BindView(R.id.sdv_icon)
    SimpleDraweeView sdv_icon;

    @BindView(R.id.imv_chat_setting)
    ImageView imvChatSetting;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    ChatPagerAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    protected void initView() {
        // Paired with unregister in onDestroyView, so the event handlers below, which touch
        // ll_nologin, only run while the bound views exist.
        MyApplication.getBus().register(this);
        // Drops the toolbar's default start and end insets so its content can reach both edges.
        tool_bar.setContentInsetsAbsolute(0, 0);

        btn_gologin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        });
        // Sets the overlay once here; refreshIcon and the two event handlers update it later as
        // login state changes.
        if (UserManager.getInstance().isLogin()) {
            ll_nologin.setVisibility(View.GONE);
        } else {
            ll_nologin.setVisibility(View.VISIBLE);
        }
        // Casts the host activity to MainTabActivity, so this fragment must sit inside that
        // activity or the click throws ClassCastException.
        sdv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainTabActivity) getActivity()).showshawdon();
            }
        });
        tvTabContacts.setOnClickListener(this);
        tvTabMessage.setOnClickListener(this);

        // Creates the adapter that refreshChats, dismissPopup, isPopupShowing and
        // refreshCurrentPage all use afterwards.
        initViewPager();

        // 拦截点击，避免未登录遮罩下的内容被点到
        ll_nologin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        imvChatSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked at click time, so a user who has logged out is sent to
                // LoginActivity instead of the chat settings.
                Intent intent = UserManager.getInstance().isLogin() ? new Intent(mContext, SettingEMChatActivity.class) : new Intent(mContext, LoginActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initViewPager() {
        // Uses the child fragment manager, so the pager's page fragments belong to this fragment
        // rather than to the activity.
        adapter = new ChatPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // The listener is added after this call, so moving to page 0 here does not run selectTab.
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab styling in step whenever the page changes, whether by swipe or by
                // setCurrentItem.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void refreshIcon() {
        if (UserManager.getInstance().isLogin()) {
            if (sdv_icon == null) {
                LogUtil.logDebug("ChatFragment_setIcon", "setIcon is null");
                
            } else {
                LogUtil.logDebug("ChatFragment_setIcon", "setIcon not null");
                try {
                    // Appending "" turns a null face URL into the text "null" rather than passing
                    // null to Uri.parse; any exception from loading is only printed.
                    ImageUtil.setImageUri(sdv_icon, Uri.parse(UserManager.getInstance().getFaceUrl() + ""));
                    // Clears the tint the logged-out branch puts on the default icon, so the
                    // user's own picture shows in its real colours.
                    sdv_icon.setColorFilter(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Hides the overlay here; the logged-out branch below shows it again.
            if (ll_nologin != null) {
                ll_nologin.setVisibility(View.GONE);
            }
        } else {
            try {
                if (sdv_icon != null) {
                    String imageUri = "res://" + getActivity().getPackageName() + "/" + R.mipmap.icon_top_default;
                    ImageUtil.setImageUri(sdv_icon, Uri.parse(imageUri));
                    sdv_icon.setColorFilter(ContextCompat.getColor(mContext, R.color.color_top_icon_tint));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (ll_nologin != null) {
                ll_nologin.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so logging in or out on another screen shows up when the user
        // comes back.
        refreshIcon();
    }

    @Override
    public void onDestroyView() {
        MyApplication.getBus().unregister(this);
        super.onDestroyView();
    }

    private void selectTab(int position) {
        // Only 0 and 1 are handled; any other position leaves both tabs as they were.
        switch (position) {
            case 0:
                tvTabMessage.setBackgroundResource(R.drawable.corner_chat_tab_chat_select);
                tvTabContacts.setBackgroundResource(R.drawable.corner_chat_tab_contacts_unselect);
                tvTabMessage.setTextColor(getResources().getColor(R.color.color_top));
                tvTabContacts.setTextColor(getResources().getColor(R.color.color_top_title));
                break;
            case 1:
                tvTabMessage.setBackgroundResource(R.drawable.corner_chat_tab_chat_unselect);
                tvTabContacts.setBackgroundResource(R.drawable.corner_chat_tab_contacts_select);
                tvTabMessage.setTextColor(getResources().getColor(R.color.color_top_title));
                tvTabContacts.setTextColor(getResources().getColor(R.color.color_top));
                break;
        }
    }

    /**
     * Does nothing before initView has created the adapter.
     */
    public void refreshChats(){
        if(adapter!=null){
            adapter.refreshHistory();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_message:
                selectTab(0);
                // selectTab runs here and again through onPageSelected when the page actually
                // changes; both calls set the same styles, so the repeat is harmless.
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_tab_contacts:
                selectTab(1);
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    /**
     * Unlike refreshChats, this has no null check, so it requires initView to have run first.
     */
    public void dismissPopup(){
        adapter.refreshContacts();
    }

    public boolean isPopupShowing(){
         // Returns false before initView has built the adapter, instead of failing as dismissPopup
         // would.
         return adapter != null? adapter.hasContactUpdates():false;
    }


    public void onEventMainThread(Counter event) {
        // Both event handlers only re-check login state and set the overlay; the event objects
        // themselves are not read.
        if (UserManager.getInstance().isLogin()) {
            ll_nologin.setVisibility(View.GONE);
        } else {
            ll_nologin.setVisibility(View.VISIBLE);
        }
    }

    public void onEventMainThread(Share event) {
        if (UserManager.getInstance().isLogin()) {
            ll_nologin.setVisibility(View.GONE);
        } else {
            ll_nologin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requires adapter and viewPager to be set up, meaning initView has already run.
     */
    public void refreshCurrentPage(){
        adapter.refreshTab(viewPager.getCurrentItem());
    }
}
