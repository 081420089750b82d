/*
 * Shows a list of chat notification settings, one row per entry with a name and an on/off toggle.
 * Entries arrive through addItems and are kept in items. bindItem draws each row from its entry.
 * When the toggle is flipped, it writes the new state back into the entry and sends it to the
 * server through updateNoticeSetting. A network error shows a short toast, and a non-zero result
 * code is only logged.
 */
package com.mirovel.forum.activity.Setting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.api.UserApi3;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.my.SettingEMChatEntity;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.wedgit.ToggleButton;

import java.util.ArrayList;
import java.util.List;

public class SettingEMChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes compared in onCreateViewHolder; a code matching neither leaves the returned
     * holder null.
     */
    private final int TYPE_ITEM = 1204;
    private final int TYPE_FOOTER = 1203;
    private Context context;
    private List<SettingEMChatEntity.SettingEMChatData> items;
    /**
     * The class name, used as the log tag and passed along with each request in
     * updateNoticeSetting.
     */
    private String tag;

    public SettingEMChatAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        tag = getClass().getName();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View v;
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(context)
                    .inflate(R.layout.item_setting_emchat, parent, false);
            viewHolder = new MyViewHolder(v);
        } else if (viewType == TYPE_FOOTER) {
            v = LayoutInflater.from(context)
                    .inflate(R.layout.item_setting_emchat_footer, parent, false);
            viewHolder = new FooterViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder){
            bindItem((MyViewHolder) holder, position);
        } else if (holder instanceof FooterViewHolder){
            LogUtil.logDebug("onBindViewHolder", "FooterViewHolder");
        }
    }

    /**
     * Fills the row at position from its entry. An empty name leaves the title text as it was and
     * only logs, and a null name would throw. The toggle shows on when ignore_notice is false, so
     * on means notices are received.
     */
    private void bindItem(final MyViewHolder holder, final int position) {
        if (!items.get(position).getItem_name().equals("")) {
            holder.title.setText(items.get(position).getItem_name());
        } else {
            LogUtil.logDebug(tag, "没有获取到名称");
        }

        // 设置开关样式
        if (!items.get(position).isIgnore_notice()) {
            holder.setting_togglebutton.setToggleOn();
        } else {
            holder.setting_togglebutton.setToggleOff();
        }

        // 设置开关点击事件
        final ToggleButton toggle = holder.setting_togglebutton;
        // The listener stores the inverse of the toggle as ignore_notice, then sends 0 for on and
        // 1 for off. For example, switching a row off sets ignore_notice to true and sends notice
        // 1 for that entry's item.
        holder.setting_togglebutton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                items.get(position).setIgnore_notice(!on);
                if (on) {
                    toggle.setToggleOn();
                    updateNoticeSetting(items.get(position).getItem(), 0);
                } else {
                    toggle.setToggleOff();
                    updateNoticeSetting(items.get(position).getItem(), 1);
                }
            }
        });
    }

    /**
     * 保存消息通知设置，notice 为 0 时接收通知，为 1 时屏蔽通知
     */
    private void updateNoticeSetting(int item, int notice) {
        // The request is sent at once. A ret of 0 is taken as success, and any other value is only
        // logged. The toggle and the entry keep the new state whatever the server answers.
        new UserApi3<SettingEMChatEntity>().setIgnoreItem(item, notice, tag, new ResultCallback2<SettingEMChatEntity>() {
            @Override
            public void onSuccess(SettingEMChatEntity entity) {
                onSettingResult(entity);
            }

            public void onSettingResult(SettingEMChatEntity entity) {
                super.onSuccess(entity);
                switch (entity.getRet()) {
                    case  0:
                        break;
                    default:
                        LogUtil.logDebug(tag, "no such ret");
                }
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int errorCode) {
                // The toast call is wrapped so that an exception thrown while showing it is
                // swallowed and does not escape the callback.
                try {
                    Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                } catch (Exception exception){
                }
            }
        });
    }

    /**
     * Appends the batch to the end of the list. Null or empty input adds nothing, but the list is
     * still redrawn.
     */
    public void addItems(List<SettingEMChatEntity.SettingEMChatData> list) {
        if (list != null && list.size() != 0) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.setting_title)
        TextView title;
        @BindView(R.id.setting_togglebutton)
        ToggleButton setting_togglebutton;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
