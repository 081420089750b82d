/*
 * Bottom sheet offering two text options and a cancel row. The constructor inflates bottom_dialog,
 * makes the cancel row dismiss the dialog, and stretches the window across the bottom of the
 * screen with the background dimmed. Callers set labels with setTexts and handlers with
 * setOptionListeners, then call show, which hides any option whose label is empty.
 */
package com.mirovel.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.StringUtils;

public class BottomOptionDialog extends Dialog {
	
	private Context context;
	private TextView firstText;
	private TextView secondText;
	private TextView cancelText;
	private View firstDivider;
	private View secondDivider;

	public BottomOptionDialog(Context context) {
		this(context, R.style.quick_option_dialog);
	}
	
	public BottomOptionDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;
		initViews();
		setWindowLayout();
	}
	
	private void initViews() {
		setContentView(R.layout.bottom_dialog);
		firstText = (TextView) findViewById(R.id.tv_first);
		secondText = (TextView) findViewById(R.id.tv_second);
		cancelText = (TextView) findViewById(R.id.tv_cancel);
		firstDivider = findViewById(R.id.divier_1);
		secondDivider = findViewById(R.id.divider_2);
		cancelText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BottomOptionDialog.this.dismiss();
			}
		});
	}

	/**
	 * Width comes from DensityUtil.getScreenWidth and height wraps the content, so the sheet spans
	 * the screen horizontally and the gravity pins it to the bottom.
	 */
	private void setWindowLayout() {
		getWindow().setLayout(DensityUtil.getScreenWidth(getContext()), ViewGroup.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
	
	public void setTexts(String first, String second) {
		firstText.setText(first);
		secondText.setText(second);
	}
	
	/**
	 * These listeners replace any earlier ones and do not dismiss the dialog, so they must call
	 * dismiss themselves if the sheet should close.
	 */
	public void setOptionListeners(View.OnClickListener listener1,
			View.OnClickListener listener2) {
		firstText.setOnClickListener(listener1);
		secondText.setOnClickListener(listener2);
	}
	
	// 做到及时更新
	@Override
	public void show() {
		// Visibility is recomputed on every show, so labels changed between shows take effect. For
		// example, setTexts("Copy", "") leaves only the first row and the first divider visible.
		if(StringUtils.isEmpty(firstText.getText().toString())) {
			firstText.setVisibility(View.GONE);
			firstDivider.setVisibility(View.GONE);
		} else {
			firstText.setVisibility(View.VISIBLE);
			firstDivider.setVisibility(View.VISIBLE);
		}
		
		if(StringUtils.isEmpty(secondText.getText().toString())) {
			secondText.setVisibility(View.GONE);
			secondDivider.setVisibility(View.GONE);
		} else {
			secondText.setVisibility(View.VISIBLE);
			secondDivider.setVisibility(View.VISIBLE);
		}
		super.show();
	}

}
