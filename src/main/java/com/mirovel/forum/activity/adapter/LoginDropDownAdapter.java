/*
 * Feeds a drop-down list of saved login accounts, one row per entry showing its user name. The
 * list is kept by reference as passed in, so the caller's later changes show once the adapter is
 * notified. Each row has two tap areas: the delete area reports the row position to
 * deleteListener, and the rest of the row reports it to selectListener. The caller acts on that
 * position.
 */
package com.mirovel.forum.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.entity.login.UserLoginEntity;

import java.util.List;

public class LoginDropDownAdapter extends BaseAdapter {
    Context context;
    List<UserLoginEntity> users;
    LayoutInflater inflater;
    public SelectListener selectListener;
    public DeleteListener deleteListener;
    public LoginDropDownAdapter(Context context,List<UserLoginEntity> users){
        this.context=context;
        this.users=users;
        this.inflater=LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an entry's id changes when entries before it are added
        // or removed.
        return position;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row keeps its holder in the view tag, so the lookup by id runs once per
        // inflated row. Inflating with a null parent means the list's layout params are not
        // applied to the root.
        if (convertView==null){
            convertView=inflater.inflate(R.layout.pop_login_item,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        holder.phone.setText(users.get(position).getUserName());
        // Listeners are reattached on every call so a recycled row reports its new position. Both
        // listeners must be set before a tap, since they are called without a null check.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) { //删除操作
                deleteListener.onClick(position);
            }
        });
        holder.linear_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //选择后的数据显示
                selectListener.onClick(position);
            }
        });
        return convertView;
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface SelectListener{
        void onClick(int position);
    }
    public interface DeleteListener{
        void onClick(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textview)
        TextView phone;
        @BindView(R.id.delete)
        LinearLayout delete;
        @BindView(R.id.linear_phone)
        LinearLayout linear_phone;
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
