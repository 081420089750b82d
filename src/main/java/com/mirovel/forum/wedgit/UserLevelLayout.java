/*
 * Badge row showing a user's level name, level title, optional group label and friend marker,
 * inflated from item_level. The public set methods differ only in which arguments they forward to
 * applyLevel and in whether the newer user-home backgrounds are chosen. applyLevel then sets every
 * part's visibility, text and background from those values, so the result depends only on the
 * latest call.
 */
package com.mirovel.forum.wedgit;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.util.StringUtils;

public class UserLevelLayout extends RelativeLayout {
	
	private Context context;
	private LayoutInflater inflater;
	private TextView levelText, levelTitleText, groupText;
	private ImageView friendIcon;
	private View itemView;

	public UserLevelLayout(Context context) {
		super(context);
		initViews(context);
	}

	public UserLevelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	/**
	 * Twenty level icon resources in level order, so level n sits at index n - 1.
	 */
	private int[] levelIcons = {
			R.mipmap.icon_level1,R.mipmap.icon_level2,R.mipmap.icon_level3,R.mipmap.icon_level4,R.mipmap.icon_level5,
		    R.mipmap.icon_level6, R.mipmap.icon_level7,R.mipmap.icon_level8,R.mipmap.icon_level9,R.mipmap.icon_level10,
		    R.mipmap.icon_level11,R.mipmap.icon_level12,R.mipmap.icon_level13,R.mipmap.icon_level14,R.mipmap.icon_level15,
		    R.mipmap.icon_level16,R.mipmap.icon_level17,R.mipmap.icon_level18,R.mipmap.icon_level19,R.mipmap.icon_level20
	};
	
	private void initViews(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Inflated without a parent and then added, so the item gets this RelativeLayout's default
		// layout params rather than those declared on its root.
		itemView = inflater.inflate(R.layout.item_level, null);
		levelText = (TextView) itemView.findViewById(R.id.tv_level);
		levelTitleText = (TextView) itemView.findViewById(R.id.tv_level_title);
		friendIcon = (ImageView) itemView.findViewById(R.id.iv_friend);
		groupText = (TextView) itemView.findViewById(R.id.tv_group);
		this.addView(itemView);
	}
	
	
	/**
	 * Passes its third argument into the count slot that picks the backgrounds, with friend flag 0
	 * and no group, so the friend icon and group label are hidden.
	 */
	public void setLevel(String name, String name2, int sex) {
		applyLevel(name, name2, sex, 0, false, null, null);
	}
	
	/**
	 * The only entry point that passes isNewStyle true, so it alone uses the user-home level
	 * background.
	 */
	public void setFriendLevel(String name, String name2, int count, int isFriend,String type,String color) {
		applyLevel(name, name2, count, isFriend, true, type, color);
	}
	
	/**
	 * Same as setFriendLevel except that it keeps the older level background.
	 */
	public void setPlainLevel(String name, String name2, int count, int friendFlag,String type,String color) {
		applyLevel(name, name2, count, friendFlag, false, type, color);
	}
	
	/**
	 * Passes no type or color, so the group label is always hidden.
	 */
	public void setLevelWithFriend(String name, String name2, int count, int isFriend) {
		applyLevel(name, name2, count, isFriend, false, null, null);
	}
	
	/**
	 * count selects the backgrounds: 1 and 2 pick the male and female shapes, and any other value
	 * picks the unknow and default ones. For example, count 0 with isNewStyle false gives
	 * shape_level_default and shape_level_name_unknow. A null or empty name or name2 hides that
	 * text rather than clearing it.
	 */
	public void applyLevel(String name, String name2, int count, int isFriend, boolean isNewStyle,String type,String color) {
		// The whole layout is shown on every call, even when every part below ends up hidden.
		setVisibility(VISIBLE);
		if(StringUtils.isEmpty(name)) {
			levelText.setVisibility(GONE);
		} else {
			levelText.setVisibility(VISIBLE);
			levelText.setText(name);
		}
		if(StringUtils.isEmpty(name2)) {
			levelTitleText.setVisibility(GONE);
		} else {
			levelTitleText.setVisibility(VISIBLE);
			levelTitleText.setText(name2);
		}
		switch (count) {
		case 1:
			if(isNewStyle) {
				levelText.setBackgroundResource(R.drawable.shape_level_user_home_male);
				levelTitleText.setBackgroundResource(R.drawable.shape_level_name_male);
			} else {
				levelText.setBackgroundResource(R.drawable.shape_level_male);
				levelTitleText.setBackgroundResource(R.drawable.shape_level_name_male);
			}
			break;
			
		case 2:
			if(isNewStyle) {
				levelText.setBackgroundResource(R.drawable.shape_level_user_home_female);
				levelTitleText.setBackgroundResource(R.drawable.shape_level_name_female);
			} else {
				levelText.setBackgroundResource(R.drawable.shape_level_female);
				levelTitleText.setBackgroundResource(R.drawable.shape_level_name_female);
				
			}
			break;
			
		default:
			if(isNewStyle) {
				levelText.setBackgroundResource(R.drawable.shape_level_user_home_unknow);
				levelTitleText.setBackgroundResource(R.drawable.shape_level_name_unknow);
			} else {
				levelText.setBackgroundResource(R.drawable.shape_level_default);
				levelTitleText.setBackgroundResource(R.drawable.shape_level_name_unknow);
			}
			break;
		}
		
		//设置职位
		if((!StringUtils.isEmpty(type) && !StringUtils.isEmpty(color))) {
			groupText.setVisibility(VISIBLE);
			groupText.setText(type);
			groupText.setTextColor(Color.WHITE);
			// Tints the label's background with the given color while the text stays white.
			ViewCompat.setBackgroundTintList(groupText, ColorStateList.valueOf(Color.parseColor(color)));
		}else {
			groupText.setVisibility(GONE);
		}
		
		// Only the value 1 shows the friend icon; 0, 2 or any other value hides it.
		if(isFriend == 1) {
			friendIcon.setVisibility(VISIBLE);
		} else {
			friendIcon.setVisibility(GONE);
		}
	}

}
