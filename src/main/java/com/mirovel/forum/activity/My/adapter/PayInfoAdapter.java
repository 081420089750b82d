/*
 * Builds the single-list checkout screen: an optional delivery-address row, one row per goods
 * item, an order summary with an optional buyer message, an optional payment-method chooser and a
 * final pay button. Every row reads one shared payInfo object. getItemCount and getItemViewType
 * derive the row layout from its send_type, has_pay and goods fields, and onBindViewHolder fills
 * each holder from it. setPayInfo loads the data first; updateAddress, onPayPasswordSet and
 * selectPickup then edit payInfo and refresh only the affected row. The chosen payment index lives
 * in selectedPay and goes to the activity's Handler as the message code when the pay button is
 * pressed, while getMessage and getBalance expose the remaining inputs.
 */
package com.mirovel.forum.activity.My.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.My.BindPhoneActivity;
import com.mirovel.forum.activity.My.wallet.MyShippingAddressActivity;
import com.mirovel.forum.activity.Setting.SetPayPasswordActivity;
import com.mirovel.forum.entity.UserDataEntity;
import com.mirovel.forum.entity.wallet.MyShippingAddressEntity.MyShippingAddressData;
import com.mirovel.forum.entity.wallet.PayInfoEntity;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.TitledDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class PayInfoAdapter extends RecyclerView.Adapter {
    private static final String TAG = PayInfoAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    private Activity activity;
    private PayInfoEntity.PayInfoData payInfo;
    /**
     * Index into PayChooseHolder.payIcons: 0 is the row gated by getAli, 1 the wx row, 2 the
     * balance row. setPayInfo uses 3 for no selection, which is outside the icon array, so the
     * click handlers bound-check it before clearing the old icon.
     */
    private int selectedPay = 0;// 当前选中支付方式
    /**
     * Created lazily and reused for both the phone-binding prompt and the missing-address prompt;
     * its button listeners are replaced on every show, so they act for whichever prompt is
     * currently shown.
     */
    private TitledDialog dialog;
    /**
     * Buyer message text, seeded from payInfo's msg string in setPayInfo and kept current by
     * messageWatcher, so typed text survives the summary row being recycled and rebound.
     */
    private String message;
    /**
     * Receives selectedPay as the message code when the pay button is pressed and an address is
     * not missing.
     */
    private Handler handler;
    private InputMethodManager inputMethod;

    public PayInfoAdapter(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        // Placeholder so payInfo is never null before setPayInfo supplies real data.
        payInfo = new PayInfoEntity.PayInfoData();
        inflater = LayoutInflater.from(activity);
        inputMethod = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // These codes must match those returned by getItemViewType; an unknown code only logs and
        // yields a null holder.
        switch (viewType) {
            case 6:
                viewHolder = new GoodsHolder(inflater.inflate(R.layout.item_pay_three, parent, false));
                break;
            case 8:
                viewHolder = new GoodsImageHolder(inflater.inflate(R.layout.item_pay_three_and_image, parent, false));
                break;
            case 3:
                viewHolder = new PayChooseHolder(inflater.inflate(R.layout.item_pay_choose, parent, false));
                break;
            case 2:
                viewHolder = new PayAddressHolder(inflater.inflate(R.layout.item_pay_address, parent, false));
                break;
            case 12:
                viewHolder = new ReceiveAddressHolder(inflater.inflate(R.layout.item_pay_address_receive, parent, false));
                break;
            case 1:
                viewHolder = new EmptyAddressHolder(inflater.inflate(R.layout.item_pay_address_none, parent, false));
                break;
            case 11:
                viewHolder = new SummaryHolder(inflater.inflate(R.layout.item_pay_balance, parent, false));
                break;
            case 4:
                viewHolder = new PaySureHolder(inflater.inflate(R.layout.item_pay_sure, parent, false));
                break;
            default:
                LogUtil.logDebug(TAG, "onCreateViewHolder,no such type");
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof EmptyAddressHolder) {
            final EmptyAddressHolder holder = (EmptyAddressHolder) viewHolder;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAddressList();
                }
            });
        } else if (viewHolder instanceof PayAddressHolder) {
            final PayAddressHolder holder = (PayAddressHolder) viewHolder;
            // Address rows read only the first entry of the address list; if it is missing, the
            // exception is printed and the row keeps its inflated defaults and gets no click
            // listener.
            try {
                final PayInfoEntity.PayInfoData.PayInfoAddress address = payInfo.getAddress().get(0);
                holder.nameText.setText(address.getRealname());
                holder.phoneText.setText(address.getMobile());
                holder.addressText.setText("收货地址:".concat(address.getContent()));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAddressList();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (viewHolder instanceof ReceiveAddressHolder) {
            // Pickup rows show only the address content, labelled as a collection address, and
            // have no click action.
            ReceiveAddressHolder holder = (ReceiveAddressHolder) viewHolder;
            try {
                PayInfoEntity.PayInfoData.PayInfoAddress address = payInfo.getAddress().get(0);
                holder.addressText.setText("领取地址:".concat(address.getContent()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (viewHolder instanceof PayChooseHolder) {
            final PayChooseHolder holder = (PayChooseHolder) viewHolder;
            // The first pay type and the first pay account are both read up front, so a missing
            // list aborts the whole chooser binding into the catch and leaves every method row as
            // inflated.
            try {
                PayInfoEntity.PayInfoData.PayInfoType payInfoType = payInfo.getPay_types().get(0);
                PayInfoEntity.PayInfoData.PayInfoAccount payInfoAccount = payInfo.getPay_account().get(0);
                // Marks the preselected method's icon; selectedPay 3 matches no case and so marks
                // none.
                switch (selectedPay) {
                    case 0:
                        holder.payIcons[0].setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_round_choose));
                        break;
                    case 1:
                        holder.payIcons[1].setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_round_choose));
                        break;
                    case 2:
                        holder.payIcons[2].setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_round_choose));
                        break;
                }
                // A zero flag hides the method row and attaches no listener, so that index can't
                // be picked by tapping.
                if (payInfoType.getAli() == 0) {
                    holder.payLayout.setVisibility(View.GONE);
                } else {
                    holder.payLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the already selected row does nothing; otherwise the
                            // previous icon is cleared, this one is marked and selectedPay is
                            // updated, keeping the icons and the field in step.
                            if (selectedPay != 0) {
                                // 默认可能无选中项（下标超出图标数组）
                                if (selectedPay < holder.payIcons.length) {
                                    holder.payIcons[selectedPay].setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_round_unchoose));
                                }
                                holder.payIcons[0].setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_round_choose));
                                selectedPay = 0;
                            }
                        }
                    });
                }
                if (payInfoType.getWx() == 0) {
                    holder.wxLayout.setVisibility(View.GONE);
                } else {
                    holder.wxLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (selectedPay != 1) {
                                if (selectedPay < holder.payIcons.length) {
                                    holder.payIcons[selectedPay].setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_round_unchoose));
                                }
                                holder.payIcons[1].setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_round_choose));
                                selectedPay = 1;
                            }
                        }
                    });
                }
                // A zero balance flag hides the selectable balance row; the prompt row's
                // visibility is left as inflated here.
                if (payInfoType.getBalance() == 0) {
                    holder.balanceLayout.setVisibility(View.GONE);
                } else {
                    // Without a pay password, the balance option is replaced by a prompt row that
                    // leads to setting one up. The selectable balance row appears only once
                    // has_pay_password is non-zero and the balance is enough.
                    if (payInfo.getHas_pay_password() == 0) {
                        holder.balanceLayout.setVisibility(View.GONE);
                        holder.balanceNoLayout.setVisibility(View.VISIBLE);
                        holder.balanceNoLayout.setEnabled(true);
                        holder.balanceNoLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UserDataEntity userData = UserManager.getInstance().getUserData();
                                // A null userData skips the phone check and goes straight to the
                                // pay password screen; only a known user with an empty phone is
                                // sent to bind a phone first.
                                if (userData != null && TextUtils.isEmpty(userData.getPhone())) {
                                    // 未绑定手机号时提示去绑定
                                    if (dialog == null) {
                                        dialog = new TitledDialog(activity);
                                    }
                                    dialog.showWithTitle("提示", "尚未绑定手机号", "去设置", "取消");
                                    dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            activity.startActivity(new Intent(activity, BindPhoneActivity.class));
                                        }
                                    });
                                    dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                } else {
                                    // 1.点击“余额支付”未设置交易密码时，跳转到“设置交易密码”界面
                                    Intent intent = new Intent(activity, SetPayPasswordActivity.class);
                                    // Shares request code 100 with openAddressList. After a
                                    // password is set, onPayPasswordSet rebinds this row so it
                                    // takes the has-password branch.
                                    activity.startActivityForResult(intent, 100);
                                }
                            }
                        });
                    } else {
                        // balance_enough 1 shows the selectable balance row with the account
                        // amount, e.g. balance_account "12.50" becomes 余额支付（12.50元）.
                        if (payInfoAccount.getBalance_enough() == 1) {
                            holder.balanceLayout.setVisibility(View.VISIBLE);
                            holder.balanceNoLayout.setVisibility(View.GONE);
                            holder.balanceDetail.setText("余额支付（".concat(payInfoAccount.getBalance_account()).concat("元）"));
                            holder.balanceLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (selectedPay != 2) {
                                        if (selectedPay < holder.payIcons.length) {
                                            holder.payIcons[selectedPay].setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_round_unchoose));
                                        }
                                        holder.payIcons[2].setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_round_choose));
                                        selectedPay = 2;
                                    }
                                }
                            });
                        } else {
                            // Any other value shows the prompt row disabled, without its arrow and
                            // with the insufficient-balance text, so balance can't be chosen.
                            holder.balanceLayout.setVisibility(View.GONE);
                            holder.balanceNoLayout.setVisibility(View.VISIBLE);
                            holder.balanceNoLayout.setEnabled(false);
                            holder.blueArrow.setVisibility(View.GONE);
                            holder.balanceNoDetail.setText("余额支付（".concat(payInfoAccount.getBalance_account()).concat("元）余额不足，请选择其他支付方式"));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (viewHolder instanceof PaySureHolder) {
            final PaySureHolder holder = (PaySureHolder) viewHolder;
            holder.payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores rapid repeat taps so one press can't send two pay messages.
                    if (DensityUtil.isFastDoubleClick()) {
                        return;
                    }
                    // send_type 3 means no delivery address has been filled in; instead of paying,
                    // the shared dialog offers to open the address list.
                    if (payInfo.getSend_type() == 3) {
                        if (dialog == null) {
                            dialog = new TitledDialog(activity);
                        }
                        dialog.showWithTitle("提示", "尚未填写收货地址", "去填写", "取消");
                        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                openAddressList();
                            }
                        });
                        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        // The message code is the selectedPay index, so a value of 3 reaches the
                        // handler when no method was selected.
                        handler.sendEmptyMessage(selectedPay);
                    }
                }
            });
        } else if (viewHolder instanceof GoodsHolder) {
            GoodsHolder holder = (GoodsHolder) viewHolder;
            PayInfoEntity.PayInfoData.PayInfoGoods goods;
            // With send_type 0 there is no address row, so goods start at position 0. Otherwise
            // position 0 is the address and goods shift by one, e.g. position 2 maps to goods[1].
            if (payInfo.getSend_type() == 0) {
                goods = payInfo.getGoods().get(position);
            } else {
                goods = payInfo.getGoods().get(position - 1);
            }
            holder.nameText.setText(goods.getTitle());
            holder.priceText.setText(goods.getPrice());
            // A count of 2 shows x2; zero or negative clears the text so a recycled holder doesn't
            // keep an old count.
            if (goods.getNum() > 0) {
                holder.goodNumberText.setText("x".concat(goods.getNum() + ""));
            } else {
                holder.goodNumberText.setText("");
            }
            // Subtitle and expiry are hidden when empty; both branches set visibility because
            // holders are reused across goods.
            if (!TextUtils.isEmpty(goods.getSubtitle())) {
                holder.subtitleText.setVisibility(View.VISIBLE);
                holder.subtitleText.setText(goods.getSubtitle());
            } else {
                holder.subtitleText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(goods.getGet_expire())) {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(goods.getGet_expire());
            } else {
                holder.timeText.setVisibility(View.GONE);
            }
        } else if (viewHolder instanceof GoodsImageHolder) {
            GoodsImageHolder holder = (GoodsImageHolder) viewHolder;
            PayInfoEntity.PayInfoData.PayInfoGoods goods;
            // Same position-to-goods mapping as the plain goods row; getItemViewType picks this
            // layout only when the cover string is non-empty.
            if (payInfo.getSend_type() == 0) {
                goods = payInfo.getGoods().get(position);
            } else {
                goods = payInfo.getGoods().get(position - 1);
            }
            holder.image.setImageURI(Uri.parse(goods.getCover()));
            holder.nameText.setText(goods.getTitle());
            holder.priceText.setText(goods.getPrice());
            if (goods.getNum() > 0) {
                holder.goodNumberText.setText("x".concat(goods.getNum() + ""));
            } else {
                holder.goodNumberText.setText("");
            }
            if (!TextUtils.isEmpty(goods.getSubtitle())) {
                holder.subtitleText.setVisibility(View.VISIBLE);
                holder.subtitleText.setText(goods.getSubtitle());
            } else {
                holder.subtitleText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(goods.getGet_expire())) {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(goods.getGet_expire());
            } else {
                holder.timeText.setVisibility(View.GONE);
            }
        } else if (viewHolder instanceof SummaryHolder) {
            final SummaryHolder holder = (SummaryHolder) viewHolder;
            if (!TextUtils.isEmpty(payInfo.getSend_type_str())) {
                holder.distributionLayout.setVisibility(View.VISIBLE);
                holder.distributionText.setText(payInfo.getSend_type_str());
            } else {
                holder.distributionLayout.setVisibility(View.GONE);
            }
            holder.balanceText.setText(payInfo.getTotal_price());
            // A positive has_msg shows the message box; getMessage returns empty when it is zero.
            if (payInfo.getHas_msg() > 0) {
                holder.msgLayout.setVisibility(View.VISIBLE);
                // The watcher from the previous bind is removed before setText, so restoring
                // message doesn't run through a listener and a recycled EditText never collects
                // stacked watchers. The tag remembers which watcher to remove next time.
                if (holder.msgEdit.getTag() instanceof TextWatcher) {
                    holder.msgEdit.removeTextChangedListener((TextWatcher) holder.msgEdit.getTag());
                }
                holder.msgEdit.setText(message);
                holder.msgEdit.addTextChangedListener(messageWatcher);
                holder.msgEdit.setTag(messageWatcher);
                // Any editor action hides the keyboard; returning false leaves the default action
                // handling in place.
                holder.msgEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                        if (inputMethod != null) {
                            inputMethod.hideSoftInputFromWindow(holder.msgEdit.getWindowToken(), 0);
                        }
                        return false;
                    }
                });
            } else {
                holder.msgLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the shipping-address screen with request code 100; updateAddress is the adapter's
     * entry point for applying a picked address.
     */
    private void openAddressList() {
        Intent intent = new Intent(activity, MyShippingAddressActivity.class);
        activity.startActivityForResult(intent, 100);
    }

    public void setPayInfo(PayInfoEntity.PayInfoData payInfo) {
        try {
            // payInfo is assigned before anything that can throw, so even on failure the new data
            // is kept and the list is refreshed from it; only selectedPay and message then keep
            // their old values.
            this.payInfo = payInfo;
            // Maps the server default_type to a payIcons index: 8 to 0, 4 to 1, 2 to 2, and 1 or
            // any other value to 3, which selects nothing. E.g. default_type 4 preselects index 1,
            // the wx row.
            switch (payInfo.getPay_types().get(0).getDefault_type()) {
                case 1:
                    selectedPay = 3;
                    break;
                case 2:
                    selectedPay = 2;
                    break;
                case 4:
                    selectedPay = 1;
                    break;
                case 8:
                    selectedPay = 0;
                    break;
                default:
                    selectedPay = 3;
                    break;
            }
            message = payInfo.getMsg_string();
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            notifyDataSetChanged();
        }
    }

    public void onPayPasswordSet() {
        payInfo.setHas_pay_password(1);
        // With has_pay set, position count-2 is the payment chooser, so only that row is rebound,
        // now taking the has-password branch.
        notifyItemChanged(getItemCount() - 2);
    }

    public void selectPickup() {
        // send_type 3 turns position 0 into the empty-address row and makes the pay button prompt
        // for an address. getItemCount grows by one when send_type goes from 0 to above 0.
        payInfo.setSend_type(3);
        notifyItemChanged(0);
    }

    public String getBalance() {
        // Reads the first pay account, so it throws if setPayInfo has not supplied one.
        return payInfo.getPay_account().get(0).getBalance();
    }

    public String getMessage() {
        // When the order takes no message, returns an empty string regardless of what was typed;
        // otherwise returns the current text.
        if (payInfo.getHas_msg() == 0) return "";
        return message;
    }

    public void updateAddress(MyShippingAddressData address) {
        // An existing courier address is edited in place. Any other send type is switched to 2
        // with a fresh one-entry list, because binding reads only entry 0. Content joins province,
        // city and detail, without the area.
        if (payInfo.getSend_type() == 2) {
            PayInfoEntity.PayInfoData.PayInfoAddress info = payInfo.getAddress().get(0);
            info.setMobile(address.getMobile());
            info.setRealname(address.getName());
            info.setContent(address.getProvince().concat(address.getCity()).concat(address.getDetail()));
        } else {
            payInfo.setSend_type(2);
            List<PayInfoEntity.PayInfoData.PayInfoAddress> addressList = new ArrayList<>();
            PayInfoEntity.PayInfoData.PayInfoAddress info = new PayInfoEntity.PayInfoData.PayInfoAddress();
            info.setMobile(address.getMobile());
            info.setRealname(address.getName());
            info.setContent(address.getProvince().concat(address.getCity()).concat(address.getDetail()));
            addressList.add(info);
            payInfo.setAddress(addressList);
        }
        // Row 0 becomes or stays the courier address row.
        notifyItemChanged(0);
    }

    @Override
    public int getItemViewType(int position) {
        // Rows are laid out from the end: the last is the pay button, count-2 is the chooser when
        // has_pay is set or else the summary, and count-3 is the summary when has_pay is set. E.g.
        // send_type 2, has_pay 1 and two goods give six rows: 0 address, 1-2 goods, 3 summary, 4
        // chooser, 5 pay button.
        if (position == getItemCount() - 1) {
            return 4;
        }
        if (position == getItemCount() - 2) {
            if (payInfo.getHas_pay() > 0) {
                return 3;
            } else {
                return 11;
            }
        } else if (position == getItemCount() - 3 && payInfo.getHas_pay() > 0) {
            return 11;
        } else if (position == 0) {
            if (payInfo.getSend_type() == 1) {// 到店自取
                return 12;
            } else if (payInfo.getSend_type() == 2) {// 快递配送
                return 2;
            } else if (payInfo.getSend_type() == 3) {// 未填写收货地址
                return 1;
            }
        }
        String image;
        if (payInfo.getSend_type() == 0) {
            image = payInfo.getGoods().get(position).getCover();
        } else {
            image = payInfo.getGoods().get(position - 1).getCover();
        }
        // An empty or null cover selects the plain goods layout 6; any other cover selects the
        // image layout 8.
        if (TextUtils.isEmpty(image)) {
            return 6;
        } else {
            return 8;
        }
    }

    @Override
    public int getItemCount() {
        // One row is added for the address when send_type is above zero and one for the chooser
        // when has_pay is above zero, plus the summary, the pay button and every goods item. These
        // counts must agree with getItemViewType's offsets.
        return (payInfo.getSend_type() > 0 ? 3 : 2) + (payInfo.getHas_pay() > 0 ? 1 : 0) + payInfo.getGoods().size();
    }

    /**
     * Shared by every bind of the summary row; it only copies the final text into message, which
     * getMessage and later binds read.
     */
    private TextWatcher messageWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            message = s.toString();
        }
    };

    /**
     * 地址缺省Holder
     */
    class EmptyAddressHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so binding can attach the open-address click to the whole row.
         */
        View itemView;

        public EmptyAddressHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    /**
     * 地址Holder
     */
    class PayAddressHolder extends RecyclerView.ViewHolder {
        TextView nameText, phoneText, addressText;
        View itemView;

        public PayAddressHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            phoneText = (TextView) itemView.findViewById(R.id.tv_phone);
            addressText = (TextView) itemView.findViewById(R.id.tv_address);
        }
    }

    /**
     * 领取地址Holder
     */
    class ReceiveAddressHolder extends RecyclerView.ViewHolder {
        TextView addressText;

        public ReceiveAddressHolder(View itemView) {
            super(itemView);
            addressText = (TextView) itemView.findViewById(R.id.tv_address);
        }
    }

    /**
     * 交易提交Holder
     */
    class PaySureHolder extends RecyclerView.ViewHolder {
        Button payButton;

        public PaySureHolder(View itemView) {
            super(itemView);
            payButton = (Button) itemView.findViewById(R.id.btn_pay);
        }
    }

    /**
     * 商品Holder
     */
    class GoodsHolder extends RecyclerView.ViewHolder {
        TextView nameText, priceText, goodNumberText, subtitleText, timeText;

        public GoodsHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            priceText = (TextView) itemView.findViewById(R.id.tv_balance);
            goodNumberText = (TextView) itemView.findViewById(R.id.tv_good_number);
            subtitleText = (TextView) itemView.findViewById(R.id.tv_subtitle);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * 带图片商品Holder
     */
    class GoodsImageHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        TextView nameText, priceText, goodNumberText, subtitleText, timeText;

        public GoodsImageHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.smv_image);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            priceText = (TextView) itemView.findViewById(R.id.tv_balance);
            goodNumberText = (TextView) itemView.findViewById(R.id.tv_good_number);
            subtitleText = (TextView) itemView.findViewById(R.id.tv_subtitle);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * 选择支付方式Holder
     */
    class PayChooseHolder extends RecyclerView.ViewHolder {
        /**
         * Holds exactly three icons, in the order payLayout, wx, balance, matching selectedPay 0
         * to 2.
         */
        ImageView[] payIcons = new ImageView[3];
        RelativeLayout payLayout, wxLayout, balanceLayout, balanceNoLayout;
        TextView blueArrow, balanceNoDetail, balanceDetail;

        public PayChooseHolder(View itemView) {
            super(itemView);
            payLayout = (RelativeLayout) itemView.findViewById(R.id.rl_pay);
            wxLayout = (RelativeLayout) itemView.findViewById(R.id.rl_wx);
            balanceLayout = (RelativeLayout) itemView.findViewById(R.id.rl_balance);
            balanceNoLayout = (RelativeLayout) itemView.findViewById(R.id.rl_balance_no);
            blueArrow = (TextView) itemView.findViewById(R.id.tv_blue_arrow);
            balanceNoDetail = (TextView) itemView.findViewById(R.id.tv_balance_no_detail);
            balanceDetail = (TextView) itemView.findViewById(R.id.tv_balance_detail);

            payIcons[0] = (ImageView) itemView.findViewById(R.id.iv_pay_choose);
            payIcons[1] = (ImageView) itemView.findViewById(R.id.iv_wx_choose);
            payIcons[2] = (ImageView) itemView.findViewById(R.id.iv_balance_choose);
        }
    }

    /**
     * 订单汇总Holder
     */
    class SummaryHolder extends RecyclerView.ViewHolder {
        EditText msgEdit;
        LinearLayout distributionLayout, balanceLayout, msgLayout;
        TextView distributionText, balanceText;

        public SummaryHolder(View itemView) {
            super(itemView);
            distributionLayout = (LinearLayout) itemView.findViewById(R.id.ll_distribution);
            balanceLayout = (LinearLayout) itemView.findViewById(R.id.ll_balance);
            msgLayout = (LinearLayout) itemView.findViewById(R.id.ll_msg);
            distributionText = (TextView) itemView.findViewById(R.id.tv_distribution);
            balanceText = (TextView) itemView.findViewById(R.id.tv_balance);
            msgEdit = (EditText) itemView.findViewById(R.id.et_msg);
        }
    }

}
