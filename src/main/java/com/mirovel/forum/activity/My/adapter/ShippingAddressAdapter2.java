/*
 * Lists the user's shipping addresses and returns the tapped one to the screen hosting the list.
 * setAddresses, clearAddresses and removeAddress change the backing list and redraw it.
 * setSelectMode decides how a tap is delivered: as an AddressSelectEvent on the application bus,
 * or as an activity result carrying the whole address.
 */
package com.mirovel.forum.activity.My.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.event.webview.AddressSelectEvent;
import com.mirovel.forum.entity.wallet.MyShippingAddressEntity.MyShippingAddressData;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收货地址适配器
 */
public class ShippingAddressAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = ShippingAddressAdapter2.class.getSimpleName();
    Activity activity;
    /**
     * One span instance colours the prefix of every default-address string.
     */
    ForegroundColorSpan highlightSpan = new ForegroundColorSpan(Color.parseColor("#ff8e33"));
    private LayoutInflater inflater;
    List<MyShippingAddressData> addresses;
    /**
     * Read at click time, so calling setSelectMode after binding still changes what the next tap
     * does.
     */
    private boolean selectMode = false;// 是否为选择模式

    public ShippingAddressAdapter2(Activity activity) {
        this.activity = activity;
        addresses = new ArrayList<>();
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    /**
     * Every row uses the same layout; viewType is ignored.
     */
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_my_shipping_address, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View realContentView = onCreateContentView(parent, viewType);
        return new ShippingAddressHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ShippingAddressHolder) {
            final MyShippingAddressData address = addresses.get(position);
            ShippingAddressHolder addressHolder = (ShippingAddressHolder) viewHolder;
            addressHolder.nameView.setText(address.getName());
            addressHolder.phoneView.setText(address.getMobile());
            SpannableString addressString;
            // is_default 1 prefixes the bracketed tag [默认地址] and colours exactly its six
            // characters, offsets 0 to 6. The address joins province, city, area and detail with
            // no separators.
            if (address.getIs_default() == 1) {
                addressString = new SpannableString("[默认地址]"
                        .concat(address.getProvince()).concat(address.getCity())
                        .concat(address.getArea()).concat(address.getDetail()));
                addressString.setSpan(highlightSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                addressString = new SpannableString(address.getProvince().concat(address.getCity())
                        .concat(address.getArea()).concat(address.getDetail()));
            }
            addressHolder.addressView.setText(addressString);
            addressHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Select mode broadcasts only the aid and closes the screen. Otherwise the
                    // activity's own launch intent carries the address under address_detail, with
                    // result code 107.
                    if (selectMode) {
                        AddressSelectEvent event = new AddressSelectEvent();
                        event.setAid(address.getAid());
                        MyApplication.getBus().post(event);
                        activity.finish();
                    } else {
                        Intent intent = activity.getIntent();
                        intent.putExtra("address_detail", address);
                        activity.setResult(107, intent);
                        activity.finish();
                    }
                }
            });
        }
    }

    public void setAddresses(List<MyShippingAddressData> list) {
        // Contents are copied into the adapter's own list, so later structural changes to the
        // caller's list don't show until setAddresses is called again.
        addresses.clear();
        addresses.addAll(list);
        notifyDataSetChanged();
    }

    public void clearAddresses() {
        addresses.clear();
        notifyDataSetChanged();
    }

    public void removeAddress(int position) {
        // Throws if position is out of range; the whole list is redrawn rather than animating the
        // removal.
        addresses.remove(position);
        notifyDataSetChanged();
    }

    public MyShippingAddressData getAddress(int position) {
        return addresses.get(position);
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    class ShippingAddressHolder extends RecyclerView.ViewHolder {
        TextView nameView, phoneView, addressView;
        View itemView;

        ShippingAddressHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            phoneView = (TextView) itemView.findViewById(R.id.tv_phone);
            addressView = (TextView) itemView.findViewById(R.id.tv_address_detail);
        }
    }


}
