/*
 * Shows the options of one single-choice filter field and reports the one that is picked. The
 * field arrives as a serialized SortTypeEntity.DataBean under "SINGLE_SELECT". Its option list
 * fills dataList, which backs the MultiLevelAdapter, and its kind id is kept. A row click posts a
 * ForumFilterState event on the application bus with the option's content and id, the kind id and
 * the field itself, then closes the screen.
 */
package com.mirovel.forum.activity.Forum;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.adapter.MultiLevelAdapter;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.entity.forum.MultiLevelEntity;
import com.mirovel.forum.entity.forum.SortTypeEntity;
import com.mirovel.forum.event2.ForumFilterState;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectActivity extends BaseActivity {

    private MultiLevelAdapter adapter;
    private List<MultiLevelEntity> dataList;
    private SortTypeEntity.DataBean sortData;
    /**
     * Stays -1 when no field data was passed. The list is then empty, so no click can report that
     * value.
     */
    private int kindId = -1;

    @BindView(R.id.ll_finish)
    LinearLayout ll_finish;
    @BindView(R.id.publish_forum_title)
    TextView publish_forum_title;
    @BindView(R.id.rv_select_content)
    RecyclerView rv_select_content;
    @BindView(R.id.publish_forum_toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_forum_commit)
    TextView tv_forum_commit;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_type_select);
        ButterKnife.bind(this);
        setSlidrCanBack();
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        tv_forum_commit.setVisibility(View.GONE);
        publish_forum_title.setText(getResources().getString(R.string.publish_single_select));
        dataList = new ArrayList<>();

        sortData = (SortTypeEntity.DataBean) getIntent().getSerializableExtra("SINGLE_SELECT");
        // A missing extra or an empty option list leaves the screen with no rows.
        if (sortData != null) {
            List<MultiLevelEntity> items = sortData.getSelect();
            if (items != null && items.size() > 0) {
                dataList.addAll(items);
            }
            kindId = sortData.getKindid();
        }

        adapter = new MultiLevelAdapter(this, dataList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        rv_select_content.setLayoutManager(layoutManager);
        rv_select_content.setAdapter(adapter);
        adapter.setItemClickListener(new MultiLevelAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes dataList directly, because the adapter was given that same
                // list. The event is tagged "single_select" and carries sortData back, so the
                // receiver gets the field together with the chosen option.
                ForumFilterState event = new ForumFilterState();
                event.setSelectType("single_select");

                event.setContent(dataList.get(position).getContent());
                event.setOptionId(dataList.get(position).getOptionid());
                event.setKindId(kindId);
                event.setSortData(sortData);

                MyApplication.getBus().post(event);
                finish();
            }
        });

        ll_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initWindow() {

    }

    /**
     * Back only closes the screen, and no event is posted.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
