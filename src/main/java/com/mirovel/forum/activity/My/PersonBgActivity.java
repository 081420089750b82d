/*
 * Shows the selectable profile backgrounds in a three-column vertical staggered grid built by
 * PersonBgAdapter. Picking one finishes this screen and opens PersonBgChangeActivity with the
 * chosen index under "select_bg_index", which that screen reads as SELECT_BG_INDEX.
 */
package com.mirovel.forum.activity.My;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.adapter.PersonBgAdapter;
import com.mirovel.forum.base.BaseActivity;

/**
 * 更换背景图界面
 */

public class PersonBgActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    PersonBgAdapter bgAdapter;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_bg);
        // Binding must follow setContentView so the views it looks up exist.
        ButterKnife.bind(this);
        setSlidrCanBack();
        // The toolbar becomes the action bar before initView, which calls getSupportActionBar.
        setSupportActionBar(toolbar);
        initView();
    }

    private void initView() {
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);
        bgAdapter = new PersonBgAdapter(this);
        recyclerView.setAdapter(bgAdapter);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        bgAdapter.setListener(new PersonBgAdapter.OnBgSelectListener() {
            @Override
            public void onBgSelected(int bgIndex) {
                Intent intent = new Intent(context, PersonBgChangeActivity.class);
                intent.putExtra("select_bg_index", bgIndex);
                // Finishing first removes this screen from the back stack, so leaving the detail
                // screen does not return here.
                finish();
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void initWindow() {

    }

    /**
     * The generated binding routes rl_finish clicks to this method.
     */
    @OnClick({R.id.rl_finish})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
