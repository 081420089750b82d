/*
 * A top-anchored payment keypad that shows an amount and fills a PayPwdEditText from ten on-screen
 * digit keys and a delete key. Every key goes through onClick, which maps its id to inputDigit. A
 * digit appends to the field's text and -1 removes the last character; each change is written back
 * and followed by refreshText. Callers reach the entered text through getPasswordEdit, and dismiss
 * clears the field so a reopened dialog starts empty.
 */
package com.mirovel.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.wedgit.PayPwdEditText;

public class PayPasswordDialog extends Dialog implements View.OnClickListener {

    private TextView moneyText;
    private LinearLayout closeLayout;
    private PayPwdEditText passwordEdit;
    private TextView[] numberTexts;
    private ImageView deleteIcon;

    private String password = "";

    private Context context;

    private RelativeLayout rootLayout;

    public PayPasswordDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;

        rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_my_pay, null);
        setContentView(rootLayout);

        Window window = getWindow();
        window.setGravity(Gravity.TOP);
        window.setLayout(DensityUtil.getScreenWidth(this.context), ViewGroup.LayoutParams.WRAP_CONTENT);

        // Touches outside do not close it; the close row or a call to dismiss does.
        setCanceledOnTouchOutside(false);

        bindViews();
    }

    private void bindViews() {
        moneyText = (TextView) rootLayout.findViewById(R.id.tv_money);
        closeLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_close);
        passwordEdit = (PayPwdEditText) rootLayout.findViewById(R.id.ppe_pwd);
        // Index i holds the key for digit i, so the array order must match the ids tv_text_0 to
        // tv_text_9.
        numberTexts = new TextView[10];
        numberTexts[0] = (TextView) rootLayout.findViewById(R.id.tv_text_0);
        numberTexts[1] = (TextView) rootLayout.findViewById(R.id.tv_text_1);
        numberTexts[2] = (TextView) rootLayout.findViewById(R.id.tv_text_2);
        numberTexts[3] = (TextView) rootLayout.findViewById(R.id.tv_text_3);
        numberTexts[4] = (TextView) rootLayout.findViewById(R.id.tv_text_4);
        numberTexts[5] = (TextView) rootLayout.findViewById(R.id.tv_text_5);
        numberTexts[6] = (TextView) rootLayout.findViewById(R.id.tv_text_6);
        numberTexts[7] = (TextView) rootLayout.findViewById(R.id.tv_text_7);
        numberTexts[8] = (TextView) rootLayout.findViewById(R.id.tv_text_8);
        numberTexts[9] = (TextView) rootLayout.findViewById(R.id.tv_text_9);
        deleteIcon = (ImageView) rootLayout.findViewById(R.id.iv_text_delete);

        // Styles the field once, before any digit can be entered.
        passwordEdit.initStyle(R.drawable.edit_num_bg, 6, 0.33f, R.color.color_999999, R.color.color_222222, 30);
        setClickListeners();
    }

    private void setClickListeners() {
        closeLayout.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);

        // Registers this dialog as the listener for all ten digit keys.
        for (int i = 0; i < numberTexts.length; i++) {
            numberTexts[i].setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_text_delete :
                // -1 tells inputDigit to delete.
                inputDigit(-1);
                break;

            case R.id.ll_close :
                dismiss();
                break;

            case R.id.tv_text_0 :
                inputDigit(0);
                break;

            case R.id.tv_text_1 :
                inputDigit(1);
                break;

            case R.id.tv_text_2 :
                inputDigit(2); break;

            case R.id.tv_text_3 :
                inputDigit(3);
                break;

            case R.id.tv_text_4 :
                inputDigit(4);
                break;

            case R.id.tv_text_5 :
                inputDigit(5);
                break;

            case R.id.tv_text_6 :
                inputDigit(6);
                break;

            case R.id.tv_text_7 :
                inputDigit(7);
                break;

            case R.id.tv_text_8 :
                inputDigit(8);
                break;

            case R.id.tv_text_9 :
                inputDigit(9);
                break;
        }
    }

    // A negative digit removes the last character
    private void inputDigit(int n) {
        // Reads the field's current text, builds the new string and writes it back. "12" with n =
        // 3 becomes "123", and with n = -1 it becomes "1".
        String editText = passwordEdit.getEditText().getText().toString();
        String newText;
        if (n < 0) {
            // Delete on an empty field returns early, so substring never gets a negative end
            // index.
            if (TextUtils.isEmpty(editText)) {
                return;
            }

            newText = editText.substring(0, editText.length() - 1);
        } else {
            // No length limit is checked here.
            newText = editText.concat(String.valueOf(n));
        }

        passwordEdit.getEditText().setText(newText);
        // Called after every setText, whether a digit was added or removed.
        passwordEdit.refreshText();
    }

    public void setMoney(float money) {
        // Shows two decimals after a yuan sign, so 12.5f reads ￥12.50.
        moneyText.setText(String.format("￥%.2f", money));
    }

    /**
     * Exposes the field so callers can reach the entered text.
     */
    public PayPwdEditText getPasswordEdit() {
        return this.passwordEdit;
    }

    @Override
    public void dismiss() {
        // Clears the field before the superclass dismiss, so the digits are gone whether the close
        // row or other code calls dismiss.
        clearPassword();
        super.dismiss();
    }

    private void clearPassword() {
        passwordEdit.clearText();
    }

}
