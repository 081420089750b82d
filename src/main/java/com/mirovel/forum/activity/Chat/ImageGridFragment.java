/*
 * Queries the device's external video store once, when the view is built, into three parallel
 * lists (path, duration, size) in which index i describes the same video in each list.
 * VideoAdapter reads those lists to draw a thumbnail and a duration in each grid cell. onItemClick
 * uses the same index to reject files over 10 MB, or else to return the path and duration to the
 * host activity as its result and close it.
 */
package com.mirovel.forum.activity.Chat;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovel.forum.R;
import com.easemob.util.DateUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择要发送的视频：列出手机里的视频，点一个把路径和时长带回聊天页
 */
public class ImageGridFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * The three lists are filled in cursor order and must stay the same length, because an adapter
     * position indexes each of them directly.
     */
    private List<String> paths = new ArrayList<>();
    private List<Integer> durations = new ArrayList<>();
    private List<Long> sizes = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_grid_fragment, container, false);
        // Loading runs on the calling thread before the adapter is attached, so getCount sees the
        // full list on the first layout.
        loadVideos();
        GridView gridView = (GridView) view.findViewById(R.id.gridView);
        gridView.setAdapter(new VideoAdapter());
        gridView.setOnItemClickListener(this);
        // The list is empty when the query returned no rows or a null cursor.
        if (paths.isEmpty()) {
            view.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
        }
        return view;
    }

    private void loadVideos() {
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE},
                null, null, MediaStore.Video.Media.DEFAULT_SORT_ORDER);
        // A null cursor leaves all three lists empty, and onCreateView then shows the empty-state
        // view.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            paths.add(cursor.getString(0));
            durations.add(cursor.getInt(1));
            sizes.add(cursor.getLong(2));
        }
        cursor.close();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 限制大小不能超过10M
        if (sizes.get(position) > 1024 * 1024 * 10) {
            // The limit is 10 * 1024 * 1024 = 10485760 bytes: a file of exactly that size passes,
            // and one byte more is rejected.
            Toast.makeText(getActivity(), "暂不支持大于10M的视频！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reuses the launching intent and adds path and dur (MediaStore milliseconds) to it as the
        // result for the caller.
        getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent()
                .putExtra("path", paths.get(position)).putExtra("dur", durations.get(position)));
        getActivity().finish();
    }

    private class VideoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells skip inflation; the stored duration is in milliseconds and is cut to
            // whole seconds before formatting, e.g. 65432 ms shows as 65 s.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.choose_griditem, parent, false);
            }
            ((SimpleDraweeView) convertView.findViewById(R.id.sdv_video)).setImageURI(Uri.fromFile(new File(paths.get(position))));
            ((TextView) convertView.findViewById(R.id.tv_duration)).setText(DateUtils.toTimeBySecond(durations.get(position) / 1000));
            return convertView;
        }
    }
}
