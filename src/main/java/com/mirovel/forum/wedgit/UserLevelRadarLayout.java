/*
 * Compact level badge that inflates item_level_radar, adds it as its child and keeps references to
 * the title text and level icon views. It holds the same twenty-entry level icon table as
 * UserLevelLayout, with level n at index n - 1.
 */
package com.mirovel.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovel.forum.R;

public class UserLevelRadarLayout extends RelativeLayout {
	
	private Context context;
	private LayoutInflater inflater;
	private TextView levelTitleText;
	private View itemView;
	private ImageView iconView;

	public UserLevelRadarLayout(Context context) {
		super(context);
		initViews(context);
	}

	public UserLevelRadarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	private int[] levelIcons = {
			R.mipmap.icon_level1,R.mipmap.icon_level2,R.mipmap.icon_level3,R.mipmap.icon_level4,R.mipmap.icon_level5,
		    R.mipmap.icon_level6, R.mipmap.icon_level7,R.mipmap.icon_level8,R.mipmap.icon_level9,R.mipmap.icon_level10,
		    R.mipmap.icon_level11,R.mipmap.icon_level12,R.mipmap.icon_level13,R.mipmap.icon_level14,R.mipmap.icon_level15,
		    R.mipmap.icon_level16,R.mipmap.icon_level17,R.mipmap.icon_level18,R.mipmap.icon_level19,R.mipmap.icon_level20
	};
	
	private void initViews(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Inflated with no parent and then added through addView, so this layout's default params
		// apply to the item.
		itemView = inflater.inflate(R.layout.item_level_radar, null);

		levelTitleText = (TextView) itemView.findViewById(R.id.tv_level_title);
		iconView = (ImageView) itemView.findViewById(R.id.icon_level);

		this.addView(itemView);
	}
	
	

}
