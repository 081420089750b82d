/*
 * Renders one page of forum plates as grid cells, each showing a logo and a name, and routes a tap
 * on a cell to the matching screen. The pager adapter creates one instance per page and calls
 * clearPlates, then appendPlates, to load that page's slice. getView reuses cell views through
 * PlateHolder tags. Each tap chooses between the all-forums screen, a URL jump decided by
 * DensityUtil.skipToUrl, and the forum list for that plate.
 */
package com.mirovel.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.ForumListActivity;
import com.mirovel.forum.activity.Forum.Forum_AllActivity;
import com.mirovel.forum.entity.forum.ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity;
import com.mirovel.forum.util.DensityUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class PlateGridAdapter extends BaseAdapter {
    //匹配数据
    private List<ForumHotPlatEntity> plates;
    //上下文
    private Context context;
    //布局引入器
    private LayoutInflater inflater;

    public PlateGridAdapter(Context context) {
        this.context = context;
        plates = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    public void appendPlates(List<ForumHotPlatEntity> plates) {
        // Adds to the current items rather than replacing them; a caller that wants only the new
        // list must call clearPlates first.
        this.plates.addAll(plates);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        try {
            // An empty list and a null list both report zero cells, and any exception is logged
            // and also reported as zero.
            if (plates != null && plates.size() != 0) {
                return plates.size();
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return plates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PlateHolder holder = null;
        // Views are inflated and looked up only for a new cell; a recycled cell brings its
        // PlateHolder back through its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_plate_detail, null);
            holder = new PlateHolder();
            holder.autoLayout = (LinearLayout) convertView.findViewById(R.id.auto_ll);
            holder.plateImage = (SimpleDraweeView) convertView.findViewById(R.id.img_plate);
            holder.plateTitle = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (PlateHolder) convertView.getTag();
        }
        try {
            final ForumHotPlatEntity plate = plates.get(position);
            // A null entry hides the logo but keeps the cell, so the grid positions of later
            // plates do not shift.
            if (plate != null) {
                holder.plateImage.setVisibility(View.VISIBLE);

                holder.plateImage.setImageURI(Uri.parse("" + plate.getLogo()));

                holder.plateTitle.setText("" + plate.getName());
                final int fid = plates.get(position).getFid();
                // The listener is replaced on every bind, so a recycled cell always acts for the
                // plate now shown in it.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // A fid of 0 marks the entry that opens the screen listing all forums
                            // instead of one forum.
                            if (fid == 0) {
                                Intent intent = new Intent(context, Forum_AllActivity.class);
                                context.startActivity(intent);
                            } else {
                                //根据is_skip判断跳转的类型
                                int is_skip = plate.getIs_skip();
                                String skipUrl = plate.getUrl();
                                // skipToUrl returns true when it has handled the tap itself; only
                                // when it returns false is the forum list opened, with the fid,
                                // name and default order as extras.
                                boolean isOpen = DensityUtil.skipToUrl(context, is_skip, skipUrl);
                                if (!isOpen) {//不是跳url
                                    Intent intent = new Intent(context, ForumListActivity.class);
                                    intent.putExtra("fid", "" + plate.getFid());//fid=0表示除开最热论坛点击所有看其他论坛，fid!=0,代表是最热论坛直接跳列表
                                    intent.putExtra("FNAME", "" + plate.getName());
                                    intent.putExtra("f_default_order", plate.getDefault_order());
                                    context.startActivity(intent);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                holder.plateImage.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Caches a cell's child views in its tag so rebinding skips findViewById.
     */
    public static class PlateHolder {
        //自适应的布局
        LinearLayout autoLayout;
        //每个板块的封面
        SimpleDraweeView plateImage;
        //板块的名字
        TextView plateTitle;
    }

    public void clearPlates() {
        if (plates.size() != 0) {
            plates.clear();
        }
        notifyDataSetChanged();
    }

}
