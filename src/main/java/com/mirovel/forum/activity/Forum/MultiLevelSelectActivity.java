/*
 * Walks the user down a tree of options read from the "MU_LEV_SELECT" extra, reusing one list for
 * every level. Each tap snapshots the shown list into levelHistory under the new level and appends
 * the tapped option's title and id to the selection lists. It then swaps in that option's
 * children, or, for a leaf, posts a ForumFilterState of type "mu_lev_select" on the app bus and
 * finishes. Back restores the previous level's snapshot and drops the titles it contains; at the
 * top level back closes the screen without posting anything.
 */
package com.mirovel.forum.activity.Forum;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.adapter.SelectTypeAdapter;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.entity.forum.MultiLevelEntity;
import com.mirovel.forum.entity.forum.SortTypeEntity;
import com.mirovel.forum.event2.ForumFilterState;

import java.util.ArrayList;
import java.util.List;

/**
 * 多级选择的界面逻辑
 */
public class MultiLevelSelectActivity extends BaseActivity {


    @BindView(R.id.publish_forum_toolbar)
    Toolbar toolbar;

    @BindView(R.id.rv_select_content)
    RecyclerView rv_select_content;

    @BindView(R.id.ll_finish)
    LinearLayout ll_finish;

    @BindView(R.id.publish_forum_title)
    TextView publish_forum_title;

    @BindView(R.id.tv_forum_commit)
    TextView tv_forum_commit;

    private SelectTypeAdapter adapter;
    private List<MultiLevelEntity> currentItems;
    private SortTypeEntity.DataBean sortData;
    private int kindId =-1;
    /**
     * Number of taps descended from the top list; 0 means the original options are shown.
     */
    private int level = 0;
    //已选择的各级名称和id
    private List<String > selectedTitles;
    /**
     * Kept the same length as selectedTitles, so index i pairs a title with its option id.
     */
    private List<String> selectedIds;

    /**
     * Key n holds copies of the list that was showing before the nth tap, so goBack reads the
     * entry at the current level before decrementing. Entries are overwritten, not removed, when
     * the same depth is reached again.
     */
    private SparseArray<List<MultiLevelEntity>> levelHistory;

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_type_select);
        ButterKnife.bind(this);
        selectedTitles = new ArrayList<>();
        selectedIds = new ArrayList<>();
        levelHistory = new SparseArray<>();
        setSupportActionBar(toolbar);
        setSlidrCanBack();
        toolbar.setContentInsetsAbsolute(0, 0);

        // The commit button is hidden because tapping a leaf option submits the selection
        // directly.
        tv_forum_commit.setVisibility(View.GONE);
        publish_forum_title.setText(getResources().getString(R.string.publish_select));

        setupList();

    }

    /**
     * 初始化列表数据和点击事件
     */
    private void setupList() {
        // Closes without posting a result, discarding any partial path.
        ll_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        currentItems = new ArrayList<>();
        Intent intent = getIntent();
        sortData = (SortTypeEntity.DataBean) intent.getSerializableExtra("MU_LEV_SELECT");
        if(sortData != null){
           List<MultiLevelEntity> datas = sortData.getSelect();
            if(datas != null && datas.size() > 0){
                currentItems.addAll(datas);
            }
        }

        kindId = sortData.getKindid();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_select_content.setLayoutManager(manager);
        adapter = new SelectTypeAdapter(this,currentItems);
        rv_select_content.setAdapter(adapter);
        adapter.setOnItemClickListener(new SelectTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MultiLevelEntity item = currentItems.get(position);
                //将该层级数据存起来
                List<MultiLevelEntity> temp = new ArrayList<>();
                // Each entity is copied field by field into a new list, so clearing and refilling
                // currentItems below leaves the snapshot intact.
                for (int i = 0; i < currentItems.size(); i++) {
                    MultiLevelEntity entity = currentItems.get(i);
                    MultiLevelEntity copy = new MultiLevelEntity();
                    copy.setSelect(entity.isSelect());
                    copy.setContent(entity.getContent());
                    copy.setFoptionid(entity.getFoptionid());
                    copy.setOptionid(entity.getOptionid());
                    copy.setChildren(entity.getChildren());
                    temp.add(copy);
                }
                // Example: at the top (level 0), tapping option A stores the top list at key 1 and
                // level becomes 1. Back then reads key 1, returns level to 0 and shows the top
                // list again.
                level++;
                levelHistory.put(level,temp);

                selectedIds.add(String.valueOf(item.getOptionid()));
                selectedTitles.add(item.getContent());
                // A null or empty children list marks a leaf, which ends the walk.
                if(item.getChildren() != null && item.getChildren().size() > 0){
                    currentItems.clear();
                    currentItems.addAll(item.getChildren());
                    adapter.notifyDataSetChanged();
                }else {
                    //发送选择结果
                    ForumFilterState forumFilterState = new ForumFilterState();
                    forumFilterState.setType("mu_lev_select");
                    String selectText = "";
                    String id = "";
                    // Titles are joined with single spaces and only the last id is kept: a path A,
                    // B, C gives selectText "A B C" and the id of C.
                    for (int i = 0; i < selectedTitles.size(); i++) {
                        if(i == selectedTitles.size()-1){
                            selectText += selectedTitles.get(i);
                            id = selectedIds.get(i);
                        }else {
                            selectText += selectedTitles.get(i)+" ";
                        }
                    }
                    forumFilterState.setSelectText(selectText);
                    forumFilterState.setSelectId(id);
                    forumFilterState.setKindId(kindId);
                    forumFilterState.setSortData(sortData);
                    MyApplication.getBus().post(forumFilterState);
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack(){
        if(level >= 1){
            List<MultiLevelEntity> tempData = levelHistory.get(level);
            // With no snapshot for this level, back does nothing: level and the list stay as they
            // are.
            if(tempData != null && tempData.size() > 0){
                //赋值
                level--;
                currentItems.clear();
                currentItems.addAll(tempData);
                adapter.notifyDataSetChanged();
                //根据数量去移除多余的选择项
                List<String> temp = new ArrayList<>();
                // Any selected title equal to the content of an entry in the restored list is
                // removed, matched by text rather than position. Example: titles are [A] after
                // tapping A in the top list; the restored top list contains A, so titles become
                // empty.
                for (int i = 0; i < selectedTitles.size(); i++) {
                    String title = selectedTitles.get(i);
                    for (int j = 0; j < tempData.size(); j++) {
                        if(title.equals(tempData.get(j).getContent())){
                            temp.add(title);
                        }
                    }
                }
                selectedTitles.removeAll(temp);
                //id与名称保持一致
                while (selectedIds.size() > selectedTitles.size()) {
                    selectedIds.remove(selectedIds.size() - 1);
                }
            }
        }else {
            // At the top level back closes the screen without posting a selection.
            finish();
        }
    }
}
