/*
 * Shows and edits the user's privacy choices: who may see their user list, how far back it
 * reaches, and a three-way friend option. On start it fetches the current values through
 * statusRequest and paints checkmarks. Each tap in onClick sends one new value through
 * settingRequest. Only a successful reply moves the checkmark and updates whoVisible or timeRange,
 * so a failed save leaves the previous checkmark in place. The show methods and setCheckedDrawable
 * are the only code that changes checkmarks.
 */
package com.mirovel.forum.activity.My;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.api.UserApi3;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.entity.SettingPrivacyEntity;
import com.mirovel.forum.entity.my.PrivateStatusEntity;
import com.squareup.okhttp.Request;

/**
 * @description 隐私设置
 */

public class SetPrivateInfoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.tv_black_list)
    TextView tvBlackList;
    @BindView(R.id.tv_all_user)
    TextView tvAllUser;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_follow_fans)
    TextView tvFollowFans;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_self)
    TextView tvSelf;
    @BindView(R.id.tv_ten_day)
    TextView tvTenDay;
    @BindView(R.id.tv_one_month)
    TextView tvOneMonth;
    @BindView(R.id.tv_half_year)
    TextView tvHalfYear;
    @BindView(R.id.tv_time_all)
    TextView tvTimeAll;
    /**
     * The three friend rows send codes 0, 1 and 2 to saveFriendPrivacy, and the imvCheck images
     * below mark whichever code was last loaded or confirmed.
     */
    @BindView(R.id.rl_friend_open)
    RelativeLayout rlFriendOpen;
    @BindView(R.id.rl_friend_only)
    RelativeLayout rlFriendOnly;
    @BindView(R.id.rl_friend_private)
    RelativeLayout rlFriendPrivate;
    @BindView(R.id.imv_check_open)
    ImageView imvCheckOpen;
    @BindView(R.id.imv_check_friend)
    ImageView imvCheckFriend;
    @BindView(R.id.imv_check_private)
    ImageView imvCheckPrivate;
    /**
     * Made visible when the loaded join status is 1 or 2 and hidden when it is 0; any other status
     * leaves its visibility as the layout set it.
     */
    @BindView(R.id.ll_friend)
    LinearLayout llFriend;

    /**
     * Shared by both save paths: each shows it in onBefore and dismisses it in onAfter. The status
     * load does not use it and relies on loadingView instead.
     */
    private ProgressDialog progressDialog;

    private int whoVisible;//谁可以看（0全部，1登录，2关注粉丝，3关注，4自己）
    /**
     * Both fields are assigned only from a loaded status or a confirmed save, never on the tap
     * itself.
     */
    private int timeRange;//时间范围（0全部，1半年，2一月，3十天）

    /**
     * One request object per reply type; settingRequest serves both setPrivacy and setMeetPrivacy.
     */
    private UserApi3<SettingPrivacyEntity> settingRequest;
    private UserApi3<PrivateStatusEntity> statusRequest;

    @Override
    protected void initWindow() {}

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The layout must be inflated before ButterKnife.bind, or the bound ids would not be
        // found.
        setContentView(R.layout.activity_set_private_info);
        setSlidrCanBack();
        ButterKnife.bind(this);
        // Removes the toolbar's default start and end insets so its content sits flush at both
        // edges.
        toolbar.setContentInsetsAbsolute(0, 0);

        settingRequest = new UserApi3<>();
        statusRequest = new UserApi3<>();

        // Built once and reused for every save; show is only called when a request starts.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("设置中...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // Must run after ButterKnife.bind, because the status callback writes to the bound views.
        loadPrivacyStatus();
        // The retry listener registered here calls loadPrivacyStatus again, so the same load path
        // serves first load and retry.
        bindClickListeners();
    }

    // 获取自己的隐私设置状态
    private void loadPrivacyStatus() {

        // Puts the page into its loading state before the request. On a retry this replaces the
        // failed state.
        if (loadingView != null) {
            loadingView.showLoading(false);
        }

        statusRequest.loadPrivacy(new ResultCallback2<PrivateStatusEntity>() {
            @Override
            public void onSuccess(PrivateStatusEntity result) {
                handleStatus(result);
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
            public void onError(Request request, Exception e, int messageId) {
                // A transport failure switches loadingView to its failed state, whose click
                // listener retries the load.
                loadingView.showFailed(false, messageId);
            }

            private void handleStatus(PrivateStatusEntity result) {
                super.onSuccess(result);
                // ret 0 means success. Any other ret is passed to showFailed as the message id, so
                // the page shows the same retry state as for a network error.
                if (result.getRet() == 0){//请求成功
                    loadingView.dismissLoadingView();
                    // Each value is painted first and then cached. Codes outside the known range
                    // fall to the default branch, which clears every checkmark in that group.
                    showWhoVisible(result.getData().getUser_list_who());
                    whoVisible = result.getData().getUser_list_who();
                    showTimeRange(result.getData().getUser_list_how_long());
                    timeRange = result.getData().getUser_list_how_long();
                    // For example, join status 2 with privacy_status 1 shows the friend section
                    // with only imvCheckFriend visible.
                    if (result.getData().getJoin_status_me() == 1 || result.getData().getJoin_status_me() == 2) {
                        llFriend.setVisibility(View.VISIBLE);
                        showFriendPrivacy(result.getData().getPrivacy_status());
                    } else if (result.getData().getJoin_status_me() == 0) {
                        llFriend.setVisibility(View.GONE);
                    }
                }
                else {
                    loadingView.showFailed(false, result.getRet());
                }
            }
        });
    }

    // 保存设置
    private void savePrivacySetting(final int type, final int value) {

        // type 0 selects the who-can-see setting and type 1 the time range; value is the code
        // listed in the field comments. Both parameters are final so the callback can apply them
        // once the reply arrives.
        settingRequest.setPrivacy(type, value, new ResultCallback2<SettingPrivacyEntity>() {
            @Override
            public void onSuccess(SettingPrivacyEntity result) {
                handleSettingResult(result);
            }

            @Override
            public void onBefore(Request request) {
                // The spinner appears before the request goes out and is removed in onAfter.
                progressDialog.show();
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                progressDialog.dismiss();
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int messageId) {
                // A transport error only shows a toast; the cached field and the checkmarks keep
                // the previous choice.
                Toast.makeText(context, "设置失败", Toast.LENGTH_SHORT).show();
            }

            private void handleSettingResult(SettingPrivacyEntity result) {
                super.onSuccess(result);
                // When ret is not 0, ResultCallback2 shows the server's text and the checkmarks
                // stay on the previous choice.
                if (result.getRet() == 0) {
                    // A reply can carry ret 0 and still report is_success false. That case shows
                    // the failure toast and changes nothing.
                    if (result.getData().isIs_success()) {
                        Toast.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();
                        // The field and the checkmarks change only after confirmation. For
                        // example, tapping one month sends (1, 2), then sets timeRange to 2 and
                        // checks tvOneMonth alone.
                        if (type == 0) {
                            whoVisible = value;
                            showWhoVisible(whoVisible);
                        } else if(type == 1){
                            timeRange = value;
                            showTimeRange(timeRange);
                        }
                    }
                    else {
                        Toast.makeText(context, "设置失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    // 保存更多隐私设置
    private void saveFriendPrivacy(final int privacyType) {

        // Friend privacy goes through its own endpoint and takes one code, 0, 1 or 2, matching the
        // three cases in showFriendPrivacy.
        settingRequest.setMeetPrivacy(privacyType, new ResultCallback2<SettingPrivacyEntity>() {
            @Override
            public void onSuccess(SettingPrivacyEntity result) {
                handleSettingResult(result);
            }

            @Override
            public void onBefore(Request request) {
                progressDialog.show();
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                progressDialog.dismiss();
                super.onAfter();
            }

            private void handleSettingResult(SettingPrivacyEntity result) {
                super.onSuccess(result);
                // This path checks only ret, not is_success, and has no cached field: the
                // checkmark moves straight to privacyType.
                if (result.getRet() == 0) {
                    Toast.makeText(SetPrivateInfoActivity.this, "设置成功", Toast.LENGTH_LONG).show();
                    showFriendPrivacy(privacyType);
                }
            }
        });
    }

    // 点击
    private void bindClickListeners() {
        // The activity itself handles every tap, and onClick routes each one by view id.
        btnBack.setOnClickListener(this);
        tvBlackList.setOnClickListener(this);
        tvAllUser.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvFollowFans.setOnClickListener(this);
        tvFollow.setOnClickListener(this);
        tvSelf.setOnClickListener(this);
        tvTenDay.setOnClickListener(this);
        tvOneMonth.setOnClickListener(this);
        tvHalfYear.setOnClickListener(this);
        tvTimeAll.setOnClickListener(this);
        rlFriendOpen.setOnClickListener(this);
        rlFriendOnly.setOnClickListener(this);
        rlFriendPrivate.setOnClickListener(this);
        // Tapping the failed state reruns the status load, which repaints all three groups from
        // the server.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPrivacyStatus();
            }
        });

    }

    @Override
    public void onClick(View v) {

        // Who-can-see rows send type 0 with codes 0 to 4. Time rows send type 1, with ten days as
        // 3 down to all time as 0.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_black_list:
                // The black list opens a separate screen and sends no request.
                startActivity(new Intent(SetPrivateInfoActivity.this, BlackListActivity.class));
                break;
            case R.id.tv_all_user:
                savePrivacySetting(0, 0);
                break;
            case R.id.tv_login:
                savePrivacySetting(0, 1);
                break;
            case R.id.tv_follow_fans:
                savePrivacySetting(0, 2);
                break;
            case R.id.tv_follow:
                savePrivacySetting(0, 3);
                break;
            case R.id.tv_self:
                savePrivacySetting(0, 4);
                break;
            case R.id.tv_ten_day:
                savePrivacySetting(1, 3);
                break;
            case R.id.tv_one_month:
                savePrivacySetting(1, 2);
                break;
            case R.id.tv_half_year:
                savePrivacySetting(1, 1);
                break;
            case R.id.tv_time_all:
                savePrivacySetting(1, 0);
                break;
            case R.id.rl_friend_open:
                saveFriendPrivacy(0);
                break;
            case R.id.rl_friend_only:
                saveFriendPrivacy(1);
                break;
            case R.id.rl_friend_private:
                saveFriendPrivacy(2);
                break;
        }
    }

    // 设置选中
    private void showWhoVisible(int whoVisible) {

        // Codes 0 to 4 each give the checkmark to exactly one of the five rows. Any other code
        // clears all five.
        switch (whoVisible) {
            case 0:
                setCheckedDrawable(tvAllUser, true);
                setCheckedDrawable(tvLogin, false);
                setCheckedDrawable(tvFollowFans, false);
                setCheckedDrawable(tvFollow, false);
                setCheckedDrawable(tvSelf, false);
                break;
            case 1:
                setCheckedDrawable(tvAllUser, false);
                setCheckedDrawable(tvLogin, true);
                setCheckedDrawable(tvFollowFans, false);
                setCheckedDrawable(tvFollow, false);
                setCheckedDrawable(tvSelf, false);
                break;
            case 2:
                setCheckedDrawable(tvAllUser, false);
                setCheckedDrawable(tvLogin, false);
                setCheckedDrawable(tvFollowFans, true);
                setCheckedDrawable(tvFollow, false);
                setCheckedDrawable(tvSelf, false);
                break;
            case 3:
                setCheckedDrawable(tvAllUser, false);
                setCheckedDrawable(tvLogin, false);
                setCheckedDrawable(tvFollowFans, false);
                setCheckedDrawable(tvFollow, true);
                setCheckedDrawable(tvSelf, false);
                break;
            case 4:
                setCheckedDrawable(tvAllUser, false);
                setCheckedDrawable(tvLogin, false);
                setCheckedDrawable(tvFollowFans, false);
                setCheckedDrawable(tvFollow, false);
                setCheckedDrawable(tvSelf, true);
                break;
            default:
                setCheckedDrawable(tvAllUser, false);
                setCheckedDrawable(tvLogin, false);
                setCheckedDrawable(tvFollowFans, false);
                setCheckedDrawable(tvFollow, false);
                setCheckedDrawable(tvSelf, false);
                break;
        }
    }

    private void showTimeRange(int timeRange) {

        // The codes run opposite to the view order: code 3 checks tvTenDay and code 0 checks
        // tvTimeAll.
        switch (timeRange) {
            case 0:
                setCheckedDrawable(tvTenDay, false);
                setCheckedDrawable(tvOneMonth, false);
                setCheckedDrawable(tvHalfYear, false);
                setCheckedDrawable(tvTimeAll, true);
                break;
            case 1:
                setCheckedDrawable(tvTenDay, false);
                setCheckedDrawable(tvOneMonth, false);
                setCheckedDrawable(tvHalfYear, true);
                setCheckedDrawable(tvTimeAll, false);
                break;
            case 2:
                setCheckedDrawable(tvTenDay, false);
                setCheckedDrawable(tvOneMonth, true);
                setCheckedDrawable(tvHalfYear, false);
                setCheckedDrawable(tvTimeAll, false);
                break;
            case 3:
                setCheckedDrawable(tvTenDay, true);
                setCheckedDrawable(tvOneMonth, false);
                setCheckedDrawable(tvHalfYear, false);
                setCheckedDrawable(tvTimeAll, false);
                break;
            default:
                setCheckedDrawable(tvTenDay, false);
                setCheckedDrawable(tvOneMonth, false);
                setCheckedDrawable(tvHalfYear, false);
                setCheckedDrawable(tvTimeAll, false);
                break;
        }
    }

    // 显示好友隐私选中状态
    private void showFriendPrivacy(int privacyType) {

        // Only one of the three check images is visible for codes 0 to 2. Any other code hides all
        // three.
        switch (privacyType) {
            case 0:
                imvCheckOpen.setVisibility(View.VISIBLE);
                imvCheckFriend.setVisibility(View.GONE);
                imvCheckPrivate.setVisibility(View.GONE);
                break;
            case 1:
                imvCheckOpen.setVisibility(View.GONE);
                imvCheckFriend.setVisibility(View.VISIBLE);
                imvCheckPrivate.setVisibility(View.GONE);
                break;
            case 2:
                imvCheckOpen.setVisibility(View.GONE);
                imvCheckFriend.setVisibility(View.GONE);
                imvCheckPrivate.setVisibility(View.VISIBLE);
                break;
            default:
                imvCheckOpen.setVisibility(View.GONE);
                imvCheckFriend.setVisibility(View.GONE);
                imvCheckPrivate.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Puts the check icon at the right end of the text or removes it. setBounds is required
     * because setCompoundDrawables, unlike its WithIntrinsicBounds variant, does not size the
     * drawable itself. A fresh drawable is fetched on each checked call.
     */
    private void setCheckedDrawable(TextView textView, boolean check) {

        if (check) {
            Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.icon_private_check);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back only closes the screen; every choice is already sent the moment it is tapped.
        finish();
    }
}
