/*
 * Shows a user's activity list in a ListView, reading uid and position from the arguments in
 * onCreate and wiring the adapter, a placeholder header and a scroll listener in initView.
 * Scrolling to the bottom or the adapter's load-more callback calls loadDynamics. For any page
 * other than 1, loadDynamics takes the last tid per source from the adapter's items, and then it
 * logs the uid. The scroll listener also forwards each scroll to mHeaderScrollListener with this
 * fragment's position.
 */
package com.mirovel.forum.fragment.person;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.BindView;

import com.mirovel.forum.R;
import com.mirovel.forum.listbase.BaseListFragment;
import com.mirovel.forum.entity.my.ResultUserDynamicEntity;
import com.mirovel.forum.fragment.adapter.DynamicAdapter;
import com.mirovel.forum.util.LogUtil;

import java.util.List;

/**
 * 个人动态页
 */

public class DynamicListFragment extends BaseListFragment {

    @BindView(R.id.listView)
    ListView mListView;

    private DynamicAdapter adapter;

    private String uid;

    private int position;

    /**
     * page starts at 0 as a field default. Only a value of 1 resets the cursors in loadDynamics,
     * and the scroll listener raises page by one before each load.
     */
    private int page;


    /**
     * Last tid per source found in the adapter's items; 0 after a page-1 call.
     */
    private long lastSourceOneTid = 0;

    private long lastSourceZeroTid = 0;

    private boolean loading;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("position");
            uid = getArguments().getString("uid");
            LogUtil.logDebug("DynamicFragmentOnCreate", "mPosition===>" + position + "\nuid==>" + uid);
        }
    }

    @Override
    protected void initView() {

        // The header has a white background and is added before setAdapter, as older ListView
        // versions require. It shifts item positions by one.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.view_header_placeholder, mListView, false);
        header.setBackgroundColor(Color.WHITE);
        mListView.addHeaderView(header);

        adapter = new DynamicAdapter(mContext);
        mListView.setOnScrollListener(new DynamicListScrollListener());
        mListView.setAdapter(adapter);

        bindLoadMore();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dynamiclist;
    }

    private void bindLoadMore() {
        adapter.setOnLoadMoreListener(new DynamicAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadDynamics();
            }
        });
    }

    @Override
    public void onListScrolled(AbsListView view, final int firstVisibleItem, int visibleItemCount, int totalItemCount, int scrollY) {

    }


    public void loadDynamics() {


        List<ResultUserDynamicEntity.UserDynamicEntity> list;
        // Walks the adapter's items from the end, taking the first source-0 tid and the first
        // source-1 tid met, and stops once both are found. A source that never appears keeps its
        // earlier cursor.
        if (page != 1) {
            list = adapter.getData();

            boolean foundZero = false;
            boolean foundOne = false;


            for (int i = list.size() - 1; i > -1; i--) {
                ResultUserDynamicEntity.UserDynamicEntity entity = list.get(i);
                if (entity.getSource() == 0 && !foundZero) {
                    lastSourceZeroTid = entity.getTid();
                    foundZero = true;
                }
                if (entity.getSource() == 1 && !foundOne) {
                    lastSourceOneTid = entity.getTid();
                    foundOne = true;

                }
                if (foundZero && foundOne) {
                    break;
                }
            }
        } else {
            lastSourceZeroTid = 0;
            lastSourceOneTid = 0;
        }

        LogUtil.logDebug("requestUserDynamicData", "uid===>" + uid);

    }



    public class DynamicListScrollListener implements AbsListView.OnScrollListener {

        private int lastVisiblePosition;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // With the one header row, the last visible position equals the adapter's count
                // when the last row is on screen. While loading is set, no second load starts.
                if (lastVisiblePosition == adapter.getCount()) {
                    if (!loading) {
                        loading = true;
                        page++;
                        adapter.setState(1);
                        loadDynamics();
                    }
                }
            }
        }

        @Override
        public void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Passes this fragment's position from the arguments as the listener's last argument.
            if (mHeaderScrollListener != null) {
                mHeaderScrollListener.onListScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount, position);
            }

            lastVisiblePosition = view.getLastVisiblePosition();
        }
    }

}
