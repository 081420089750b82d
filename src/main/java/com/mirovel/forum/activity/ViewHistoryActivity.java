/*
 * Lists the current user's browsing history, newest first, and lets the user delete single entries
 * with a left swipe or clear them all after confirming. initViews binds the views, builds the
 * adapter and fills it from the database. It then attaches the adapter to the RecyclerView
 * together with the swipe handler and click listeners. When no rows exist, or after a clear, the
 * loading view shows the empty message.
 */
package com.mirovel.forum.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.adapter.ViewHistoryAdapter;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.entity.ViewHistoryItemEntity;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.CustomDialog;

import java.util.List;

public class ViewHistoryActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.rl_clear_msg)
    RelativeLayout rl_clear_msg;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;

    /**
     * Filled by loadHistory before initRecyclerView attaches it; swipes and the clear action go
     * through its removeItem and clearItems.
     */
    ViewHistoryAdapter historyAdapter;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_view_history);
        // Binding must follow setContentView so that the annotated views exist when they are
        // looked up.
        ButterKnife.bind(this);
        setSlidrCanBack();
        historyAdapter = new ViewHistoryAdapter(this);
        loadHistory();
        initRecyclerView();
    }

    private void loadHistory() {
        try {
            // Filters by the logged-in uid and orders by id descending, so the most recently
            // inserted entry comes first; a query error is printed and leaves the adapter empty.
            List<ViewHistoryItemEntity> list = new Select().from(ViewHistoryItemEntity.class)
                    .orderBy("id DESC")
                    .where("uid=?", UserManager.getInstance().getUid())
                    .execute();
            // The clear button is shown only when there are entries to clear.
            if (list.size() > 0) {
                historyAdapter.setItems(list);
                rl_clear_msg.setVisibility(View.VISIBLE);
            } else {
                rl_clear_msg.setVisibility(View.GONE);
                loadingView.showEmpty(R.mipmap.icon_empty, "浏览的内容，以后都会藏在这里哦~", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initRecyclerView() {
        toolbar.setContentInsetsAbsolute(0, 0);
        recyclerView.setAdapter(historyAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 左滑删除单条记录
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, 4) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The adapter position is read at swipe time, so it already accounts for earlier
                // removals.
                int position = viewHolder.getAdapterPosition();
                historyAdapter.removeItem(position);
            }
        }).attachToRecyclerView(recyclerView);
        bindClickListeners();
    }

    private void bindClickListeners() {
        rl_finish.setOnClickListener(this);
        rl_clear_msg.setOnClickListener(this);
    }

    @Override
    protected void initWindow() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_clear_msg:
                // A confirmation dialog guards the clear: only its OK button empties the adapter
                // and shows the empty state, and both buttons dismiss it.
                final CustomDialog dialog = new CustomDialog(this);
                dialog.showWithButtons("确定要清空吗", "清空", "取消");
                dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        historyAdapter.clearItems();
                        loadingView.showEmpty(R.mipmap.icon_empty, "浏览的内容，以后都会藏在这里哦~", true);
                        dialog.dismiss();
                    }
                });
                dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                break;
            case R.id.rl_finish:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
