/*
 * Popup with a list of filterable classifies above a confirm button. setSortList collects every
 * SortData that has select options from the given sorts and gives them to FilterClassifyAdapter.
 * confirm later reads isSelect on the options of those same objects and builds a JSON keyword from
 * them. It posts that keyword on the application bus in a ForumListState, together with the page
 * index from setSelectedIndex and the stored sortId, and then closes. setSortList has to run
 * before the popup is confirmed; otherwise the JSON is empty.
 */
package com.mirovel.forum.wedgit;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.activity.adapter.FilterClassifyAdapter;
import com.mirovel.forum.entity.forum.ForumListActivityEntity;
import com.mirovel.forum.entity.forum.SortData;
import com.mirovel.forum.event2.ForumListState;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 版块帖子的分类信息筛选框：每个分类一行选项，点"确定"后发出 fliter_confirm 事件，
 * 由当前页（setSelectedIndex）的帖子列表按所选分类重新加载。
 */
public class FilterPopupWindow extends PopupWindow {

    private Context context;
    private RecyclerView recyclerView;
    private List<SortData> classifies = new ArrayList<>();
    /**
     * Sortid of the last entry in the list passed to setSortList. It stays 0 if the list was empty
     * or never set.
     */
    private int sortId;
    /**
     * List page index that is copied into the posted event.
     */
    private int selectedIndex;

    public FilterPopupWindow(Context context) {
        super(context);
        this.context = context;
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(0xffffffff);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        contentLayout.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView confirmView = new TextView(context);
        // 12dp in pixels; at density 3 this is 36.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        confirmView.setPadding(padding, padding, padding, padding);
        confirmView.setGravity(Gravity.CENTER);
        confirmView.setText("确定");
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        contentLayout.addView(confirmView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(contentLayout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background lets outside touches and the back key dismiss the popup on older
        // platform versions.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setSortList(List<ForumListActivityEntity.DataEntity.SortEntity> sortList) {
        // A new list on every call drops the classifies from the previous call.
        classifies = new ArrayList<>();
        for (ForumListActivityEntity.DataEntity.SortEntity sort : sortList) {
            // This is overwritten on every pass, so only the last sort's id survives; for example,
            // sorts with ids 5 and 9 leave 9.
            sortId = sort.getSortid();
            if (sort.getData() != null) {
                for (SortData classify : sort.getData()) {
                    if (classify.getSelect() != null) { // 只有选择项可筛选（文本项没有选项）
                        classifies.add(classify);
                    }
                }
            }
        }
        recyclerView.setAdapter(new FilterClassifyAdapter(context, classifies));
    }

    /**
     * 当前所在的帖子列表页
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void showPopup(View anchor) {
        showAsDropDown(anchor);
    }

    public void dismissPopup() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * 所选的值以 {"分类kindid":"选项内容"} 的JSON作为 keyword 发出
     */
    private void confirm() {
        JSONObject values = new JSONObject();
        try {
            for (SortData classify : classifies) {
                // getSelect is not null here because setSortList only keeps classifies that have
                // it.
                for (SortData.DataEntity option : classify.getSelect()) {
                    if (option.isSelect()) {
                        // Several selected options under one classify share a key, so a later put
                        // replaces an earlier one. For example, kindid 3 with "A" then "B"
                        // selected gives {"3":"B"}.
                        values.put(String.valueOf(classify.getKindid()), option.getContent());
                    }
                }
            }
        } catch (JSONException e) {
            // If put throws, the keyword holds only the values stored before the exception.
            e.printStackTrace();
        }
        ForumListState state = new ForumListState();
        // forumName marks the event kind. selectedIndex and status both carry the page index, and
        // total carries sortId.
        state.setForumName("fliter_confirm");
        state.setSelectedIndex(selectedIndex);
        state.setStatus(selectedIndex);
        state.setTotal(sortId);
        state.setKeyword(values.toString());
        MyApplication.getBus().post(state);
        dismissPopup();
    }
}
