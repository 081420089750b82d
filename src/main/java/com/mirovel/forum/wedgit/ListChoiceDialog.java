/*
 * Single-choice list dialog whose items come from a string-array resource given at construction.
 * Picking an item posts a MediaInfo event on the application bus and closes the dialog.
 * showWithType must run before a choice is made, because it binds the adapter and records the type
 * stamped on the event.
 */
package com.mirovel.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.media.MediaInfo;

public class ListChoiceDialog extends Dialog {
	
	private Context context;
	private ListView listView;
	private String[] items;
	/**
	 * Type copied into each posted MediaInfo; it stays 0 until showWithType sets it.
	 */
	private int selectedType;

	public ListChoiceDialog(Context context, int itemsId) {
		super(context, R.style.DialogTheme);
		this.context = context;
		initList(itemsId);
	}
	
	private void initList(int itemsId) {
		items = context.getResources().getStringArray(itemsId);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom_list, null);
		LinearLayout.LayoutParams lp;
		// Sizes are in pixels. More than six items fix the list area at 600 by 580, while six or
		// fewer wrap their height; for example, 7 items get the fixed 580 px height.
		if(items.length > 6 ) {
			lp = new LinearLayout.LayoutParams(600, 580);
		}else {
			lp = new LinearLayout.LayoutParams(600, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		lp.gravity = Gravity.CENTER_HORIZONTAL;// 这句是必须的，默认是居左。
		setContentView(view, lp);
		listView = (ListView) view.findViewById(R.id.lv_content);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String choice = items[position];
				MediaInfo mediaInfo = new MediaInfo();
				mediaInfo.setType(selectedType);
				mediaInfo.setTitle(choice);
				// Count is the 1-based position, so the first item posts 1.
				mediaInfo.setCount(position+1);
				MyApplication.getBus().post(mediaInfo);
				dismiss();
			}
		});
		
		
	}

	public void showWithType(int type) {
		// A new adapter is built on every show, and it renders each string into tv_content of
		// item_content_detail.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.item_content_detail, R.id.tv_content, items);
		listView.setAdapter(adapter);
		selectedType = type;
		show();
	}

	

}
