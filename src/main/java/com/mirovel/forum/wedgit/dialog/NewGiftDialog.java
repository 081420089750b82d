/*
 * A full-screen DialogFragment that offers a new-user gold gift and branches on login state. If
 * the user is logged in, the button opens NewGiftGetDialog with the gift text and mall URL;
 * otherwise it stores both in MyApplication and opens LoginActivity. onCreateView binds views and
 * sets labels and listeners; onStart then resizes, dims and animates the dialog's window.
 */
package com.mirovel.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.entity.gold.JudgeNewGiftEntity;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;

public class NewGiftDialog extends DialogFragment {

    @BindView(R.id.btn_login_get)
    Button btnLoginGet;
    @BindView(R.id.imv_close)
    ImageView imv_close;

    @BindView(R.id.tv_gold_num)
    TextView tv_gold_num;
    @BindView(R.id.tv_gold_name)
    TextView tv_gold_name;
    /**
     * Gift text and mall URL forwarded either to NewGiftGetDialog or, before login, into the
     * shared application data.
     */
    private String giftBackStr, mallUrl;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Supplies DialogTheme; the content view itself comes from onCreateView.
        Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The framework uses the returned view as the dialog content, so binding and labels are
        // done before returning it.
        View view = View.inflate(getContext(), R.layout.dialog_new_gift, container);
        ButterKnife.bind(this, view);
        updateViews();
        return view;
    }

    private void updateViews() {
        if (UserManager.getInstance().isLogin()){
            btnLoginGet.setText("立即领取");
        }else{
            btnLoginGet.setText("登录领取");
        }
        // The gold name label keeps its layout text when base settings are absent or the name is
        // empty.
        if (MyApplication.getInstance().getBaseSettingEntity() != null && !StringUtils.isEmpty(MyApplication.getInstance().getBaseSettingEntity().getGold_name())){
            tv_gold_name.setText(MyApplication.getInstance().getBaseSettingEntity().getGold_name());
        }
        bindListeners();
    }

    private void bindListeners() {

        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        btnLoginGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is dismissed first in both branches; the next dialog or the login
                // screen follows it.
                dismiss();
                if (UserManager.getInstance().isLogin()){
                    NewGiftGetDialog.Factory.create().setGoldNum(giftBackStr).setShopUrl(mallUrl).showDialog(getFragmentManager());
                }else{
                    // Storing the gift data in the application object lets it outlive this
                    // fragment while the user logs in.
                    JudgeNewGiftEntity.DataEntity dataEntity = new JudgeNewGiftEntity.DataEntity();
                    dataEntity.setGift_back_str(giftBackStr);
                    dataEntity.setMall_url(mallUrl);
                    MyApplication.getInstance().setJudgeNewData(dataEntity);

                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Sized to the full display width and height, with a transparent background so only the
        // layout is drawn.
        getDialog().getWindow().
                setLayout(metrics.widthPixels, metrics.heightPixels);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // 0.65 dims what lies behind the dialog, on the 0 to 1 scale.
        params.dimAmount = 0.65f;
        getDialog().getWindow().setAttributes(params);

        getDialog().getWindow().setWindowAnimations(R.style.new_gift_dialog_anim);

    }
}
