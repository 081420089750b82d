/*
 * Bottom sheet with two options and a cancel row, inflated from bottom_publish_dialog and laid out
 * like BottomOptionDialog. The window is full screen width, anchored to the bottom and dims what
 * is behind it, and the cancel row dismisses it. The class has no text setter, so the option
 * labels come from the layout, and show hides an option whose label is empty.
 */
package com.mirovel.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.StringUtils;

public class BottomPublishDialog extends Dialog {
	
	private Context context;
	private TextView firstText;
	private TextView secondText;
	private TextView cancelText;
	private TextView firstHintText;
	private View firstDivider;
	private View secondDivider;
	/**
	 * Container looked up as ll_first; it receives the first click listener instead of firstText.
	 */
	private LinearLayout firstLayout;

	public BottomPublishDialog(Context context) {
		this(context, R.style.quick_option_dialog);
	}
	
	public BottomPublishDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;
		initViews();
		setWindowLayout();
	}
	
	private void initViews() {
		setContentView(R.layout.bottom_publish_dialog);
		firstText = (TextView) findViewById(R.id.tv_first);
		firstLayout = (LinearLayout)findViewById(R.id.ll_first);
		firstHintText = (TextView) findViewById(R.id.tv_first_hint);
		secondText = (TextView) findViewById(R.id.tv_second);
		cancelText = (TextView) findViewById(R.id.tv_cancel);
		firstDivider = findViewById(R.id.divier_1);
		secondDivider = findViewById(R.id.divider_2);
		cancelText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BottomPublishDialog.this.dismiss();
			}
		});
	}
	
	private void setWindowLayout() {
		getWindow().setLayout(DensityUtil.getScreenWidth(getContext()), ViewGroup.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
	
	
	/**
	 * listener1 goes on firstLayout and listener2 on secondText, and neither one dismisses the
	 * dialog.
	 */
	public void setOptionListeners(View.OnClickListener listener1,
			View.OnClickListener listener2) {
		firstLayout.setOnClickListener(listener1);
		secondText.setOnClickListener(listener2);
	}
	
	@Override
	public void show() {
		// Only firstText and its divider are toggled here; firstLayout keeps its own visibility
		// whichever branch runs.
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
