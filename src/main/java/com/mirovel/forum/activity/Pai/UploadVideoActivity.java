/*
 * Lists the current user's pending video uploads and shows compression and upload progress pushed
 * from UpLoadService. initViews builds the list, fills it from stored Pai_PublishEntity rows and
 * then binds to the service. Once connected, the binder is given this activity as its
 * UploadCallback. Each callback hops onto the UI thread and updates the adapter row whose id
 * matches. A finished upload removes its row, and the screen closes when no rows remain; the
 * binding lasts until onDestroy unbinds it.
 */
package com.mirovel.forum.activity.Pai;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Pai.adapter.UploadVideoAdapter;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.entity.pai.Pai_PublishEntity;
import com.mirovel.forum.entity.video.VideoUploadStateEntity;
import com.mirovel.forum.service.UpLoadService;
import com.mirovel.forum.util.DateUtils2;
import com.mirovel.forum.util.FileSizeUtils;
import com.mirovel.forum.util.FileUtils2;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.util.VideoUtil;

import java.util.ArrayList;
import java.util.List;

public class UploadVideoActivity extends BaseActivity implements View.OnClickListener, UpLoadService.UploadCallback
{
    @BindView(R.id.btn_finish)
    RelativeLayout btnFinish;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private UploadVideoAdapter adapter;
    private UpLoadService.UploadBinder uploadBinder;
    private List<VideoUploadStateEntity> videoStates;

    /**
     * Stores the binder on connection; a disconnect leaves uploadBinder and the registered
     * listener as they were.
     */
    private ServiceConnection connection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder)
        {
            uploadBinder = (UpLoadService.UploadBinder) iBinder;
            // From this point the service reports progress through the UploadCallback methods
            // below.
            uploadBinder.setUploadListener(UploadVideoActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
        }
    };

    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_upload_video);
        ButterKnife.bind(this);

        setSlidrCanBack();

        setupUploadList();
        // The adapter must already exist here, because loadUploadStates ends by handing it the
        // items.
        loadUploadStates();
        bindUploadService();
    }

    private void setupUploadList()
    {
        adapter = new UploadVideoAdapter(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        btnFinish.setOnClickListener(this);
    }

    private void loadUploadStates()
    {
        // Selects rows for the signed-in uid only, newest id first, so the most recent publish
        // appears at the top of the list.
        List<Pai_PublishEntity> pai_publishList = new Select().from(Pai_PublishEntity.class).where(" uid = ? ", UserManager.getInstance().getUid()).orderBy(" id desc").execute();
        LogUtil.logVerbose("pai_publishList size====>" + pai_publishList.size());
        // The list is created once and then appended to, so a second call would add rows on top of
        // the existing ones.
        if (videoStates == null)
            videoStates = new ArrayList<>();

        for (Pai_PublishEntity entity : pai_publishList)
        {
            if (entity.getVideo() != null)
            {
                // Only states 1 and 2 are listed; any other state, a missing video, or a video
                // file no longer on disk skips the row.
                if (entity.getState() == 1 || entity.getState() == 2)
                {
                    if (FileUtils2.fileExists(entity.getVideo().getUrl()))
                    {
                        // The duration is read from the file itself and formatted with
                        // DateUtils2.formatDuration; both progress values start at 0.0 until the
                        // service reports.
                        int duration = VideoUtil.getVideoDuration(entity.getVideo().getUrl());

                        VideoUploadStateEntity uploadState = new VideoUploadStateEntity();
                        uploadState.setId(entity.getId());
                        uploadState.setPath(entity.getVideo().getUrl());
                        uploadState.setCompressProgress(0.0);
                        uploadState.setUploadProgress(0.0);
                        uploadState.setState(entity.getState());
                        uploadState.setDuration(DateUtils2.formatDuration(duration));
                        uploadState.setFileSize(FileSizeUtils.getFileSize(entity.getVideo().getUrl(), 2));

                        videoStates.add(uploadState);
                    }
                }
            }
        }

        adapter.setItems(videoStates);
    }

    private void bindUploadService()
    {
        Intent intent = new Intent(this, UpLoadService.class);
        // BIND_AUTO_CREATE creates the service if needed; callbacks begin only after
        // onServiceConnected has set the listener.
        bindService(intent, connection, BIND_AUTO_CREATE);
    }

    @Override
    protected void initWindow()
    {

    }

    @Override
    public void onCompressStart(final long id)
    {
        // Callbacks may arrive on any thread. runOnUiThread runs the adapter update on the main
        // thread, directly if already there and posted otherwise, since RecyclerView adapters are
        // changed on the main thread.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                LogUtil.logVerbose("id===>" + id + "  onCompressStart");
                // Rows are found by the publish id that loadUploadStates stored in each
                // VideoUploadStateEntity.
                adapter.startCompressing(id);
            }
        });
    }

    @Override
    public void onCompressProgress(final long id, final double progress)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                LogUtil.logVerbose("id===>" + id + "compress progress====>" + progress);
                adapter.updateCompressProgress(id, progress);
            }
        });
    }

    @Override
    public void onCompressFinish(final long id)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Finishing compression only logs; the row changes again when onUploadStart
                // arrives.
                LogUtil.logVerbose("id===>" + id + "  onCompressFinish");
            }
        });
    }

    @Override
    public void onUploadStart(final long id, final double progress)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // startUploading receives the starting progress that the service reports with this
                // event.
                adapter.startUploading(id, progress);
                LogUtil.logVerbose("id===>" + id + "  onUploadStart");
            }
        });
    }

    @Override
    public void onUploadProgress(final long id, final double progress)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                adapter.updateUploadProgress(id, progress);
                LogUtil.logVerbose("id===>" + id + "  onUploadProgress===>" + progress);
            }
        });
    }

    @Override
    public void onUploadFinish(final long id)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                LogUtil.logVerbose("id===>" + id + "  onUploadFinish");
                // Removing the last row leaves an empty list, so the screen closes itself once
                // every listed upload has finished.
                adapter.removeById(id);
                if (adapter.getItems().size() <= 0)
                {
                    UploadVideoActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with bindService in initViews; after this the ServiceConnection gets no more calls
        // for this screen.
        unbindService(connection);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_finish:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back only finishes the screen; nothing here cancels uploads.
        finish();
    }
}
