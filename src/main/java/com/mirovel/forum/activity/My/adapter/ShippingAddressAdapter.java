/*
 * Manages the user's shipping addresses. Each row shows name, phone, the joined address and a
 * default marker, with actions to make the address the default, edit it or delete it. Edit opens
 * AddShippingAddressActivity for a result with request code 100. Set-default and delete call
 * ShopApi behind a shared progress dialog, and on a result code of 0 they change the local list
 * and tell the listener. Partial binds with a Bundle payload refresh only the changed fields, and
 * both bind paths reattach the row's click handlers through bindItemActions.
 */
package com.mirovel.forum.activity.My.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.My.wallet.AddShippingAddressActivity;
import com.mirovel.forum.api.ShopApi;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.BaseResultEntity;
import com.mirovel.forum.entity.wallet.MyShippingAddressEntity;
import com.mirovel.forum.wedgit.CustomDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ShippingAddressAdapter extends RecyclerView.Adapter {

	private static final String TAG = ShippingAddressAdapter.class.getSimpleName();

	/**
	 * Starts as the adapter's own list, but setAddresses can swap in the caller's list without a
	 * redraw.
	 */
	List<MyShippingAddressEntity.MyShippingAddressData> addresses;
	Activity activity;
	/**
	 * Shared by both network calls, created on first use and reused.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Created on the first delete tap and reused; each tap replaces its OK handler, so OK deletes
	 * the row tapped last.
	 */
	private CustomDialog confirmDialog;
	private LayoutInflater inflater;
	private ShippingAddressListener listener;
	/**
	 * Each is created on its first use and reused after that.
	 */
	private ShopApi<BaseResultEntity> defaultApi, deleteApi;

	public ShippingAddressAdapter(Activity activity) {
		this.activity = activity;
		addresses = new ArrayList<>();
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getItemCount() {
		return addresses.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = inflater.inflate(R.layout.item_manage_address, parent, false);
		return new ShippingAddressViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof ShippingAddressViewHolder) {
			final MyShippingAddressEntity.MyShippingAddressData data = addresses.get(position);
			ShippingAddressViewHolder viewHolder = (ShippingAddressViewHolder) holder;
			viewHolder.nameText.setText(data.getName());
			viewHolder.phoneText.setText(data.getMobile());
			// The four parts are joined with no separator, e.g. province "A", city "B", area "C"
			// and detail "12" show as "ABC12"; a null part makes concat throw.
			viewHolder.addressText.setText(data.getProvince().concat(data.getCity()).concat(data.getArea()).concat(data.getDetail()));

			// 0 means not default; any other value shows the chosen icon.
			if (data.getIs_default() == 0) {
				viewHolder.defaultIcon.setImageResource(R.mipmap.icon_address_unchoose);
			} else {
				viewHolder.defaultIcon.setImageResource(R.mipmap.icon_address_choose);
			}

			bindItemActions(position, data, viewHolder);

		}
	}

	/**
	 * Listeners capture the data at bind time and read the row's position when tapped, since a row
	 * that the list's diff moves is not bound again.
	 */
	private void bindItemActions(final int position, final MyShippingAddressEntity.MyShippingAddressData data, final ShippingAddressViewHolder viewHolder) {
		viewHolder.defaultLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a non-default row sends the request, so tapping the current default does
				// nothing.
				if (data.getIs_default() == 0) setDefaultAddress(data.getAid(), viewHolder.getAdapterPosition());
			}
		});
		viewHolder.addressLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openEditAddress(data);
			}
		});
		viewHolder.editLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openEditAddress(data);
			}
		});
		viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (confirmDialog == null) {
					confirmDialog = new CustomDialog(activity);
				}
				confirmDialog.showWithButtons(activity.getString(R.string.address_delete_notes), "确定", "取消");
				confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
						deleteAddress(data.getAid(), viewHolder.getAdapterPosition());
					}
				});
				confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
					}
				});
			}
		});
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, List payloads) {
		// An empty payload list means a full bind; otherwise only the first payload is read, as a
		// Bundle whose keys name the changed fields while its values are unused.
		if (payloads.isEmpty()) {
			onBindViewHolder(holder, position);
		} else {
			Bundle bundle = (Bundle) payloads.get(0);
			if (holder instanceof ShippingAddressViewHolder) {
				MyShippingAddressEntity.MyShippingAddressData data = addresses.get(position);
				ShippingAddressViewHolder viewHolder = (ShippingAddressViewHolder) holder;
				// Example: a bundle with keys "city" and "is_default" rewrites the address line
				// and the default icon and leaves name and phone as they are; unknown keys are
				// ignored.
				for (String key : bundle.keySet()) {
					switch (key) {
						case "name":
							viewHolder.nameText.setText(data.getName());
							break;

						case "mobile":
							viewHolder.phoneText.setText(data.getMobile());
							break;

						case "province":
						case "city":
						case "area":
						case "detail":
							viewHolder.addressText.setText(data.getProvince().concat(data.getCity()).concat(data.getArea()).concat(data.getDetail()));
							break;

						case "is_default":
							if (data.getIs_default() == 0) {
								viewHolder.defaultIcon.setImageResource(R.mipmap.icon_address_unchoose);
							} else {
								viewHolder.defaultIcon.setImageResource(R.mipmap.icon_address_choose);
							}
							break;
					}
				}

				// Reattaching makes the handlers capture the entry now at this position rather
				// than the one from an earlier bind.
				bindItemActions(position, data, viewHolder);

			}
		}
	}

	private void openEditAddress(MyShippingAddressEntity.MyShippingAddressData data) {
		Intent intent = new Intent(activity, AddShippingAddressActivity.class);
		intent.putExtra("type_address_edit", true);
		intent.putExtra("data_address_edit", data);
		// Request code 100 identifies this edit when the result returns to the hosting activity.
		activity.startActivityForResult(intent, 100);
	}

	private void deleteAddress(int aid, final int position) {
		// An aid of 0 sends no request and shows no dialog.
		if (aid == 0) return;

		if (deleteApi == null) deleteApi = new ShopApi<>();
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage("正在加载中");
		}
		// The dialog stays up until the success or error callback dismisses it.
		progressDialog.show();
		deleteApi.deleteAddress(aid, new ResultCallback2<BaseResultEntity>() {
			@Override
			public void onSuccess(BaseResultEntity response) {
				handleDeleteResult(response);
			}

			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
			}

			@Override
			public void onAfter() {
				super.onAfter();
			}

			@Override
			public void onError(Request request, Exception e, int errorCode) {
				if (progressDialog != null) progressDialog.dismiss();
				Toast.makeText(activity, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
			}

			public void handleDeleteResult(BaseResultEntity result) {
				super.onSuccess(result);
				progressDialog.dismiss();

				switch (result.getRet()) {
					case 0:
						// Removes by the position read when OK was tapped, so the list must still
						// hold that entry there when the response arrives; e.g. deleting position
						// 2 of 4 leaves 3 rows, all redrawn.
						addresses.remove(position);
						notifyDataSetChanged();
						if (listener != null) listener.onAddressDeleted();
						// Any ret other than 0 only hides the progress dialog, with the server's text
						// from ResultCallback2 and no change to the list.
						Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
						break;

					default:
						break;
				}
			}
		});

	}

	/**
	 * Package-private; called from the default tap with the row's current adapter position.
	 */
	void setDefaultAddress(int aid, final int position) {
		if (defaultApi == null) defaultApi = new ShopApi<>();
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage("正在加载中");
		}
		progressDialog.show();
		defaultApi.setDefaultAddress(aid, new ResultCallback2<BaseResultEntity>() {
			@Override
			public void onSuccess(BaseResultEntity response) {
				handleDefaultResult(response);
			}

			@Override
			public void onError(Request request, Exception e, int errorCode) {
				if (progressDialog != null) progressDialog.dismiss();
				Toast.makeText(activity, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
			}

			public void handleDefaultResult(BaseResultEntity result) {
				super.onSuccess(result);
				progressDialog.dismiss();

				switch (result.getRet()) {
					case 0:
						// Clearing every default before marking the chosen entry leaves exactly
						// one default in the local list: with A(1), B(0), C(0) and position 2, the
						// result is A(0), B(0), C(1).
						for (MyShippingAddressEntity.MyShippingAddressData data : addresses) {
							if (data.getIs_default() == 1) data.setIs_default(0);
						}
						addresses.get(position).setIs_default(1);
						notifyDataSetChanged();
						if (listener != null) listener.onDefaultChanged();
						break;

					default:
						break;
				}
			}
		});
	}

	public void replaceAddresses(List<MyShippingAddressEntity.MyShippingAddressData> list) {
		addresses.clear();
		addresses.addAll(list);
		notifyDataSetChanged();
	}

	public void clearAddresses() {
		// Empties the list and redraws; unlike a delete, the listener is not called.
		addresses.clear();
		notifyDataSetChanged();
	}

	public List<MyShippingAddressEntity.MyShippingAddressData> getAddresses() {
		// Covers a null passed to setAddresses, so callers always get a list, and the new list
		// becomes the adapter's data.
		if (addresses == null) addresses = new ArrayList<>();
		return addresses;
	}

	public void setAddresses(List<MyShippingAddressEntity.MyShippingAddressData> addresses) {
		// Does not redraw; the caller must notify after swapping lists, and getAddresses replaces
		// a null here with an empty list.
		this.addresses = addresses;
	}

	public void setListener(ShippingAddressListener listener) {
		this.listener = listener;
	}

	public interface ShippingAddressListener {
		void onDefaultChanged();

		void onAddressDeleted();
	}

	class ShippingAddressViewHolder extends RecyclerView.ViewHolder {
		TextView nameText, phoneText, addressText;
		LinearLayout defaultLayout, editLayout, deleteLayout, addressLayout;
		ImageView defaultIcon;

		ShippingAddressViewHolder(View itemView) {
			super(itemView);
			nameText = (TextView) itemView.findViewById(R.id.tv_name);
			phoneText = (TextView) itemView.findViewById(R.id.tv_phone);
			addressText = (TextView) itemView.findViewById(R.id.tv_address_detail);
			defaultLayout = (LinearLayout) itemView.findViewById(R.id.ll_default);
			editLayout = (LinearLayout) itemView.findViewById(R.id.ll_edit);
			deleteLayout = (LinearLayout) itemView.findViewById(R.id.ll_delete);
			addressLayout = (LinearLayout) itemView.findViewById(R.id.ll_address);
			defaultIcon = (ImageView) itemView.findViewById(R.id.iv_default);
		}
	}

}
