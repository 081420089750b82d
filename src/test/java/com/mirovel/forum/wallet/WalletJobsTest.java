/*
 * Walks through wallet flows under Robolectric, starting each test on a freshly launched main
 * screen and reaching the wallet through the drawer's wallet row. Each later screen is opened from
 * the intent the previous one started. Texts are read from the whole window, or from a
 * RecyclerView after it is laid out. Cash rewards made on the reward screen lead to a pay screen
 * that pays by balance, Alipay or WeChat; results arrive through PayTask's paid flag or
 * WXPayEntryActivity.onResp. Pay passwords are typed on the dialog's digit keypad, and a wrong one
 * leaves the screen open.
 */
package com.mirovel.forum.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.mirovel.forum.AppHost;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.My.wallet.MyAssetBalanceDetailActivity;
import com.mirovel.forum.activity.My.wallet.MyWalletDetailActivity;
import com.mirovel.forum.activity.My.wallet.PayActivity;
import com.mirovel.forum.activity.Pai.RewardActivity;
import com.mirovel.forum.activity.Setting.SetPayPasswordActivity;
import com.mirovel.forum.entity.reward.RewardDataEntity;
import com.mirovel.forum.wedgit.TitledDialog;
import com.mirovel.forum.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/** The wallet: its overview and records, withdrawing to WeChat, and paying an order. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * Relaunched before every test; wallet() starts from this screen's drawer.
     */
    private Activity main;

    @Before
    public void setUp() {
        AppHost.device();
        main = AppHost.launch();
    }

    /** The wallet, from the drawer's wallet row. */
    private Activity wallet() {
        main.findViewById(R.id.ll_wallet).performClick();
        // The wallet row must start the wallet detail screen; AppHost.open then runs a screen from
        // that intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyWalletDetailActivity.class.getName(), next.getComponent().getClassName());
        return AppHost.open(next);
    }

    private static String screen(Activity a) {
        return AppHost.texts(a.getWindow().getDecorView());
    }

    private static Activity tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Opens whatever screen the click started, taken from the front of that activity's queue
        // of started intents.
        return AppHost.open(shadowOf(a).getNextStartedActivity());
    }

    private static RecyclerView list(Activity a) {
        // A RecyclerView creates item views only when laid out, so it is measured at 1080 wide and
        // up to 1920 tall and laid out before its rows or texts are read.
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** The pay password typed on the dialog's own keypad. */
    private static void typePassword(String digits) {
        Dialog d = ShadowDialog.getLatestDialog();
        int[] keys = {R.id.tv_text_0, R.id.tv_text_1, R.id.tv_text_2, R.id.tv_text_3, R.id.tv_text_4,
                R.id.tv_text_5, R.id.tv_text_6, R.id.tv_text_7, R.id.tv_text_8, R.id.tv_text_9};
        for (char c : digits.toCharArray()) {
            // c - '0' turns a digit character into its index in keys, e.g. '7' - '0' = 7; a
            // non-digit would index outside the array.
            d.findViewById(keys[c - '0']).performClick();
        }
        AppHost.settle(1500);
    }

    /** Picks a way to pay and taps the pay button (a second tap within half a second counts as a double click). */
    private static void pay(Activity pay, int way) {
        pay.findViewById(way).performClick();
        try {
            // Sleeps 600 ms of real time, past the half-second double-click window, so this pay
            // tap lands well after any earlier one.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of going on after a shorter wait.
            throw new AssertionError(e);
        }
        pay.findViewById(R.id.btn_pay).performClick();
        AppHost.settle(1500);
    }

    /** The reward screen as a pai post's reward button opens it (PaiDetailsAdapter). */
    public static Activity rewardScreen(int toUid, String toName) {
        // The target is the given user, target type 2, thread 1, with gold and cash steps of 1, 2,
        // 5, 10 and 20 and both kinds of reward open; it is public so other tests can build the
        // same screen.
        RewardDataEntity data = new RewardDataEntity();
        data.setFaceUrl("");
        data.setDesc("感谢打赏");
        data.setToUid(toUid);
        data.setTargetLink("");
        data.setUserName(toName);
        data.setTargetType(2);
        data.setTargetTid(1);
        data.setGoldStep(new float[]{1, 2, 5, 10, 20});
        data.setCashStep(new float[]{1, 2, 5, 10, 20});
        data.setDefaultReply("谢谢分享");
        data.setTargetSource(0);
        data.setOpenGold(true);
        data.setOpenCash(true);
        // The entity travels to the reward screen as the "data" extra.
        return AppHost.open(new Intent(RuntimeEnvironment.getApplication(), RewardActivity.class).putExtra("data", data));
    }

    /** 小雪 rewards the admin 5 yuan: the cash reward opens its order's pay screen. */
    private static Activity payScreenOfACashReward() {
        Activity reward = rewardScreen(1, "管理员");
        // ll_gold_num_2 picks the step worth 5, the 5.00 that the pay screen later shows.
        reward.findViewById(R.id.ll_gold_num_2).performClick();
        reward.findViewById(R.id.btn_reward).performClick();
        // The reward request makes an order and starts the pay screen for it, which must be the
        // next intent.
        AppHost.settle(1500);
        Intent pay = shadowOf(reward).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        Activity payScreen = AppHost.open(pay);
        // Lays the pay screen's list out once, so any rows it holds exist before the caller reads
        // or taps the screen.
        list(payScreen);
        return payScreen;
    }

    /** What the admin sees of the cash rewards paid to him (his wallet's reward records). */
    private String adminsCashRewards() {
        // Switches the session to the admin, so a caller can read the payer's screens only before
        // this.
        AppHost.signIn();
        Activity records = tap(wallet(), R.id.ll_reward);
        return screen(records);
    }

    @Test
    public void showsTheWalletWithTheRewardAndGiftRecords() {
        AppHost.signIn();
        Activity reward = rewardScreen(2, "小雪");
        ((TabLayout) reward.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Tab 1 is selected before the amount is picked, and the reward is later found among gold
        // records.
        reward.findViewById(R.id.ll_gold_num_2).performClick();
        reward.findViewById(R.id.btn_reward).performClick();
        AppHost.settle(1500);
        assertEquals("打赏成功", ShadowToast.getTextOfLatestToast());

        // The reward was given as the admin; the receiving account now signs in to see it.
        AppHost.signIn("小雪", "xiaoxue123");
        Activity wallet = wallet();
        String shown = screen(wallet);
        // The receiver's wallet shows a 50.00 balance and a gold count that includes the 5 just
        // received.
        assertTrue(shown, shown.contains("50.00") && shown.contains("205") && shown.contains("金币"));
        Activity rewards = tap(wallet, R.id.ll_reward);
        // btn_gold switches the reward records to the gold rewards.
        rewards.findViewById(R.id.btn_gold).performClick();
        AppHost.settle(1000);
        shown = screen(rewards);
        assertTrue(shown, shown.contains("管理员") && shown.contains("5金币"));
        // The same wallet screen is tapped again for the gift and gold records, and each tap opens
        // a new screen.
        Activity gifts = tap(wallet, R.id.ll_gift);
        shown = screen(gifts);
        assertTrue(shown, shown.contains("管理员") && shown.contains("5金币"));
        Activity golds = tap(wallet, R.id.ll_gold);
        shown = screen(golds);
        assertTrue(shown, shown.contains("+5"));
    }

    /** An amount pasted with three decimals is cut back to two (the nested setText of the amount watcher crashed the screen). */
    @Test
    public void aRewardAmountPastedWithThreeDecimalsIsCutToTwo() {
        AppHost.signIn();
        Activity reward = rewardScreen(2, "小雪");
        EditText amount = reward.findViewById(R.id.et_gold_num);
        // setText runs the amount watcher, which cuts 1.259 to 1.25 by dropping the third decimal
        // rather than rounding it to 1.26, and the reward button stays enabled.
        amount.setText("1.259");
        assertEquals("1.25", amount.getText().toString());
        assertTrue(reward.findViewById(R.id.btn_reward).isEnabled());
    }

    @Test
    public void theRecordsScreensShowOneListAfterTurning() {
        AppHost.signIn();
        Activity wallet = wallet();
        // Each records screen is built through a controller so it can be recreated as on a
        // configuration change; afterwards exactly one fragment may be visible, since a restored
        // fragment plus a newly added one would make two.
        for (int row : new int[]{R.id.ll_gold, R.id.ll_reward}) {
            wallet.findViewById(row).performClick();
            Intent records = shadowOf(wallet).getNextStartedActivity();
            ActivityController<FragmentActivity> screen = Robolectric.buildActivity(classOf(records), records).setup();
            AppHost.settle(1000);
            screen.recreate();   // the device turned
            AppHost.settle(1000);
            int shown = 0;
            for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
                shown += f.isVisible() ? 1 : 0;
            }
            // The short class name tells which of the two screens failed.
            assertEquals(records.getComponent().getShortClassName(), 1, shown);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<FragmentActivity> classOf(Intent intent) {
        try {
            // Loads the activity class named in the intent; the cast is unchecked, so a class that
            // is not a FragmentActivity would fail only where the controller uses it.
            return (Class<FragmentActivity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void paysACashRewardFromTheBalanceWithThePayPassword() {
        AppHost.signIn("小雪", "xiaoxue123");
        Activity pay = payScreenOfACashReward();
        String shown = screen(pay);
        // The order is 5.00, and the balance option shows the payer's 50.00.
        assertTrue(shown, shown.contains("5.00") && shown.contains("余额支付（50.00元）"));
        pay(pay, R.id.rl_balance);
        // A wrong password leaves the pay screen open, and the second attempt uses the account's
        // real pay password.
        typePassword("111111");
        assertFalse(pay.isFinishing());
        pay(pay, R.id.rl_balance);
        typePassword("135790");
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());

        Activity wallet = wallet();
        // 50.00 − 5.00 = 45.00 once the payment is made.
        assertTrue(screen(wallet), screen(wallet).contains("45.00"));
        Activity records = tap(wallet, R.id.ll_balance);
        shown = AppHost.texts(list(records));
        // The balance records show the payment as −5.00 next to the new 45.00 balance.
        assertTrue(shown, shown.contains("-5.00") && shown.contains("45.00"));
        // Tapping the first row opens the balance detail screen, which labels the payment as an
        // expense.
        list(records).getChildAt(0).performClick();
        Intent detail = shadowOf(records).getNextStartedActivity();
        assertEquals(MyAssetBalanceDetailActivity.class.getName(), detail.getComponent().getClassName());
        shown = screen(AppHost.open(detail));
        assertTrue(shown, shown.contains("支出") && shown.contains("-5.00"));

        // The admin's reward records list the payer, so the paid reward reached its target.
        assertTrue(adminsCashRewards().contains("小雪"));
    }

    @Test
    public void anAlipayOrWeChatPaymentNotMadeLeavesTheOrderUnpaid() {
        AppHost.signIn("小雪", "xiaoxue123");
        Activity pay = payScreenOfACashReward();
        // With PayTask's paid flag unset, the Alipay return is not a payment, so the screen stays
        // open.
        pay(pay, R.id.rl_pay);
        assertFalse(pay.isFinishing());

        pay = payScreenOfACashReward();
        pay(pay, R.id.rl_wx);
        // Without WeChat installed, only a toast appears and no payment starts.
        assertEquals("请检查微信是否安装", ShadowToast.getTextOfLatestToast());
        AppHost.installWeChat();
        pay(pay, R.id.rl_wx);
        PayResp cancelled = new PayResp();
        // errCode -2 is the WeChat SDK's user-cancel code, handed to the entry activity as a
        // return from WeChat would be.
        cancelled.errCode = -2;
        ((WXPayEntryActivity) Robolectric.buildActivity(WXPayEntryActivity.class).setup().get()).onResp(cancelled);
        AppHost.settle(1000);
        assertFalse(pay.isFinishing());

        Activity wallet = wallet();
        // The balance is still 50.00, and the admin sees no reward from the payer.
        assertTrue(screen(wallet), screen(wallet).contains("50.00"));
        String rewards = adminsCashRewards();
        assertFalse(rewards, rewards.contains("小雪"));
    }

    @Test
    public void paidAnswersOfAlipayAndWeChatCloseThePayScreen() {
        AppHost.signIn("小雪", "xiaoxue123");
        Activity pay = payScreenOfACashReward();
        // setPaid is static, so the finally clears it and later tests meet an unpaid Alipay even
        // when this payment fails.
        PayTask.setPaid(true);
        try {
            pay(pay, R.id.rl_pay);
        } finally {
            PayTask.setPaid(false);
        }
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());

        AppHost.installWeChat();
        pay = payScreenOfACashReward();
        pay(pay, R.id.rl_wx);
        PayResp paid = new PayResp();
        // errCode 0 is the WeChat SDK's success code, and it closes the pay screen.
        paid.errCode = 0;
        ((WXPayEntryActivity) Robolectric.buildActivity(WXPayEntryActivity.class).setup().get()).onResp(paid);
        AppHost.settle(1000);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void withdrawsWithinTheBalanceWithThePayPassword() {
        AppHost.signIn("小雪", "xiaoxue123");
        Activity wallet = wallet();
        Activity withdraw = tap(wallet, R.id.ll_withdrawal);
        String shown = screen(withdraw);
        assertTrue(shown, shown.contains("小雪"));
        EditText amount = withdraw.findViewById(R.id.et_money);
        amount.setText("0.5");
        // An amount of 0.5 keeps the withdraw button disabled.
        assertFalse(withdraw.findViewById(R.id.btn_purchase).isEnabled());
        amount.setText("60");
        withdraw.findViewById(R.id.btn_purchase).performClick();
        // 60 is more than the 50.00 balance, so it is refused with a toast before any password is
        // asked.
        assertEquals("余额不足哦~", ShadowToast.getTextOfLatestToast());
        amount.setText("10");
        withdraw.findViewById(R.id.btn_purchase).performClick();
        // A wrong password first keeps the screen open, then the right one completes the
        // withdrawal.
        typePassword("111111");
        assertFalse(withdraw.isFinishing());
        withdraw.findViewById(R.id.btn_purchase).performClick();
        typePassword("135790");
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertTrue(withdraw.isFinishing());
        AppHost.settle(1500);
        // 50.00 − 10.00 = 40.00 on the wallet screen, which was left open under the withdraw
        // screen.
        assertTrue(screen(wallet), screen(wallet).contains("40.00"));
        shown = screen(tap(wallet, R.id.ll_balance));
        assertTrue(shown, shown.contains("提现") && shown.contains("-10.00"));
    }

    @Test
    public void withdrawingNeedsABoundWeChatAndAPayPassword() {
        // This account has no bound WeChat and no pay password.
        AppHost.signIn("阿杰", "ajie123");
        Activity withdraw = tap(wallet(), R.id.ll_withdrawal);
        withdraw.findViewById(R.id.btn_purchase).performClick();
        TitledDialog ask = (TitledDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(ask.getWindow().getDecorView()).contains("微信尚未绑定"));
        // Confirming the bind prompt while WeChat is not installed only shows a toast.
        ask.getOkButton().performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        AppHost.installWeChat();
        withdraw.findViewById(R.id.tv_account_bind).performClick();
        AppHost.settle(1000);
        // Binding with no identity set fails, and the screen keeps saying WeChat is not bound.
        assertTrue(screen(withdraw).contains("还没有绑定微信"));
        // setIdentity supplies the WeChat account that the next bind returns, and its nickname
        // then shows on the screen.
        ShareSDK.setIdentity(Wechat.NAME, "wx-ajie", "token", "阿杰的微信");
        withdraw.findViewById(R.id.tv_account_bind).performClick();
        AppHost.settle(1500);
        assertTrue(screen(withdraw).contains("阿杰的微信"));

        ((EditText) withdraw.findViewById(R.id.et_money)).setText("1");
        // Now that WeChat is bound, the missing pay password blocks the withdrawal: a prompt
        // appears whose OK opens the pay password setup.
        withdraw.findViewById(R.id.btn_purchase).performClick();
        ask = (TitledDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(ask.getWindow().getDecorView()).contains("钱包尚未激活"));
        ask.getOkButton().performClick();
        assertEquals(SetPayPasswordActivity.class.getName(), shadowOf(withdraw).getNextStartedActivity().getComponent().getClassName());
    }
}
