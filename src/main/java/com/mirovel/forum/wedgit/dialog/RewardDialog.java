/*
 * Shows a dialog in which the user rewards another user's content in gold or in cash, either by
 * picking one of five preset amounts or by typing a custom one. initViews copies the fragment
 * arguments into fields. initData needs those fields to fill the header and to choose cash, gold
 * or tabbed mode. initListeners wires the amount boxes, the text field and the buttons.
 * selectedIndex and the text of etGoldNum together hold the chosen amount, and getRewardAmount
 * turns them into a number or a negative sentinel. submitReward sends that amount through
 * RewardApi and reports the outcome to the optional RewardListener.
 */
package com.mirovel.forum.wedgit.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.My.wallet.PayActivity;
import com.mirovel.forum.api.RewardApi;
import com.mirovel.forum.base.BaseDialogFragment;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.gold.ResultGoldLevelEntity;
import com.mirovel.forum.entity.pai.PaiDetailsEntity;
import com.mirovel.forum.entity.reward.RewardResultEntity;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * Also acts as the tab listener; only onTabSelected does any work, switching between cash and
 * gold.
 */
public class RewardDialog extends BaseDialogFragment implements TabLayout.OnTabSelectedListener {

    @BindView(R.id.imv_close)
    ImageView imvClose;
    @BindView(R.id.dv_head)
    SimpleDraweeView dvHead;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_reward_publish)
    TextView tvRewardPublish;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.et_gold_num)
    EditText etGoldNum;
    @BindView(R.id.et_reward_des)
    EditText etRewardDes;
    @BindView(R.id.btn_reward)
    Button btnReward;
    @BindView(R.id.tv_explain)
    TextView tvExplain;
    @BindView(R.id.ll_et_gold_num)
    LinearLayout llGoldNum;
    @BindView(R.id.divider_tab)
    View dividerTab;
    @BindView(R.id.userLayout)
    UserLevelLayout levelLayout;

    /**
     * Five preset amount boxes; the box at index i pairs with the label at index i in tvStep and
     * with index i of the active step array.
     */
    @BindViews({R.id.ll_gold_num_0, R.id.ll_gold_num_1, R.id.ll_gold_num_2, R.id.ll_gold_num_3, R.id.ll_gold_num_4})
    List<LinearLayout> llGoldNums;
    @BindViews({R.id.tv_gold_num_0, R.id.tv_gold_num_1, R.id.tv_gold_num_2, R.id.tv_gold_num_3, R.id.tv_gold_num_4})
    List<TextView> tvStep;

    private RewardListener listener;

    private String faceUrl;
    private String username;
    private String description;
    private String defaultReply;
    private String targetLink;
    private String level;
    private String levelName;

    private int targetType;
    private int targetSource;
    private int targetTid;
    private int toUserId;

    /**
     * Preset amounts for each currency, supplied through the arguments; goldSteps is read in gold
     * mode and cashSteps in cash mode, indexed by selectedIndex.
     */
    private int[] goldSteps;
    private int[] cashSteps;

    private RewardApi<RewardResultEntity> rewardRequester;
    /**
     * Index of the chosen preset box, or -1 when none is chosen; a non-empty custom amount takes
     * priority over it in getRewardAmount.
     */
    private int selectedIndex = -1;
    private int rewardType; //打赏类型 1金币 2现金
    private int gender;

    /**
     * Maximum number of digits accepted after the decimal point in etGoldNum.
     */
    private int decimalDigits = 2;

    /**
     * Both flags are overwritten from the arguments in initViews.
     */
    private boolean cashOpen = false;
    private boolean goldOpen = true;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reward;
    }

    @Override
    protected void initViews() {
        rewardRequester = new RewardApi<>();

        // Expects an arguments bundle; keys absent from it read as null for strings and arrays and
        // as 0 for ints.
        Bundle args = getArguments();
        username = args.getString("username");
        faceUrl = args.getString("faceUrl");
        description = args.getString("desc");
        toUserId = args.getInt("touId");
        targetLink = args.getString("targetLink");
        targetType = args.getInt("targetType");
        targetSource = args.getInt("targetSource");
        targetTid = args.getInt("targetTid");
        goldSteps = args.getIntArray("goldStep");
        cashSteps = args.getIntArray("cashStep");
        defaultReply = args.getString("default_reply");
        level = args.getString("level");
        levelName = args.getString("levelName");
        gender = args.getInt("gender");

        // A mode is enabled only when its flag equals 1, so a missing key disables it.
        cashOpen = args.getInt("openCash") == 1;
        goldOpen = args.getInt("openGold") == 1;
    }

    @Override
    protected void initData() {


        // Concatenating with an empty string turns a null value into the text "null" rather than
        // passing null on; the same holds for the texts below.
        ImageUtil.setImageUri(dvHead, Uri.parse(faceUrl + ""));

        tvUsername.setText(username + "");

        tvRewardPublish.setText(description + "");

        levelLayout.setLevel(level, levelName, gender);

        etRewardDes.requestFocus();
        etRewardDes.setHint(defaultReply + "");

        // Tab 0 is cash and tab 1 is gold, an order onTabSelected relies on. When neither mode is
        // enabled, the final branch still falls back to gold.
        if (cashOpen && goldOpen) {
            TabLayout.Tab tabPointReward = tabLayout.newTab();
            tabPointReward.setText(R.string.cash_reward);
            TabLayout.Tab tabGoldReward = tabLayout.newTab();
            tabGoldReward.setText(MyApplication.getInstance().getGoldLevelEntity().getGold_name() + "打赏");
            tabLayout.addTab(tabPointReward);
            tabLayout.addTab(tabGoldReward);

            // Loops over cashSteps.length to fill the step labels from cashSteps.
            for (int i = 0; i < cashSteps.length; i++) {
                tvStep.get(i).setText(cashSteps[i] + "");
            }
            rewardType = 2;
            // The listener is registered only after both tabs exist, and the initial mode is set
            // by the direct showCashMode call.
            tabLayout.addOnTabSelectedListener(this);
            showCashMode();

        } else if (cashOpen) {
            for (int i = 0; i < cashSteps.length; i++) {
                tvStep.get(i).setText(cashSteps[i] + "");
            }
            tabLayout.setVisibility(View.GONE);
            dividerTab.setVisibility(View.GONE);
            showCashMode();
        } else {
            for (int i = 0; i < goldSteps.length; i++) {
                tvStep.get(i).setText(goldSteps[i] + "");
            }
            tabLayout.setVisibility(View.GONE);
            dividerTab.setVisibility(View.GONE);
            rewardType = 1;
            showGoldMode();
        }

    }

    @Override
    protected void initListeners() {
        // tvStep and llGoldNums both hold five views, so the loop index is valid in both lists.
        for (int i = 0; i < tvStep.size(); i++) {
            LinearLayout linearLayout = llGoldNums.get(i);
            linearLayout.setOnClickListener(new StepClickListener(i, linearLayout));
        }


        etGoldNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Touching the custom field cancels any preset choice by restoring its box
                // background and resetting the index.
                if (selectedIndex != -1) {
                    llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
                    selectedIndex = -1;
                }

            }
        });

        etGoldNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus clears the preset in the same way and re-evaluates the button,
                // since the amount can now come only from the text.
                if (hasFocus) {
                    if (selectedIndex != -1) {
                        llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
                        selectedIndex = -1;
                    }
                    refreshSubmitButton();
                }

            }
        });

        etGoldNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String temp = s.toString();
                // 保证小数点后最多 decimalDigits 位
                int posDot = temp.indexOf(".");
                // Example with decimalDigits 2: typing 4 at the end of 1.23 gives 1.234, three
                // decimals, so the text is cut to its first posDot + 3 characters, 1.23. Inserting
                // 4 at start 2 of 1.23 gives 1.423, and removing the inserted range restores 1.23.
                // setText calls this watcher again, and the shortened text passes the check, so it
                // stops there.
                if (posDot != -1) {
                    if (temp.length() - 1 - posDot > decimalDigits) {// 小数位数超出时去掉多输入的字符
                        // If the extra digits were typed at the end, truncate to dot+2 digits.
                        // Otherwise delete just the text inserted at start.
                        if (start + count == temp.length()) {
                            etGoldNum.setText(s.subSequence(0, posDot + decimalDigits + 1));
                            // The cursor goes to the new end.
                            etGoldNum.setSelection(etGoldNum.getText().length());
                        } else {
                            etGoldNum.setText(s.subSequence(0, start).toString() + s.subSequence(start + count, temp.length()));
                            etGoldNum.setSelection(etGoldNum.getText().length());
                        }
                    }
                }


                // The custom box is drawn as filled whenever any text is present, whether or not
                // the text parses.
                if (!TextUtils.isEmpty(temp)) { //填值时的背景
                    llGoldNum.setBackgroundResource(R.drawable.selector_reward_num);
                } else {
                    llGoldNum.setBackgroundResource(R.drawable.bg_gold_reward_no_value);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a non-empty custom amount clears the preset; StepClickListener empties the
                // text after choosing a preset, and this check keeps that choice.
                if (selectedIndex != -1 && !StringUtils.isEmpty(etGoldNum.getText().toString())) {
                    llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
                    selectedIndex = -1;
                }

                refreshSubmitButton();
            }
        });

        // Tapping the frame around the field restores the chosen preset's background and moves
        // focus to the field, whose focus listener clears selectedIndex when focus is newly
        // gained.
        llGoldNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedIndex != -1) {
                    llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
                }

                etGoldNum.requestFocus();
            }
        });


        btnReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getRewardAmount returns -2 after a parse failure and has already shown its own
                // toast, so that case shows nothing here; -1 means neither a preset nor text is
                // set. Amounts above 10000 are rejected here even though refreshSubmitButton
                // enables the button for them.
                if (getRewardAmount() == -2) {

                } else if (getRewardAmount() == -1) {
                    Toast.makeText(getContext(), "亲，请选择金额", Toast.LENGTH_SHORT).show();
                } else if (getRewardAmount() == 0) {
                    Toast.makeText(getContext(), "打赏金额不能为0哦 ", Toast.LENGTH_SHORT).show();
                } else if (getRewardAmount() < 0.0) {
                    Toast.makeText(getContext(), "打赏金额不能小于0哦", Toast.LENGTH_SHORT).show();
                } else if (getRewardAmount() > 10000.0) {
                    Toast.makeText(getContext(), "土豪请手下留情，打赏金额只能小于10000哦", Toast.LENGTH_SHORT).show();
                } else {
                    // A typed message replaces defaultReply; otherwise the hint text taken from
                    // the arguments is sent as the reply.
                    if (!StringUtils.isEmpty(etRewardDes.getText().toString())) {
                        defaultReply = etRewardDes.getText().toString();
                    }

                    submitReward();
                }

            }
        });

        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void configDialog(Dialog dialog) {
        // Sizes the window to its content and centres it on screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.getWindow().setGravity(Gravity.CENTER);
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // Switching currency clears both the preset and the custom amount, so a value chosen for
        // one currency is not carried over to the other.
        resetGoldSelection();

        // Position 0 is the cash tab, matching the order in which initData adds the tabs.
        if (tab.getPosition() == 0) {
            showCashMode(); //CASH
        } else {
            showGoldMode(); //GOLD
        }

        refreshSubmitButton();
    }

    private void resetGoldSelection() {
        if (selectedIndex != -1) {
            llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
        }

        // Clearing the text also fires the text watcher, which refreshes the submit button.
        etGoldNum.setText("");

        selectedIndex = -1;
    }

    /**
     * Sets rewardType, then puts the cash icon after every label and writes the cash presets into
     * them.
     */
    private void showCashMode() {
        rewardType = 2;
        Drawable cashDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.ic_reward_cash_orange);
        // setCompoundDrawables draws the drawable with whatever bounds it already has, so they are
        // set to its natural size first.
        cashDrawable.setBounds(0, 0, cashDrawable.getMinimumWidth(), cashDrawable.getMinimumHeight());
        for (TextView tv : tvStep) {
            tv.setCompoundDrawables(null, null, cashDrawable, null);
        }

        // Bounded by cashSteps.length; the array must hold at most five entries to fit tvStep.
        for (int i = 0; i < cashSteps.length; i++) {
            tvStep.get(i).setText(cashSteps[i] + "");
        }
    }

    /**
     * Gold counterpart of showCashMode, using the gold icon and goldSteps.
     */
    private void showGoldMode() {
        rewardType = 1;
        Drawable goldDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_gold_reward_dialog);
        goldDrawable.setBounds(0, 0, goldDrawable.getMinimumWidth(), goldDrawable.getMinimumHeight());
        for (TextView tv : tvStep) {
            tv.setCompoundDrawables(null, null, goldDrawable, null);
        }
        for (int i = 0; i < goldSteps.length; i++) {
            tvStep.get(i).setText(goldSteps[i] + "");
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    private void refreshSubmitButton() {
        // Zero and both sentinels, -1 and -2, disable the button; any positive amount enables it,
        // and the upper limit is checked on click.
        if (getRewardAmount() <= 0) {
            btnReward.setBackgroundResource(R.drawable.btn_grey);
            btnReward.setEnabled(false);
        } else {
            btnReward.setBackgroundResource(R.drawable.btn_green_selector);
            btnReward.setEnabled(true);
        }
    }

    /**
     * listener is notified only when one is set.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null) {
            listener.onDialogClosed("打赏界面关闭了哦");
        }
        super.onDismiss(dialog);
    }

    private void submitReward() {
        // The spinner is shown in onBefore and dismissed in onError or after handleRewardResult
        // has processed the response.
        final ProgressDialog progress = new ProgressDialog(getContext());
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setMessage("打赏中...");

        // The amount is read again from getRewardAmount at send time, and defaultReply carries the
        // message chosen in the click handler.
        rewardRequester.sendReward(rewardType, targetTid, targetType, targetLink, targetSource, toUserId, getRewardAmount(), defaultReply, new ResultCallback2<RewardResultEntity>() {
            @Override
            public void onSuccess(RewardResultEntity result) {
                handleRewardResult(result);
            }

            @Override
            public void onBefore(Request request) {
                progress.show();
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // On a network error the dialog closes and reports the error as the
                // failure text.
                progress.dismiss();
                if (listener != null) {
                    listener.onRewardFailed(e.toString());
                }
                dismiss();
            }


            // A ret of 0 counts as success; any other ret is passed to onRewardFailed together
            // with the server text.
            public void handleRewardResult(RewardResultEntity result) {
                super.onSuccess(result);

                try {
                    if (result.getRet() == 0) {
                        if (rewardType == 1) { //金币
                            Toast.makeText(getContext(), "打赏成功", Toast.LENGTH_SHORT).show();
                            ResultGoldLevelEntity.GoldLevelEntity goldLevelEntity = MyApplication.getInstance().getGoldLevelEntity();

                            // For gold, builds a reply entry for the current user from UserManager
                            // and passes it to onRewardPosted; created_at holds a fixed display
                            // text, and id takes the gold value from the response when data is
                            // present.
                            PaiDetailsEntity.DataEntity.RepliesEntity repliesEntity = new PaiDetailsEntity.DataEntity.RepliesEntity();
                            repliesEntity.setAvatar(UserManager.getInstance().getFaceUrl());
                            repliesEntity.setContent(defaultReply);
                            repliesEntity.setCreated_at("刚刚");
                            repliesEntity.setNickname(UserManager.getInstance().getUserName());
                            repliesEntity.setGender(UserManager.getInstance().getGender());

                            if (result.getData() != null) {
                                repliesEntity.setId(result.getData().getGold());
                            }

                            repliesEntity.setUser_id(UserManager.getInstance().getUid());
                            repliesEntity.setIs_reward(1);
                            repliesEntity.setGender(UserManager.getInstance().getGender());
                            repliesEntity.setIsMock(2);
                            if (goldLevelEntity != null) {
                                // A non-numeric level string leaves lv unset; the level name is
                                // still copied.
                                try {
                                    repliesEntity.setLv(Integer.valueOf(goldLevelEntity.getU_level_num()));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                repliesEntity.setLv_name(goldLevelEntity.getU_level_name());
                            }

                            if (listener != null) {
                                listener.onRewardPosted(repliesEntity, getRewardAmount());
                            }


                        } else if (rewardType == 2) {  //现金
                            // This path assumes getData() is non-null, unlike the gold branch. Any
                            // exception is caught below, which still dismisses the progress dialog.
                            if (listener != null) {
                                listener.onRewardSubmitted(result.getData().getCash(), getRewardAmount(), getReplyMessage());
                            }

                            // After notifying the listener, opens PayActivity with the cash value
                            // from the response under the pay_info extra.
                            Intent intent = new Intent(getContext(), PayActivity.class);
                            intent.putExtra("pay_info", result.getData().getCash());
                            startActivity(intent);
                        }

                    } else {
                        if (listener != null) {
                            listener.onRewardFailed(result.getText());
                        }
                    }
                    // Dismissed after a ret is handled, or in the catch below. onAfter does not
                    // hide the progress dialog.
                    progress.dismiss();
                    dismiss();
                } catch (Exception e) {
                    progress.dismiss();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Custom text wins over a preset. Example: text 12.5 returns 12.5 whatever box is chosen;
     * empty text with selectedIndex 1 in gold mode returns goldSteps[1]; with neither set it
     * returns -1. Text that Float.parseFloat rejects, such as a lone dot, shows a toast and
     * returns -2.
     */
    private float getRewardAmount() {
        float amount;

        if (!StringUtils.isEmpty(etGoldNum.getText().toString())) {
            try {
                amount = Float.parseFloat(etGoldNum.getText().toString());
            } catch (Exception e) {
                Toast.makeText(getContext(), "打赏太多啦", Toast.LENGTH_SHORT).show();
                amount = -2;
                e.printStackTrace();
            }

        } else if (selectedIndex != -1) {
            amount = rewardType == 1 ? goldSteps[selectedIndex] : cashSteps[selectedIndex];
        } else {
            amount = -1;
        }

        return amount;
    }

    /**
     * Callbacks to the host: onRewardSubmitted for an accepted cash order, onRewardPosted for an
     * accepted gold reward, onRewardFailed for a server or network failure, and onDialogClosed on
     * dismissal.
     */
    public interface RewardListener {
        void onRewardSubmitted(int orderId, float amount, String replyMessage);

        void onRewardPosted(PaiDetailsEntity.DataEntity.RepliesEntity repliesEntity, float amount);

        void onRewardFailed(String error);

        void onDialogClosed(String s);
    }


    /**
     * Toggles the preset at position: clicking another box selects it, and clicking the chosen box
     * deselects it.
     */
    class StepClickListener implements View.OnClickListener {

        int position;
        LinearLayout layout;

        public StepClickListener(int position, LinearLayout layout) {
            this.position = position;
            this.layout = layout;
        }

        @Override
        public void onClick(View v) {
            // The pressed background is set before the old selection is restored, so clicking the
            // chosen box again lets the restore win and the box ends up normal.
            layout.setBackgroundResource(R.drawable.bg_gold_reward_pressed);

            if (selectedIndex != -1) {
                llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
            }

            if (selectedIndex != position) {
                selectedIndex = position;
            } else {
                selectedIndex = -1;
            }

            // The text is emptied after selectedIndex is set, and afterTextChanged clears the
            // preset only for non-empty text, so the new choice survives.
            if (!StringUtils.isEmpty(etGoldNum.getText().toString())) {
                etGoldNum.setText("");
            }

            refreshSubmitButton();
        }
    }


    /**
     * Returns the reply message last sent, which is the typed text if one was entered before
     * submitting, otherwise the default from the arguments.
     */
    public String getReplyMessage() {
        return defaultReply;
    }
}
