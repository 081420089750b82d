/*
 * Shows a flat list of address areas, one name per row, and reports the tapped area to a listener.
 * setData fills the adapter's own list and redraws every row. onBindViewHolder writes each row's
 * name and attaches a click handler that passes that row's area object to the listener set through
 * setSelectListener. The listener may be set before or after data arrives, because each click
 * reads it at tap time.
 */
package com.mirovel.forum.activity.My.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.entity.wallet.AddressAreaEntity;

import java.util.ArrayList;
import java.util.List;

public class AddressAreaAdapter extends RecyclerView.Adapter {

	private static final String TAG = AddressAreaAdapter.class.getSimpleName();

	Context context;
	/**
	 * Owned by the adapter: setData clears it and adds the caller's entries, so later adds or
	 * removes on the caller's list do not show here.
	 */
	List<AddressAreaEntity.AddressAreaData> addressAreas;
	private LayoutInflater inflater;
	private OnAddressSelectListener selectListener;

	public AddressAreaAdapter(Context context) {
		this.context = context;
		addressAreas = new ArrayList<>();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemCount() {
		return addressAreas.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = inflater.inflate(R.layout.item_address_province, parent, false);
		return new AddressAreaViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof AddressAreaViewHolder) {

			AddressAreaViewHolder viewHolder = (AddressAreaViewHolder) holder;
			// Captured as final so the click handler reports the area bound to this row; a
			// recycled row gets a new handler on its next bind.
			final AddressAreaEntity.AddressAreaData addressArea = addressAreas.get(position);
			viewHolder.nameText.setText(addressArea.getName());

			viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no listener set, taps do nothing.
					if (selectListener != null) selectListener.onAddressSelected(addressArea);
				}
			});
		}
	}

	public void setData(List<AddressAreaEntity.AddressAreaData> list) {
		// An empty list leaves zero rows; a null list throws from addAll after the old entries are
		// already cleared.
		addressAreas.clear();
		addressAreas.addAll(list);
		notifyDataSetChanged();
	}

	public void setSelectListener(OnAddressSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	class AddressAreaViewHolder extends RecyclerView.ViewHolder {
		View rootView;
		TextView nameText;

		AddressAreaViewHolder(View itemView) {
			super(itemView);
			this.rootView = itemView;
			nameText = (TextView) itemView.findViewById(R.id.tv_name);
		}
	}

	public interface OnAddressSelectListener {
		void onAddressSelected(AddressAreaEntity.AddressAreaData addressArea);
	}

}
