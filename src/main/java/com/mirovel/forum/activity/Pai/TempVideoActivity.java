/*
 * Shows locally stored temporary videos in a three-column grid and lets the user switch an edit
 * mode or close the screen. loadVideos purges expired entries from LocalDataStore, then reads the
 * remaining list and the "content" intent extra. setupVideoGrid hands both to TempVideoAdapter, so
 * it has to run after loadVideos. onResume repeats the load and asks the adapter to refresh. While
 * this screen is registered on the application bus, a TopicDraft event finishes it.
 */
package com.mirovel.forum.activity.Pai;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Pai.adapter.TempVideoAdapter;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.entity.pai.TempVideoEntity;
import com.mirovel.forum.event.pai.TopicDraft;
import com.mirovel.forum.service.LocalDataStore;
import com.mirovel.forum.util.LogUtil;

import java.util.List;

public class TempVideoActivity extends BaseActivity implements View.OnClickListener
{
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private RelativeLayout finishLayout;
    private TempVideoAdapter adapter;
    private TextView toolRightText;
    private List<TempVideoEntity> videoList;
    private String content;

    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_temp_video);

        // Registered here and unregistered in onDestroy, so onEvent can receive TopicDraft only
        // between those two calls.
        MyApplication.getBus().register(this);

        findViews();
        loadVideos();
        setupVideoGrid();
    }

    private void setupVideoGrid()
    {
        // There are three spans per row: ordinary items take one span each, so three sit side by
        // side, while view type 3 takes all three spans and fills its own row.
        layoutManager = new GridLayoutManager(this, 3);
        // The lookup reads the adapter field only when the grid lays out items, which is why the
        // adapter can be assigned after the lookup is created.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int i)
            {
                // items of view type 3 take the full row
                if (adapter.getItemViewType(i) != 3)
                {
                    return 1;
                }
                else
                {
                    return 3;
                }

            }
        });

        adapter = new TempVideoAdapter(this, videoList);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setContent(content);

        finishLayout.setOnClickListener(this);
        toolRightText.setOnClickListener(this);
    }

    private void loadVideos()
    {
        // Expired entries are purged before reading, so the list handed to the adapter holds only
        // what the purge leaves.
        LocalDataStore.purgeExpiredTempVideos();
        videoList = LocalDataStore.getTempVideos();

        LogUtil.logVerbose("--------videoentity size:" + videoList.size() + "");

        try
        {
            // getStringExtra returns null when the extra is absent; only an exception during the
            // read falls back to an empty string.
            content = getIntent().getStringExtra("content");
        }
        catch (Exception e)
        {
            content = "";
        }
    }

    private void findViews()
    {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        finishLayout = (RelativeLayout) findViewById(R.id.rl_finish);
        toolRightText = (TextView) findViewById(R.id.tool_right);
    }

    @Override
    protected void initWindow()
    {

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Reloads the store on every resume, which reassigns videoList and content, then asks the
        // adapter to refresh its rows.
        loadVideos();
        adapter.refreshItems();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rl_finish:
                closeActivity();
                break;
            case R.id.tool_right:
                // The right toolbar text also acts as the mode indicator: its current label
                // decides which label comes next, and the adapter's edit mode flips on every tap
                // either way.
                if (toolRightText.getText().toString().equals("编辑"))
                {
                    toolRightText.setText("完成");
                }
                else
                {
                    toolRightText.setText("编辑");
                }
                adapter.toggleEditMode();
                break;
        }
    }

    /**
     * 返回键操作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                closeActivity();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void closeActivity()
    {
        finish();
        // Zero for the entering animation means the screen underneath does not animate, while this
        // one slides out toward the top.
        overridePendingTransition(0, R.anim.slide_out_top);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * 收到事件后关闭页面
     */
    public void onEvent(TopicDraft event)
    {
        // Closes the screen when a TopicDraft arrives on the bus, without the slide-out animation
        // that closeActivity uses.
        finish();
    }
}
