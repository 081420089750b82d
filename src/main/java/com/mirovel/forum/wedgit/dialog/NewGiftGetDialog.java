/*
 * Shows a dialog fragment with a gold amount and two actions: close, or open a shop link. Callers
 * create it through Factory.create, chain setGoldNum and setShopUrl, then call showDialog; both
 * values are only stored until the base class hooks read them. configDialog sizes the window,
 * initData writes the gold text and initListeners wires the two buttons. All three rely on view
 * fields that NewGiftGetDialog_ViewBinding fills.
 */
package com.mirovel.forum.wedgit.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.mirovel.forum.R;
import com.mirovel.forum.base.BaseDialogFragment;
import com.mirovel.forum.util.DensityUtil;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * 首次登陆弹框
 */
public class NewGiftGetDialog extends BaseDialogFragment {

    /**
     * Stored by setShopUrl and read only when the enter button is clicked, so it can be set any
     * time before that click.
     */
    private String shopUrl;
    /**
     * Read once, in initData, so a value set after that hook has run never reaches the text view.
     */
    private String goldNum;

    @BindView(R.id.imv_close)
    ImageView imvClose;
    @BindView(R.id.imv_gift)
    ImageView imvGift;
    @BindView(R.id.tx_gold_num)
    TextView txGoldNum;
    @BindView(R.id.btn_login_get)
    Button imvEnterShop;
    @BindView(R.id.ll_gold)
    AutoLinearLayout llGold;

    public static class Factory{
        public static NewGiftGetDialog create(){
            return new NewGiftGetDialog();
        }
    }

    @Override
    protected void configDialog(Dialog dialog) {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The window is sized to the full screen in pixels, so a 1080 by 1920 display gives a 1080
        // by 1920 window; the transparent background leaves only the layout's own views visible.
        dialog.getWindow().setLayout(dm.widthPixels, dm.heightPixels);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // A dim amount of 0.65 darkens the screen behind the dialog by 65 percent, between 0 for
        // no dimming and 1 for black.
        params.dimAmount = 0.65f;
        dialog.getWindow().setAttributes(params);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_new_gift_get;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        txGoldNum.setText("" + goldNum);
    }

    public void showDialog(android.support.v4.app.FragmentManager manager){
        // The tag newGiftGet identifies this fragment within the given manager.
        this.show(manager,"newGiftGet");
    }

    @Override
    protected void initListeners() {
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        imvEnterShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored URL is handed to DensityUtil.openUrl before the dialog dismisses
                // itself, so the dialog closes whether or not shopUrl was set.
                DensityUtil.openUrl(getContext() , shopUrl);
                dismiss();
            }
        });
    }

    public NewGiftGetDialog setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
        return this;
    }

    public NewGiftGetDialog setGoldNum(String goldNum){
        this.goldNum = goldNum;
        return this;
    }
}
