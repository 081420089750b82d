/*
 * Lets the user tick several options from the "MU_SELECT" extra, pre-ticking those whose content
 * appears in the "SELECTED" title list. While alive it is registered with the app bus, so
 * "mu_select" events make it re-check the options and enable or dim the publish button. Publishing
 * collects the ticked options' contents and option ids in list order. It posts them as a
 * ForumFilterState of type "mu_commite" together with kindId and sortData, then finishes. The
 * close button and back finish without posting.
 */
package com.mirovel.forum.activity.Forum;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.adapter.MultiSelectAdapter;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.entity.forum.MultiLevelEntity;
import com.mirovel.forum.entity.forum.SortTypeEntity;
import com.mirovel.forum.event2.ForumFilterState;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选多的界面逻辑
 * 需要参数
 */
public class MultipleSelectActivity extends BaseActivity{

    @BindView(R.id.publish_forum_toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_forum_publish)
    TextView tv_forum_publish;

    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    private List<MultiLevelEntity> items;
    private int kindId = -1;
    private SortTypeEntity.DataBean sortData;
    private MultiSelectAdapter adapter;
    /**
     * Titles chosen on an earlier visit; while non-empty they keep the publish button enabled even
     * if nothing is ticked.
     */
    private ArrayList<String > selectedTitles;


    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_multiple_select);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setSlidrCanBack();
        toolbar.setContentInsetsAbsolute(0, 0);
        MyApplication.getBus().register(this);
        // Dims the publish text to alpha 120 of 255 until a selection exists.
        tv_forum_publish.setTextColor(tv_forum_publish.getTextColors().withAlpha(120));


        items = new ArrayList<>();
        Intent intent = getIntent();
        sortData = (SortTypeEntity.DataBean) intent.getSerializableExtra("MU_SELECT");
        selectedTitles = intent.getStringArrayListExtra("SELECTED");
        if(sortData != null){
            List<MultiLevelEntity> datas = sortData.getSelect();
            if(datas != null && datas.size() > 0){
                if(selectedTitles != null && selectedTitles.size() > 0){
                    tv_forum_publish.setEnabled(true);
                    tv_forum_publish.setTextColor(getResources().getColor(R.color.color_two_tab));
                    for (int i = 0; i < selectedTitles.size(); i++) {
                      String title = selectedTitles.get(i);
                        for (int j = 0; j < datas.size(); j++) {
                            MultiLevelEntity item = datas.get(j);
                            // Matching is by content text, so every option sharing a title gets
                            // ticked.
                            if(title.equals(item.getContent())){
                                item.setSelect(true);
                            }
                        }
                    }
                }
                items.addAll(datas);
            }
        }

        kindId = sortData.getKindid();

        adapter = new MultiSelectAdapter(this,items);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_content.setLayoutManager(manager);
        rv_content.setAdapter(adapter);

    }

    /**
     * After the loop the button is enabled if any option is ticked or earlier titles exist, and
     * otherwise disabled and dimmed; with no options nothing changes. Example: options [off, off,
     * on] with no earlier titles are disabled twice, then enabled at the third, and the loop
     * stops.
     */
    public void onEvent(ForumFilterState forumFilterState) {
        if("mu_select".equals(forumFilterState.getType())){
            for (int i = 0; i < items.size(); i++) {
                if(items.get(i).isSelect()){
                    tv_forum_publish.setEnabled(true);
                    tv_forum_publish.setTextColor(getResources().getColor(R.color.color_two_tab));
                    break;
                }else if(selectedTitles != null && selectedTitles.size() > 0){
                    tv_forum_publish.setEnabled(true);
                    tv_forum_publish.setTextColor(getResources().getColor(R.color.color_two_tab));
                }else {
                    tv_forum_publish.setEnabled(false);
                    // The color is reset before the alpha is applied, so the dimmed text is based
                    // on the normal tab color.
                    tv_forum_publish.setTextColor(getResources().getColor(R.color.color_two_tab));
                    tv_forum_publish.setTextColor(tv_forum_publish.getTextColors().withAlpha(120));
                }
            }
        }
    }

    /**
     * rl_finish closes without a result; tv_forum_publish submits.
     */
    @OnClick({R.id.rl_finish,R.id.tv_forum_publish})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_forum_publish:
                submitSelection();
                break;
        }
    }



    /**
     * 提交选择结果并关闭本页面
     */
    private void submitSelection() {
        //收集选中项
        List<String> titles = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        // Titles and ids are appended together, so index i of each refers to the same option; with
        // nothing ticked both lists are empty.
        for (int i = 0; i < items.size(); i++) {
            MultiLevelEntity item = items.get(i);
            if(item.isSelect()){
                titles.add(item.getContent());
                ids.add(item.getOptionid());
            }
        }
        //发送选择结果
        ForumFilterState forumFilterState = new ForumFilterState();
        // This type differs from "mu_select", so onEvent here ignores the result even while the
        // activity is still registered.
        forumFilterState.setType("mu_commite");
        forumFilterState.setSelectTexts(titles);
        forumFilterState.setSelectIds(ids);
        forumFilterState.setKindId(kindId);
        forumFilterState.setSortData(sortData);
        MyApplication.getBus().post(forumFilterState);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering balances the register call in initViews.
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back discards the current ticks without posting them.
        finish();
    }

}
