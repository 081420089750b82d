/*
 * Shows a numeric password as a row of boxes, one dot per entered digit, while the real text lives
 * in a hidden EditText. Callers write digits into getEditText(), then call refreshText(), which
 * redraws the dots and fires the finish listener once the text length equals the box count.
 * initStyle must run first, because until then there are no boxes, and refreshText shows nothing
 * and never fires.
 */
package com.mirovel.forum.wedgit;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 支付密码输入框：每一位一个格子显示圆点，输满位数后回调 OnTextFinishListener。
 * 文字由外部的数字键盘写入 getEditText()，写入后调用 refreshText()。
 */
public class PayPwdEditText extends RelativeLayout {

    private EditText editText;
    /**
     * Starts as an empty array so refreshText before initStyle loops zero times instead of failing
     * on null.
     */
    private TextView[] pwdTexts = new TextView[0];
    private OnTextFinishListener onTextFinishListener;

    public PayPwdEditText(Context context) {
        this(context, null);
    }

    public PayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Invisible so only the boxes show, while the digits are still held here.
        editText.setVisibility(INVISIBLE);
        addView(editText);
    }

    /**
     * @param bgRes          格子背景
     * @param pwdLength      密码位数
     * @param splitLineWidth 分隔线宽度(dp)
     * @param splitLineColor 分隔线颜色
     * @param pwdColor       圆点颜色
     * @param pwdSize        圆点大小(sp)
     */
    public void initStyle(int bgRes, int pwdLength, float splitLineWidth, int splitLineColor, int pwdColor, int pwdSize) {
        // The length filter caps the hidden text at pwdLength, so with 6 boxes a seventh digit is
        // dropped.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(pwdLength)});
        LinearLayout boxes = new LinearLayout(getContext());
        boxes.setBackgroundResource(bgRes);
        pwdTexts = new TextView[pwdLength];
        int lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, splitLineWidth, getResources().getDisplayMetrics());
        for (int i = 0; i < pwdLength; i++) {
            // A divider goes before every box but the first, so 6 boxes get 5 lines.
            if (i > 0) {
                View line = new View(getContext());
                line.setBackgroundColor(getResources().getColor(splitLineColor));
                // Math.max keeps each divider at least 1px wide even when a small dp width rounds
                // down to 0.
                boxes.addView(line, new LinearLayout.LayoutParams(Math.max(1, lineWidth), LayoutParams.MATCH_PARENT));
            }
            pwdTexts[i] = new TextView(getContext());
            pwdTexts[i].setGravity(Gravity.CENTER);
            pwdTexts[i].setTextColor(getResources().getColor(pwdColor));
            pwdTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, pwdSize);
            // Zero width with weight 1 splits the row's width equally among the boxes.
            boxes.addView(pwdTexts[i], new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        addView(boxes, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public EditText getEditText() {
        return editText;
    }

    public void refreshText() {
        String pwd = editText.getText().toString();
        for (int i = 0; i < pwdTexts.length; i++) {
            pwdTexts[i].setText(i < pwd.length() ? "●" : "");
        }
        // Fires on every refresh at full length, not just the first one. The length > 0 check
        // stops an empty password from matching zero boxes.
        if (pwdTexts.length > 0 && pwd.length() == pwdTexts.length && onTextFinishListener != null) {
            onTextFinishListener.onTextFinish(pwd);
        }
    }

    /**
     * Clearing and then refreshing blanks all dots, and an empty text never fires the listener.
     */
    public void clearText() {
        editText.setText("");
        refreshText();
    }

    public void setOnTextFinishListener(OnTextFinishListener onTextFinishListener) {
        this.onTextFinishListener = onTextFinishListener;
    }

    public interface OnTextFinishListener {
        void onTextFinish(String password);
    }
}
