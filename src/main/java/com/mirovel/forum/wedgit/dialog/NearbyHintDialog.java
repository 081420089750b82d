/*
 * A hint dialog shown before the radar screen: cancel just closes it, and confirm closes it and
 * starts RadarActivity. Its checkbox writes the inverse of its checked state to AppPrefs as the
 * nearby hint flag. Views are bound after the content is set and before the listeners are
 * attached.
 */
package com.mirovel.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Chat.RadarActivity;
import com.mirovel.forum.util.AppPrefs;

public class NearbyHintDialog extends Dialog {
    Context context;

    @BindView(R.id.checkbox)
    AppCompatCheckBox checkbox;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_sure)
    Button btnSure;

    /**
     * Uses DialogTheme instead of the platform default dialog style.
     */
    public NearbyHintDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_nearby_hint, null, false);
        setContentView(view);
        // Binding must precede bindListeners, which reads the three bound fields.
        ButterKnife.bind(this, view);
        bindListeners();
    }

    private void bindListeners() {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Started from the context the dialog was built with; the activity launch happens
                // after the dismiss call.
                Intent intent = new Intent(context, RadarActivity.class);
                context.startActivity(intent);
            }
        });


        // Checked stores false and unchecked stores true, so the stored flag is the opposite of
        // the checkbox.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    AppPrefs.getInstance().setNearbyHintLocation(false);
                else
                    AppPrefs.getInstance().setNearbyHintLocation(true);
            }
        });
    }
}
