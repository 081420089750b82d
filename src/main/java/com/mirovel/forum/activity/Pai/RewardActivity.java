/*
 * Runs a screen for sending a reward to a post or user, either in gold or in cash. initViews reads
 * a serialized RewardDataEntity from the intent, sets up the tabs and the five step labels for
 * whichever modes are open, and then wires the listeners. The amount comes either from a chosen
 * step button (selectedIndex) or from the typed text in etGoldNum. The listeners keep these two
 * sources exclusive, and refreshButtonState enables the reward button only while getRewardAmount
 * is positive. submitReward sends the request through RewardApi, posts ReplyState events on the
 * application bus, and in cash mode opens PayActivity.
 */
package com.mirovel.forum.activity.Pai;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.RewardApi;
import com.mirovel.forum.activity.My.wallet.PayActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.pai.ReplyState;
import com.mirovel.forum.entity.UserDataEntity;
import com.mirovel.forum.entity.gold.ResultGoldLevelEntity;
import com.mirovel.forum.entity.pai.PaiDetailsEntity;
import com.mirovel.forum.entity.reward.RewardDataEntity;
import com.mirovel.forum.entity.reward.RewardResultEntity;
import com.mirovel.forum.util.IndicatorUtils;
import com.mirovel.forum.util.StatusBarUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.ImageUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * The tab callbacks only matter when both modes are open: tab 0 is cash and tab 1 is gold,
 * matching the order in which applyRewardMode adds them.
 */
public class RewardActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {


    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.imv_finish)
    ImageView imvFinish;
    @BindView(R.id.btn_finish)
    RelativeLayout btnFinish;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.sdv_user_head)
    SimpleDraweeView sdvUserHead;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_reward_publish)
    TextView tvRewardPublish;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.et_gold_num)
    EditText etGoldNum;
    @BindView(R.id.ll_et_gold_num)
    LinearLayout llEtGoldNum;
    @BindView(R.id.et_reward_des)
    EditText etRewardDes;
    @BindView(R.id.btn_reward)
    Button btnReward;

    /**
     * The three lists are parallel, one entry per step, so index i in each list refers to the same
     * step; selectedIndex indexes all three at once.
     */
    @BindViews({R.id.ll_gold_num_0, R.id.ll_gold_num_1, R.id.ll_gold_num_2, R.id.ll_gold_num_3, R.id.ll_gold_num_4})
    List<LinearLayout> llGoldNums;
    @BindViews({R.id.tv_gold_num_0, R.id.tv_gold_num_1, R.id.tv_gold_num_2, R.id.tv_gold_num_3, R.id.tv_gold_num_4})
    List<TextView> tvSteps;
    @BindViews({R.id.tv_gold_cash_name_0, R.id.tv_gold_cash_name_1, R.id.tv_gold_cash_name_2, R.id.tv_gold_cash_name_3, R.id.tv_gold_cash_name_4})
    List<TextView> tvGoldCashNames;

    /**
     * rewardType holds TYPE_FORUM in gold mode and TYPE_PAI in cash mode; it is the first argument
     * of sendReward and decides which step array getRewardAmount reads.
     */
    public static final int TYPE_FORUM = 1;//大论坛(圈子)
    public static final int TYPE_PAI = 2;//排
    public static final int TYPE_LINK = 3;//纯链接
    /**
     * Intent extra key; the caller must put a Serializable RewardDataEntity under it, since
     * readIntentData casts and dereferences it without a null check.
     */
    public static final String DATA = "data";
    private int rewardType;
    /**
     * 传过来的数据
     */
    private float[] goldSteps, cashSteps;//金币模式、现金模式的档位
    private int targetTid;
    private int targetType;
    private String targetLink;
    private int targetSource;
    private int toUid;
    private String desc;
    private String faceUrl;
    private String userName;
    /**
     * Shown as the hint of the message field; on submit it is replaced by the typed message if one
     * is present, and it is sent as the reward text.
     */
    private String defaultReply;//默认评论信息
    /**
     * Both flags are overwritten by readIntentData before use.
     */
    private boolean openGold = true;
    private boolean openCash = false;
    //其他的
    private int selectedIndex = -1;
    private RewardApi<RewardResultEntity> rewardRequest;
    /**
     * Read by the text watcher on etGoldNum; with 2, "3.14" is accepted and a third decimal is cut
     * off.
     */
    private int decimalDigits = 2;//输入的最大小数位数


    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Binding must come first because every later step touches bound views, and readIntentData
        // must run before applyRewardMode, which reads its fields.
        setContentView(R.layout.activity_reward);
        ButterKnife.bind(this);
        setSlidrCanBack();
        rewardRequest = new RewardApi<>();
        readIntentData();
        applyRewardMode();
        bindListeners();
    }

    private void readIntentData() {//取出传递过来的数据
        // A missing extra gives null here and a NullPointerException on the next line.
        RewardDataEntity rewardDataEntityIntent = (RewardDataEntity) getIntent().getSerializableExtra(DATA);
        goldSteps = rewardDataEntityIntent.getGoldStep();
        cashSteps = rewardDataEntityIntent.getCashStep();
        targetTid = rewardDataEntityIntent.getTargetTid();
        targetType = rewardDataEntityIntent.getTargetType();
        targetLink = rewardDataEntityIntent.getTargetLink();
        targetSource = rewardDataEntityIntent.getTargetSource();
        toUid = rewardDataEntityIntent.getToUid();
        desc = rewardDataEntityIntent.getDesc();
        faceUrl = rewardDataEntityIntent.getFaceUrl();
        userName = rewardDataEntityIntent.getUserName();
        defaultReply = rewardDataEntityIntent.getDefaultReply();
        openGold = rewardDataEntityIntent.isOpenGold();
        openCash = rewardDataEntityIntent.isOpenCash();

    }

    private void applyRewardMode() {
        if (!StringUtils.isEmpty(faceUrl))
            ImageUtil.setImageUri(sdvUserHead, Uri.parse(faceUrl));
        tvUserName.setText(userName);
        // Concatenating with "" turns a null desc into the text "null" instead of passing null to
        // setText.
        tvRewardPublish.setText(desc + "");
        etRewardDes.requestFocus();
        etRewardDes.setHint(defaultReply + "");
        // The tabs are added before the listener is registered, so selecting the first tab does
        // not call onTabSelected; switchToCash is called directly to set up cash mode.
        if (openCash && openGold) {//两种模式都打开
            TabLayout.Tab tabCash = tabLayout.newTab();
            TabLayout.Tab tabGold = tabLayout.newTab();
            tabCash.setText("现金打赏");
            tabGold.setText(MyApplication.getInstance().getGoldLevelEntity().getGold_name() + "打赏");
            tabLayout.addTab(tabCash);
            tabLayout.addTab(tabGold);
            IndicatorUtils.setIndicator(context, tabLayout, 40, 40);
            showCashSteps();
            rewardType = RewardActivity.TYPE_PAI;
            tabLayout.addOnTabSelectedListener(this);
            switchToCash();
        } else if (openCash) {//只打开现金打赏
            showCashSteps();
            tvTitle.setText("现金打赏");
            tabLayout.setVisibility(View.GONE);
            switchToCash();
        } else {//只打开金币打赏
            showGoldSteps();
            tvTitle.setText(MyApplication.getInstance().getGoldLevelEntity().getGold_name() + "打赏");
            tabLayout.setVisibility(View.GONE);
            rewardType = RewardActivity.TYPE_FORUM;
            switchToGold();
        }
    }

    private void showGoldSteps() {//显示金币打赏的档位
        // Only the first goldSteps.length labels are rewritten; any label past that keeps its
        // previous text.
        for (int i = 0; i < goldSteps.length; i++) {
            tvSteps.get(i).setText(DensityUtil.formatAmount(goldSteps[i]));
        }
    }

    private void showCashSteps() {//显示人民币打赏的档位
        // The loop is bounded by cashSteps.length.
        for (int i = 0; i < cashSteps.length; i++) {
            tvSteps.get(i).setText(DensityUtil.formatAmount(cashSteps[i]));
        }
    }

    private void bindListeners() {
        // Each listener captures its own index, so a tap knows which step it belongs to without
        // searching the list.
        for (int i = 0; i < tvSteps.size(); i++) {//档位按钮点击
            LinearLayout ll = llGoldNums.get(i);
            ll.setOnClickListener(new StepClickListener(i, ll));
        }
        etGoldNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击输入框，如果有选择档位，则清除
                if (selectedIndex != -1) {
                    llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
                    tvSteps.get(selectedIndex).setTextColor(getResources().getColor(R.color.color_reward));
                    tvGoldCashNames.get(selectedIndex).setTextColor(getResources().getColor(R.color.color_reward));
                    selectedIndex = -1;
                }

            }
        });

        // Gaining focus moves the amount source to the typed text, so the step highlight is
        // dropped and the button state is recomputed.
        etGoldNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //点击输入框，如果有选择档位，则清除
                    if (selectedIndex != -1) {
                        llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
                        tvSteps.get(selectedIndex).setTextColor(getResources().getColor(R.color.color_reward));
                        tvGoldCashNames.get(selectedIndex).setTextColor(getResources().getColor(R.color.color_reward));
                        selectedIndex = -1;
                    }
                    refreshButtonState();
                }
            }
        });


        etGoldNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed to decimalDigits digits after the dot. If the new character
                // was typed at the end, the text is cut at the limit. Otherwise the text just
                // inserted at start is removed. Example: with "1.25", typing 9 at the end gives
                // "1.259", which is cut back to "1.25". Calling setText re-enters this watcher,
                // but the shortened text no longer exceeds the limit.
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                if (posDot == -1) return;
                // For "1.259", the length is 5 and posDot is 1, so 5 - 1 - 1 = 3 decimals, which
                // is more than 2.
                if (temp.length() - 1 - posDot > decimalDigits) {
                    if (start + count == temp.length()) {
                        etGoldNum.setText(s.subSequence(0, posDot + decimalDigits + 1));
                        etGoldNum.setSelection(etGoldNum.getText().length());
                    } else {
                        etGoldNum.setText(s.subSequence(0, start).toString() + s.subSequence(start + count, temp.length()));
                        etGoldNum.setSelection(etGoldNum.getText().length());
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear is skipped for empty text, so when StepClickListener empties the
                // field, the step it has just selected is kept.
                if (selectedIndex != -1 && !StringUtils.isEmpty(etGoldNum.getText().toString())) {
                    //输入了金额，如果有选择档位，则清除
                    llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
                    tvSteps.get(selectedIndex).setTextColor(getResources().getColor(R.color.color_reward));
                    tvGoldCashNames.get(selectedIndex).setTextColor(getResources().getColor(R.color.color_reward));
                    selectedIndex = -1;
                }
                refreshButtonState();

            }
        });
        // selectedIndex is not reset here; the focus listener on etGoldNum resets it when the
        // field gains focus.
        llEtGoldNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击输入框，如果有选择档位，则恢复档位的颜色
                if (selectedIndex != -1) {
                    llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
                    tvSteps.get(selectedIndex).setTextColor(getResources().getColor(R.color.color_reward));
                    tvGoldCashNames.get(selectedIndex).setTextColor(getResources().getColor(R.color.color_reward));
                }
                etGoldNum.requestFocus();
            }
        });
        btnReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole chain runs only when the value is not -2, because getRewardAmount has
                // already shown a toast for unparseable input; each condition calls
                // getRewardAmount again.
                if (getRewardAmount() != -2)
                if (getRewardAmount() == -1) {
                    Toast.makeText(RewardActivity.this, "亲，请选择金额", Toast.LENGTH_SHORT).show();
                } else if (getRewardAmount() == 0) {
                    Toast.makeText(RewardActivity.this, "打赏金额不能为0哦 ", Toast.LENGTH_SHORT).show();
                } else if (getRewardAmount() < 0) {
                    Toast.makeText(RewardActivity.this, "打赏金额不能小于0哦", Toast.LENGTH_SHORT).show();
                } else if (getRewardAmount() > 10000) {
                    Toast.makeText(RewardActivity.this, "土豪请手下留情，打赏金额只能小于10000哦", Toast.LENGTH_SHORT).show();
                } else {
                    // An empty message keeps the default reply passed in by the caller.
                    if (!StringUtils.isEmpty(etRewardDes.getText().toString()))
                        defaultReply = etRewardDes.getText().toString();
                    submitReward();//提交并打赏
                }
            }
        });
        llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DensityUtil.hideKeyboard(context, v);
            }
        });
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Tapping a step selects it, and tapping the selected step again deselects it.
     */
    class StepClickListener implements View.OnClickListener {
        int index;
        LinearLayout ll;

        public StepClickListener(int index, LinearLayout ll) {
            this.index = index;
            this.ll = ll;
        }

        @Override
        public void onClick(View v) {
            DensityUtil.hideKeyboard(context, v);
            // The tapped step is marked pressed before the old selection is reset. For example,
            // with step 2 selected and tapped again, step 2 is first set pressed, then set back to
            // normal, and selectedIndex becomes -1, so the step ends unhighlighted.
            ll.setBackgroundResource(R.drawable.bg_gold_reward_pressed);
            if (selectedIndex != -1) {//有选中的
                llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
            }
            if (selectedIndex != index) {
                selectedIndex = index;
            } else {//取消
                selectedIndex = -1;
            }

            // All five steps are recolored, so at most one step is ever white.
            for (int i = 0; i < tvSteps.size(); i++) {//将其他的档位还是原来的颜色
                if (i == selectedIndex) {
                    tvSteps.get(i).setTextColor(0xffffffff);//选中的是白色
                    tvGoldCashNames.get(i).setTextColor(0xffffffff);//选中的是白色
                } else {
                    tvSteps.get(i).setTextColor(getResources().getColor(R.color.color_reward));
                    tvGoldCashNames.get(i).setTextColor(getResources().getColor(R.color.color_reward));
                }
            }
            // Emptying the typed amount makes the step the amount source; the watcher sees empty
            // text and leaves selectedIndex alone.
            if (!StringUtils.isEmpty(etGoldNum.getText().toString()))
                etGoldNum.setText("");
            refreshButtonState();

        }

    }

    /**
     * selectedIndex is not touched here; onTabSelected clears it beforehand through
     * clearGoldSelection.
     */
    private void switchToCash() {//转现金打赏
        rewardType = RewardActivity.TYPE_PAI;
        // Every unit label is set, but only the first cashSteps.length labels get new values and
        // colors.
        for (TextView tvGoldCashName : tvGoldCashNames) {
            tvGoldCashName.setText("元");
        }
        showCashSteps();
        for (int i = 0; i < cashSteps.length; i++) {//将其他的档位还是原来的颜色
            tvSteps.get(i).setTextColor(getResources().getColor(R.color.color_reward));
            tvGoldCashNames.get(i).setTextColor(getResources().getColor(R.color.color_reward));
        }

    }

    /**
     * Mirrors switchToCash, using the gold name as the unit and goldSteps as the values.
     */
    private void switchToGold() {//转金币打赏
        rewardType = RewardActivity.TYPE_FORUM;
        for (TextView tvGoldCashName : tvGoldCashNames) {
            tvGoldCashName.setText(MyApplication.getInstance().getGoldLevelEntity().getGold_name());
        }
        showGoldSteps();
        for (int i = 0; i < goldSteps.length; i++) {//将其他的档位还是原来的颜色
            tvSteps.get(i).setTextColor(getResources().getColor(R.color.color_reward));
            tvGoldCashNames.get(i).setTextColor(getResources().getColor(R.color.color_reward));
        }
    }

    /**
     * 金额状态变化的时候，都需要改变按钮状态
     */
    private void refreshButtonState() {
        // Any value up to 0 disables the button, which covers -1 (nothing chosen), -2 (unparseable
        // text), 0 and negative amounts.
        if (getRewardAmount() <= 0) {
            btnReward.setBackgroundResource(R.drawable.btn_grey);
            btnReward.setEnabled(false);
        } else {
            btnReward.setBackgroundResource(R.drawable.btn_color_theme);
            btnReward.setEnabled(true);
        }
    }

    /**
     * 清除已经选择的档位金额
     */
    private void clearGoldSelection() {
        if (selectedIndex != -1) {
            llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
        }
        etGoldNum.setText("");
        selectedIndex = -1;
    }

    /**
     * 获取打赏金额：优先取输入的金额，否则取选中档位的金额；-1表示未选择，-2表示输入无法解析
     */
    private float getRewardAmount() {
        float amout;
        if (!StringUtils.isEmpty(etGoldNum.getText().toString())) {//输入了金额
            try {
                amout = Float.parseFloat(etGoldNum.getText().toString());
            } catch (Exception e) {
                amout = -2;//输入无法解析
                Toast.makeText(this, "打赏太多啦", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {//选择了档位
            if (selectedIndex == -1) {//没有选择金额
                amout = -1;
            } else {
                // The step value comes from the array of the current mode; in cash mode, for
                // example, selectedIndex 1 reads cashSteps[1].
                amout = rewardType == RewardActivity.TYPE_FORUM ? goldSteps[selectedIndex] : cashSteps[selectedIndex];
            }
        }
        return amout;
    }

    /**
     * 提交并打赏
     */
    private void submitReward() {
        // The spinner is shown in onBefore and dismissed in onError or at the end of handleResult.
        final ProgressDialog progressDialog = new ProgressDialog(RewardActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("打赏中...");
        // The amount is computed again at send time from the current step or typed text.
        rewardRequest.sendReward(rewardType, targetTid, targetType, targetLink, targetSource, toUid, getRewardAmount(), defaultReply, new ResultCallback2<RewardResultEntity>() {
            @Override
            public void onSuccess(RewardResultEntity result) {
                handleResult(result);
            }

            @Override
            public void onBefore(Request request) {
                progressDialog.show();
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                // onAfter does not dismiss the dialog; that is left to the success and error
                // paths.
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                progressDialog.dismiss();
                ReplyState replyState = new ReplyState();
                replyState.setChildCount(targetType);
                replyState.setReplyId(2);
                replyState.setText(e.toString());
                MyApplication.getBus().post(replyState);
            }

            // On ret 0 in gold mode, a mock reply is built and posted on the bus for the detail
            // screen. In cash mode, the pending order is posted and the user is taken to
            // PayActivity with the returned cash payload. Any other ret posts an error state
            // carrying the server text.
            public void handleResult(RewardResultEntity result) {
                // The base success handling runs before the result is inspected.
                super.onSuccess(result);
                try {
                    if (result.getRet() == 0) {
                        if (rewardType == RewardActivity.TYPE_FORUM) {
                            Toast.makeText(RewardActivity.this, "打赏成功", Toast.LENGTH_SHORT).show();
                            UserDataEntity userDataEntity = UserManager.getInstance().getUserData();
                            ResultGoldLevelEntity.GoldLevelEntity goldLevelEntity = MyApplication.getInstance().getGoldLevelEntity();
                            PaiDetailsEntity.DataEntity.RepliesEntity entity = new PaiDetailsEntity.DataEntity.RepliesEntity();
                            entity.setAvatar(userDataEntity.getFaceurl());
                            entity.setContent(defaultReply);
                            entity.setCreated_at("刚刚");
                            entity.setNickname(userDataEntity.getUsername());
                            entity.setGender(userDataEntity.getGender());
                            if (result.getData() != null) {
                                // The reply id is taken from the returned gold value when data is
                                // present.
                                entity.setId(result.getData().getGold());
                            }
                            entity.setUser_id(userDataEntity.getUid());
                            entity.setIs_reward(1);
                            entity.setGender(userDataEntity.getGender());
                            entity.setIsMock(2);
                            if (goldLevelEntity != null)
                                try {
                                    // A level string that is not numeric leaves lv unset and does
                                    // not stop the mock reply.
                                    entity.setLv(Integer.valueOf(goldLevelEntity.getU_level_num()));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            // If goldLevelEntity is null, this throws; the outer catch swallows
                            // the exception, so finish() is then skipped.
                            entity.setLv_name(goldLevelEntity.getU_level_name());
                            ReplyState replyState = new ReplyState();
                            replyState.setReplyId(1);
                            replyState.setChildCount(targetType);
                            replyState.setFloor(4);
                            replyState.setReply(entity);
                            // Both success branches put the amount into rating and use floor 4 for
                            // gold or 3 for cash, so listeners can tell the two modes apart.
                            replyState.setRating(getRewardAmount());
                            MyApplication.getBus().post(replyState);
                        } else if (rewardType == RewardActivity.TYPE_PAI) {//现金打赏
                            ReplyState replyState = new ReplyState();
                            replyState.setReplyId(1);
                            replyState.setChildCount(targetType);
                            replyState.setFloor(3);
                            // Assumes data is non-null on success in cash mode. If it is null, the
                            // catch dismisses the spinner and the screen stays open.
                            replyState.setScore(result.getData().getCash());
                            replyState.setAuthor(getRewardContent());
                            replyState.setRating(getRewardAmount());
                            MyApplication.getBus().post(replyState);
                            //现金打赏
                            Intent intent = new Intent(RewardActivity.this, PayActivity.class);
                            intent.putExtra("pay_info", result.getData().getCash());
                            startActivity(intent);


                        }
                        // On success the reward screen closes in both modes; in cash mode
                        // PayActivity has already been started.
                        finish();
                    } else {//请求失败
                        ReplyState replyState = new ReplyState();
                        replyState.setChildCount(targetType);
                        replyState.setReplyId(2);
                        replyState.setText(result.getText());
                        MyApplication.getBus().post(replyState);
                    }
                    // The dialog is dismissed after the result is handled, or in the catch below
                    // when an exception is thrown above.
                    progressDialog.dismiss();

                } catch (Exception e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * After a submit this returns the typed message if one was entered, otherwise the default
     * reply.
     */
    public String getRewardContent() {
        return defaultReply;
    }


    @Override
    protected void initWindow() {
        // setBarStatus is called before the dark status bar is applied.
        setBarStatus(false);
        StatusBarUtil.setDarkStatusBar(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        DensityUtil.hideKeyboard(context, tabLayout);
        clearGoldSelection();
        int position = tab.getPosition();
        if (position == 0) {//切换为现金模式
            switchToCash();
        } else {//切换为金币模式
            switchToGold();
        }
        refreshButtonState();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        DensityUtil.hideKeyboard(context, tabLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
