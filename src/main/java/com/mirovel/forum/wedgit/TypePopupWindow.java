/*
 * A full-width dropdown that shows theme types in a four-column grid over translucent black and
 * closes when touched outside. setTypeList hands the list to FilterThemeAdapter, and showPopup
 * anchors the popup below a view.
 */
package com.mirovel.forum.wedgit;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mirovel.forum.activity.adapter.FilterThemeAdapter;
import com.mirovel.forum.entity.forum.ThemeTypeEntity;

import java.util.List;

/**
 * 版块主题分类的下拉框，选中分类由 FilterThemeAdapter 发出 LabelLevel 事件
 */
public class TypePopupWindow extends PopupWindow {

    private FilterThemeAdapter adapter;

    public TypePopupWindow(Context context) {
        super(context);
        RecyclerView recyclerView = new RecyclerView(context);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        recyclerView.setPadding(padding, padding, padding, padding);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new FilterThemeAdapter(context);
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is needed for outside touches and the back key to dismiss the
        // popup on older platform versions.
        setBackgroundDrawable(new ColorDrawable(0xe6000000));
        // Focusable lets the popup receive the back key and outside taps that close it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setTypeList(List<ThemeTypeEntity.TypesBean> typeList) {
        adapter.setThemes(typeList);
    }

    public void showPopup(View anchor) {
        showAsDropDown(anchor);
    }

    public void dismissPopup() {
        // Checked first so calling this while hidden does nothing.
        if (isShowing()) {
            dismiss();
        }
    }
}
