/*
 * A filter dialog for a nearby search that lets the user pick a sex filter, a time window and an
 * age bracket, then hands the three integer codes to an OnConfirmListener. Each tap only updates
 * the highlighted row and a pending field; confirm copies the pending values into the confirmed
 * fields and reports them, and cancel just dismisses. Construction inflates the layout, binds
 * views through ButterKnife, sizes the window and creates the age picker, and only then attaches
 * listeners, because they need those views and the picker to exist. A listener must be set before
 * confirm is tapped.
 */
package com.mirovel.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.wedgit.NearbyPicker;

/**
 * Implements View.OnClickListener itself so one onClick switch on view id handles every row,
 * cancel and confirm.
 */
public class NearbyDialog extends Dialog implements View.OnClickListener {

    Context context;
    NearbyPicker picker;
    /**
     * Values last reported to the listener; they survive dismiss and cancel because the same
     * instance can be shown again.
     */
    int confirmedSex = 0;
    int confirmedTime = 0;
    int confirmedAge = 0;

    /**
     * Selections made since the dialog opened, copied into the confirmed fields only on confirm.
     */
    int pendingAge = 0;
    int pendingSex = 0;
    int pendingTime = 0;
    /**
     * These flags decide whether confirm copies pendingSex and pendingTime; age has no such flag
     * and is always copied. timeChanged starts true, which on a first confirm just copies
     * pendingTime, still 0.
     */
    boolean sexChanged = false;
    boolean timeChanged = true;

    /**
     * Receives the three codes on confirm; set through setOnConfirmListener.
     */
    OnConfirmListener confirmListener;

    @BindView(R.id.lin_all)
    LinearLayout linAll;
    @BindView(R.id.lin_male)
    LinearLayout linMale;
    @BindView(R.id.lin_female)
    LinearLayout linFemale;
    @BindView(R.id.lin_15_min)
    LinearLayout lin15Min;
    @BindView(R.id.lin_1_hour)
    LinearLayout lin1Hour;
    @BindView(R.id.lin_1_day)
    LinearLayout lin1Day;
    @BindView(R.id.lin_3_day)
    LinearLayout lin3Day;
    @BindView(R.id.rel_age)
    RelativeLayout relAge;
    @BindView(R.id.lin_cancel)
    LinearLayout linCancel;
    @BindView(R.id.lin_confirm)
    LinearLayout linConfirm;
    @BindView(R.id.lin_all_time)
    LinearLayout linAllTime;
    @BindView(R.id.tx_age)
    TextView txAge;
    @BindView(R.id.tx_all)
    TextView txAll;
    @BindView(R.id.tx_male)
    TextView txMale;
    @BindView(R.id.tx_female)
    TextView txFemale;
    @BindView(R.id.tx_all_time)
    TextView txAllTime;
    @BindView(R.id.tx_15_min)
    TextView tx15Min;
    @BindView(R.id.tx_1_hour)
    TextView tx1Hour;
    @BindView(R.id.tx_1_day)
    TextView tx1Day;
    @BindView(R.id.tx_3_day)
    TextView tx3Day;
    @BindView(R.id.tx_cancel)
    TextView txCancel;
    @BindView(R.id.tx_confirm)
    TextView txConfirm;

    /**
     * initView must run first: bindListeners uses the bound views and the picker that it creates.
     */
    public NearbyDialog(Context context) {
        super(context);
        this.context = context;
        initView();
        bindListeners();
    }

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.nearby_dialog, null);
        // Binding must come before any field use; the setVisibility call just below would
        // otherwise hit a null field.
        ButterKnife.bind(this, rootView);
        lin15Min.setVisibility(View.GONE);//删除15分钟服务
        // Android needs window features requested before setContentView, so this order cannot be
        // swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(rootView);

        WindowManager m = getWindow().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels; // 屏幕的宽度
        int height = dm.heightPixels; // 屏幕的高度
        // Fixes the window at 300 by 260 dp, converted to pixels by DensityUtil.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DensityUtil.dp2px(context, 300.0F);
        lp.height = DensityUtil.dp2px(context, 260.0F);
        getWindow().setAttributes(lp);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        picker = new NearbyPicker(context);
        // Taps outside do not close the dialog; only the cancel and confirm rows dismiss it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * The hidden 15 minute row still gets a listener, so it responds again if made visible.
     */
    private void bindListeners() {
        linAll.setOnClickListener(this);
        linMale.setOnClickListener(this);
        linFemale.setOnClickListener(this);
        linAllTime.setOnClickListener(this);
        lin15Min.setOnClickListener(this);
        lin1Hour.setOnClickListener(this);
        lin1Day.setOnClickListener(this);
        lin3Day.setOnClickListener(this);
        relAge.setOnClickListener(this);
        linCancel.setOnClickListener(this);
        linConfirm.setOnClickListener(this);

        // The picker reports a position 0 to 4; this maps it to the age label and the age code
        // sent on confirm.
        picker.setListener(new NearbyPicker.OnValuePickedListener() {
            @Override
            public void onValuePicked(int flag) {
                // Positions map to codes 0, 2, 3, 4, 5, so code 1 is never produced; for example
                // position 2 shows the second age range and sets pendingAge to 3. Other positions
                // leave label and code unchanged.
                switch (flag) {
                    case 0:

                        txAge.setText("不限");
                        pendingAge = 0;
                        break;
                    case 1:

                        txAge.setText("18岁到23岁");
                        pendingAge = 2;
                        break;
                    case 2:

                        txAge.setText("24岁到29岁");
                        pendingAge = 3;
                        break;
                    case 3:

                        txAge.setText("30岁到34岁");
                        pendingAge = 4;
                        break;
                    case 4:

                        txAge.setText("35岁以上");
                        pendingAge = 5;
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

        // Each selection case highlights its own row and text, greys its siblings in the same
        // group and records a code, so each group shows one highlight.
        switch (view.getId()) {
            // Sex codes: 0 for all, 1 for male, 2 for female.
            case R.id.lin_all:
                linAll.setBackgroundResource(R.drawable.nearby_cornor_background_inner_pressed);
                linMale.setBackgroundResource(R.drawable.selector_bg_grey);
                linFemale.setBackgroundResource(R.drawable.selector_bg_grey);
                txAll.setTextColor(context.getResources().getColor(R.color.color_15bfff));
                txMale.setTextColor(context.getResources().getColor(R.color.color_666666));
                txFemale.setTextColor(context.getResources().getColor(R.color.color_666666));
                pendingSex = 0;
                sexChanged = true;
                break;
            case R.id.lin_male:

                linAll.setBackgroundResource(R.drawable.selector_bg_grey);
                linMale.setBackgroundResource(R.drawable.nearby_cornor_background_inner_pressed);
                linFemale.setBackgroundResource(R.drawable.selector_bg_grey);
                pendingSex = 1;
                sexChanged = true;
                txMale.setTextColor(context.getResources().getColor(R.color.color_15bfff));
                txAll.setTextColor(context.getResources().getColor(R.color.color_666666));
                txFemale.setTextColor(context.getResources().getColor(R.color.color_666666));
                break;
            case R.id.lin_female:

                linAll.setBackgroundResource(R.drawable.selector_bg_grey);
                linMale.setBackgroundResource(R.drawable.selector_bg_grey);
                linFemale.setBackgroundResource(R.drawable.nearby_cornor_background_inner_pressed);
                pendingSex = 2;
                sexChanged = true;
                txFemale.setTextColor(context.getResources().getColor(R.color.color_15bfff));
                txMale.setTextColor(context.getResources().getColor(R.color.color_666666));
                txAll.setTextColor(context.getResources().getColor(R.color.color_666666));
                break;
            // Time codes: 0 for any time, 1 for 15 minutes, 2 for one hour, 3 for one day, 4 for
            // three days.
            case R.id.lin_all_time:

                linAllTime.setBackgroundResource(R.drawable.nearby_cornor_background_inner_pressed);
                lin15Min.setBackgroundResource(R.drawable.selector_bg_grey);
                lin1Hour.setBackgroundResource(R.drawable.selector_bg_grey);
                lin1Day.setBackgroundResource(R.drawable.selector_bg_grey);
                lin3Day.setBackgroundResource(R.drawable.selector_bg_grey);
                txAllTime.setTextColor(context.getResources().getColor(R.color.color_15bfff));
                tx15Min.setTextColor(context.getResources().getColor(R.color.color_666666));
                tx1Hour.setTextColor(context.getResources().getColor(R.color.color_666666));
                tx1Day.setTextColor(context.getResources().getColor(R.color.color_666666));
                tx3Day.setTextColor(context.getResources().getColor(R.color.color_666666));
                pendingTime = 0;
                timeChanged = true;

                break;
            case R.id.lin_15_min:

                linAllTime.setBackgroundResource(R.drawable.selector_bg_grey);
                lin15Min.setBackgroundResource(R.drawable.nearby_cornor_background_inner_pressed);
                lin1Hour.setBackgroundResource(R.drawable.selector_bg_grey);
                lin1Day.setBackgroundResource(R.drawable.selector_bg_grey);
                lin3Day.setBackgroundResource(R.drawable.selector_bg_grey);
                tx15Min.setTextColor(context.getResources().getColor(R.color.color_15bfff));
                txAllTime.setTextColor(context.getResources().getColor(R.color.color_666666));
                tx1Hour.setTextColor(context.getResources().getColor(R.color.color_666666));
                tx1Day.setTextColor(context.getResources().getColor(R.color.color_666666));
                tx3Day.setTextColor(context.getResources().getColor(R.color.color_666666));
                pendingTime = 1;
                timeChanged = true;

                break;
            case R.id.lin_1_hour:

                linAllTime.setBackgroundResource(R.drawable.selector_bg_grey);
                lin15Min.setBackgroundResource(R.drawable.selector_bg_grey);
                lin1Hour.setBackgroundResource(R.drawable.nearby_cornor_background_inner_pressed);
                lin1Day.setBackgroundResource(R.drawable.selector_bg_grey);
                lin3Day.setBackgroundResource(R.drawable.selector_bg_grey);
                tx1Hour.setTextColor(context.getResources().getColor(R.color.color_15bfff));
                tx15Min.setTextColor(context.getResources().getColor(R.color.color_666666));
                txAllTime.setTextColor(context.getResources().getColor(R.color.color_666666));
                tx1Day.setTextColor(context.getResources().getColor(R.color.color_666666));
                tx3Day.setTextColor(context.getResources().getColor(R.color.color_666666));
                pendingTime = 2;
                timeChanged = true;

                break;
            case R.id.lin_1_day:

                linAllTime.setBackgroundResource(R.drawable.selector_bg_grey);
                lin15Min.setBackgroundResource(R.drawable.selector_bg_grey);
                lin1Hour.setBackgroundResource(R.drawable.selector_bg_grey);
                lin1Day.setBackgroundResource(R.drawable.nearby_cornor_background_inner_pressed);
                lin3Day.setBackgroundResource(R.drawable.selector_bg_grey);
                tx1Day.setTextColor(context.getResources().getColor(R.color.color_15bfff));
                tx15Min.setTextColor(context.getResources().getColor(R.color.color_666666));
                tx1Hour.setTextColor(context.getResources().getColor(R.color.color_666666));
                txAllTime.setTextColor(context.getResources().getColor(R.color.color_666666));
                tx3Day.setTextColor(context.getResources().getColor(R.color.color_666666));
                pendingTime = 3;
                timeChanged = true;

                break;
            case R.id.lin_3_day:

                linAllTime.setBackgroundResource(R.drawable.selector_bg_grey);
                lin15Min.setBackgroundResource(R.drawable.selector_bg_grey);
                lin1Hour.setBackgroundResource(R.drawable.selector_bg_grey);
                lin1Day.setBackgroundResource(R.drawable.selector_bg_grey);
                lin3Day.setBackgroundResource(R.drawable.nearby_cornor_background_inner_pressed);
                tx3Day.setTextColor(context.getResources().getColor(R.color.color_15bfff));
                tx15Min.setTextColor(context.getResources().getColor(R.color.color_666666));
                tx1Hour.setTextColor(context.getResources().getColor(R.color.color_666666));
                tx1Day.setTextColor(context.getResources().getColor(R.color.color_666666));
                txAllTime.setTextColor(context.getResources().getColor(R.color.color_666666));
                pendingTime = 4;
                timeChanged = true;

                break;

            // Opens the age picker; its callback fills pendingAge and the label.
            case R.id.rel_age:
                picker.show();
                break;
            // If the sex row was not tapped since the last confirm or cancel, confirmedSex keeps
            // its earlier value.
            case R.id.lin_confirm:
                if (sexChanged) {
                    confirmedSex = pendingSex;
                }
                if (timeChanged) {
                    confirmedTime = pendingTime;
                }
                // Age is copied unconditionally, so an age picked and then cancelled still applies
                // on the next confirm.
                confirmedAge = pendingAge;
                // Called directly, so the listener must already be set or this throws a
                // NullPointerException.
                confirmListener.onConfirm(confirmedSex, confirmedTime, confirmedAge);
                // Clearing the flags makes the next opening start from the confirmed values until
                // a row is tapped.
                sexChanged = false;
                timeChanged = false;
                dismiss();
                break;
            // Cancel clears only the flags; pending values, highlights and the age label stay as
            // the user left them.
            case R.id.lin_cancel:
                sexChanged = false;
                timeChanged = false;
                dismiss();
                break;
        }
    }

    /**
     * Replaces any earlier listener; only one receives onConfirm.
     */
    public void setOnConfirmListener(OnConfirmListener onConfirmListener)
    {
        this.confirmListener = onConfirmListener;
    }

    /**
     * Sex, time and age arrive as the integer codes recorded in onClick and the picker callback.
     */
    public interface OnConfirmListener {
        void onConfirm(int sex, int time, int age);
    }
}
