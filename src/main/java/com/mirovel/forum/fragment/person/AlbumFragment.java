/*
 * Shows a user's album feed in a paged ListView, fetching pages through UserApi3. Before each
 * fetch it uses the viewer's login state and the target user's visibility settings to decide
 * whether to load at all; after a first page it decides whether to show a message, an empty page
 * or a footer hint. initData reads uid and the settings from the arguments, sets up the list,
 * starts the first load and wires the scroll and retry listeners; later pages are requested with
 * the adapter's last side id. The loading flag is shared by the scroll listener and the request
 * callbacks so scrolling does not start a second page request while one is pending. Bus events
 * replace the settings, clear the list and reload from page 0.
 */
package com.mirovel.forum.fragment.person;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.UserApi3;
import com.mirovel.forum.base.BaseFragment;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.pai.UserAlbumEntity;
import com.mirovel.forum.event.IndexRange;
import com.mirovel.forum.event.ListPaging;
import com.mirovel.forum.fragment.adapter.PersonAlbumAdapter;
import com.mirovel.forum.fragment.adapter.UserDynamicAdapter;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.squareup.okhttp.Request;

import ru.noties.scrollable.CanScrollVerticallyDelegate;

public class AlbumFragment extends BaseFragment implements CanScrollVerticallyDelegate {
    @BindView(R.id.lv_ablum) ListView mListView;

    private Context context;
    private PersonAlbumAdapter adapter;
    /**
     * Set when a scroll-triggered page request starts and cleared by the request callbacks; while
     * true the scroll listener starts no further request.
     */
    private boolean loading = false;
    private UserApi3<UserAlbumEntity> albumApi;
    /**
     * Page argument for the first load and for event-driven reloads; it is only ever 0 here, while
     * later pages use the adapter's last side id.
     */
    private int page = 0;
    private int uid = 0;

    /**
     * Target user's who-can-view setting, from argument user_list_who or a bus event, -1 when
     * absent; getPermissionHint reads 1 to 4 and the empty-result path checks 0.
     */
    private int whoType = -1;

    /**
     * Visible time span setting: 1, 2 and 3 produce a span-limited hint, while 0 and -1 mean no
     * limit.
     */
    private int timeRange = -1;
    private boolean available = true;
    /**
     * Relationship flags where 1 means yes; any other value, including the -1 default, counts as
     * not following or not a fan in getPermissionHint.
     */
    private int isFollow = -1;
    private int isFan = -1;

    public AlbumFragment() {

    }

    /**
     * prepareView runs before the superclass call, so views exist by the time the base class
     * continues its own setup.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        prepareView();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Registers for bus events, reads uid and the settings, attaches header and adapter, then
     * starts the first load with page 0. The isRegistered check keeps a repeated call from
     * registering twice.
     */
    @Override protected void initData() {
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        context = getContext();
        // uid arrives as a string argument and is parsed with Integer.parseInt, so a non-numeric
        // value throws NumberFormatException here.
        uid = Integer.parseInt(getArguments().getString("uid"));
        albumApi = new UserApi3();

        if (getArguments() != null) {

            // Each setting falls back to -1, which getPermissionHint and the empty-result checks
            // treat as no restriction.
            whoType = getArguments().getInt("user_list_who", -1);
            timeRange = getArguments().getInt("user_list_how_long", -1);
            isFollow = getArguments().getInt("user_list_is_follow", -1);
            isFan = getArguments().getInt("user_list_is_fan", -1);
        }

        //  用占位布局头来给listview设置高度（其实就是放个空占位布局，所以叫占位布局吧），
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.view_header_placeholder, mListView, false);
        mListView.addHeaderView(header);
        adapter = new PersonAlbumAdapter(hostContext, uid);
        mListView.setAdapter(adapter);
        // Turns off the status view's loading state before the first request; the callbacks later
        // call hideLoading.
        if (statusView != null) {
            statusView.setLoading(false);
        }
        loadAlbums(uid, page);

        mListView.setOnScrollListener(new AlbumScrollListener());

        adapter.setRetryListener(new UserDynamicAdapter.RetryListener() {
            @Override public void onRetryClick() {
                // Retry repeats the request from the adapter's last side id, the same cursor the
                // scroll listener uses, not the page field.
                loadAlbums(uid, adapter.getLastSideId());
            }
        });
    }

    /**
     * For another user's album, a non-empty hint from getPermissionHint is shown in the status
     * view and no request is sent; otherwise one page is requested. page is 0 for a fresh list and
     * the adapter's last side id when paging.
     */
    private void loadAlbums(int uid, int page) {

        try {
            // 根据对方设置的权限条件判断
            if (uid != UserManager.getInstance().getUid()) {

                String hint = getPermissionHint();
                if (!StringUtils.isEmpty(hint)) {
                    statusView.showMessage(hint);
                    return;
                }
            }
        } catch (Exception e) {
            // Any exception from the check is printed and the request still goes out, so a failing
            // check does not block loading.
            e.printStackTrace();
        }

        albumApi.loadAlbum(uid, page, new ResultCallback2<UserAlbumEntity>() {

            @Override public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override public void onAfter() {
                super.onAfter();
            }

            @Override public void onError(Request request, Exception e, int code) {
                // A failed request (a network error) shows the retry footer and clears the loading
                // flag, so the next scroll to the end asks again.
                statusView.hideLoading();
                adapter.setState(3);
                loading = false;
            }

            // Dispatches on ret and on the adapter's row count: ret 0 with at most one row is a
            // first load, ret 0 with more rows is paging, and any other ret marks the footer
            // failed and toasts the server text.
            @Override public void onSuccess(UserAlbumEntity response) {
                statusView.hideLoading();
                try {

                    String hint = null;
                    if (response.getRet() == 0) {
                        // A count of one or less is taken as a first load, so the result is set
                        // with setData rather than appended.
                        if (adapter.getCount() <= 1) {
                            //第一次加载
                                if (response.getData() != null) {
                                    // Empty first page: your own album gets the empty view;
                                    // another user's gets a message chosen from login state and
                                    // timeRange.
                                    if (response.getData().size() == 0) {

                                        //没有数据返回，原因：
                                        // 别人没有数据
                                        // 自己没有心情
                                        //无数据展示。
                                        if (uid != UserManager.getInstance().getUid()) {

                                            //听听别人心情时的提示
                                            if (!UserManager.getInstance().isLogin()) {
                                                // 别人未登陆没有心情提示。
                                                if (whoType == 0) {

                                                    // Not logged in with whoType 0 shows the no-login
                                                    // dynamic message; other whoType values leave the
                                                    // status view as it is.
                                                    hint = hostContext.getResources()
                                                            .getString(R.string.check_no_login_dynamic);
                                                    statusView.showMessage(hint);
                                                }
                                            } else {
                                                //判断别人的可看时间
                                                if (timeRange == 3) {

                                                    // Logged-in viewer: check_time_daynamic is filled
                                                    // with the visible span, ten days for 3, one month
                                                    // for 2, half a year for 1.
                                                    hint = hostContext.getResources()
                                                            .getString(R.string.check_time_daynamic,
                                                                    "十天");
                                                } else if (timeRange == 2) {

                                                    hint = hostContext.getResources()
                                                            .getString(R.string.check_time_daynamic,
                                                                    "一个月");
                                                } else if (timeRange == 1) {

                                                    hint = hostContext.getResources()
                                                            .getString(R.string.check_time_daynamic,
                                                                    "半年");
                                                }

                                                //不限时间时显示空页面
                                                if (timeRange == 0 || timeRange == -1) {
                                                    //  没有发表过动态
                                                    statusView.showEmpty(R.mipmap.draft_empty,
                                                            "并没有发表过动态哦");

                                                } else {
                                                    // For example timeRange 2 shows the one-month hint
                                                    // in place of the list.
                                                    statusView.showMessage(hint);
                                                }
                                            }

                                        } else {

                                            //  没有发表过动态
                                            statusView.showEmpty(R.mipmap.draft_empty,
                                                    "并没有发表过动态哦");
                                        }
                                    } else {
                                        //有数据返回，看看有没有权限限制！

                                        if (uid != UserManager.getInstance().getUid()) {

                                            // Same hint rules as the empty case, but here the hint
                                            // does not replace the data; it only becomes a footer
                                            // message below it.
                                            if (!UserManager.getInstance().isLogin()) {
                                                // 别人未登陆没有心情提示。
                                                if (whoType == 0) {

                                                    hint = hostContext.getResources()
                                                            .getString(R.string.check_no_login_dynamic);
                                                }

                                            } else {
                                                //判断别人的可看时间
                                                if (timeRange == 3) {

                                                    hint = hostContext.getResources()
                                                            .getString(R.string.check_time_daynamic,
                                                                    "十天");
                                                } else if (timeRange == 2) {

                                                    hint = hostContext.getResources()
                                                            .getString(R.string.check_time_daynamic,
                                                                    "一个月");
                                                } else if (timeRange == 1) {

                                                    hint = hostContext.getResources()
                                                            .getString(R.string.check_time_daynamic,
                                                                    "半年");
                                                }
                                            }
                                        }

                                        // The first page is shown even when a hint exists; a
                                        // non-empty hint then switches the footer to state 2 with
                                        // that text.
                                        adapter.setData(response.getData());
                                        if (!StringUtils.isEmpty(hint)) {
                                            //有数据需要提示在底部
                                            adapter.setState(2);
                                            adapter.setFooterMessage(hint);
                                        }

                                    }
                                } else {
                                    // Null data on a first load is handled like a failure, footer
                                    // state 3.
                                    adapter.setState(3);
                                }
                        } else {
                        //列表已经存在，主要是分页加载
                            if (response.getData().size() == 0) {
                                // An empty page sets footer state 2; the scroll listener checks
                                // only position and loading, so another scroll to the end requests
                                // again.
                                adapter.setState(2);
                            } else {
                                // A non-empty page is appended after existing rows and the footer
                                // set to state 4.
                                adapter.appendData(response.getData());
                                adapter.setState(4);
                            }
                        }
                    } else {
                        adapter.setState(3);
                        // context was captured in initData; the toast carries the server's text
                        // for the non-zero ret.
                        Toast.makeText(context, response.getText(), Toast.LENGTH_SHORT).show();
                    }
                    // Cleared here and in onError; if a resource lookup throws, loading stays
                    // true and scrolling no longer triggers more requests.
                    loading = false;
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override public int getLayoutId() {
        return R.layout.fragment_album;
    }

    /**
     * Lets the surrounding scrollable layout ask whether the list can still scroll in the given
     * direction, negative for up and positive for down.
     */
    @Override public boolean canScrollVertically(int direction) {
        return mListView.canScrollVertically(direction);
    }

    /**
     * Requests the next page when scrolling comes to rest with the end of the list visible.
     */
    public class AlbumScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // lastPosition counts the placeholder header while count is the adapter's own count:
            // with 10 adapter rows, list positions run 0 to 10 and the request fires once position
            // 9 is the last visible.
            int lastPosition = mListView.getLastVisiblePosition();
            int count = adapter.getCount();
            LogUtil.logVerbose("lastposition:"+lastPosition+"____count:"+count);
            //是否滑到了最后一项
            if (scrollState == SCROLL_STATE_IDLE
                    && lastPosition >= (count - 1)
                    && !loading) {

                // loading is set before the call so idle events arriving while the request is
                // pending are ignored; the footer is put in state 1 afterwards.
                loading = true;
                loadAlbums(uid, adapter.getLastSideId());
                adapter.setState(1);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }


    /**
     * Maps login state and the target's whoType, isFollow and isFan to a message; null means the
     * album may be loaded. Not logged in: 1 gives check_no_login, 2 check_no_follow, 3 and 4
     * check_no_permission. Logged in: 4 always blocks, 2 blocks unless isFollow or isFan is 1, 3
     * blocks unless isFan is 1. Any other whoType, such as 0 or -1, returns null.
     */
    private String getPermissionHint() {
        //需要用户权限条件判断
        String hint = null;
        //根据用户登陆状态和目标用户的设置
        if (!UserManager.getInstance().isLogin()) {
            // 别人未登陆没有心情提示。
            if (whoType == 1) {

                hint = hostContext.getResources().getString(R.string.check_no_login);
            } else if (whoType == 3 || whoType == 4) {

                hint = hostContext.getResources().getString(R.string.check_no_permission);
            } else if (whoType == 2) {
                hint = hostContext.getResources().getString(R.string.check_no_follow);
            }
        } else {
            //已登陆
            if (whoType == 4) {
                hint = hostContext.getResources().getString(R.string.check_no_permission);
            } else if (whoType == 2) {
                //未关注且不是粉丝
                if (isFollow != 1 && isFan != 1) {
                    hint = hostContext.getResources().getString(R.string.check_no_follow);
                }
            } else if (whoType == 3) {
                //我是否被关注
                if (isFan != 1) {
                    //非粉丝
                    hint = hostContext.getResources().getString(R.string.check_no_permission);
                }
            }
        }
        return hint;
    }

    /**
     * Received through the bus registered in initData; only enabled events apply. The event fields
     * are reused: index becomes isFan, size isFollow, endIndex timeRange, startIndex whoType, then
     * the list is cleared and reloaded from page 0.
     */
    public void onEvent(IndexRange event) {
        if (event.isEnabled()) {
            this.isFan = event.getIndex();
            this.isFollow = event.getSize();
            this.timeRange = event.getEndIndex();
            this.whoType = event.getStartIndex();
            this.page = 0;
            adapter.clear();
            loadAlbums(uid, page);
        }
    }

    /**
     * Same reload as the IndexRange handler, applied only when isHasMore is true, with offset as
     * isFan, totalCount as isFollow, lastPosition as timeRange and selectedPosition as whoType.
     */
    public void onEvent(ListPaging event) {
        if (event.isHasMore()) {
            this.isFan = event.getOffset();
            this.isFollow = event.getTotalCount();
            this.timeRange = event.getLastPosition();
            this.whoType = event.getSelectedPosition();
            this.page = 0;
            adapter.clear();
            loadAlbums(uid, page);
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData so bus events stop reaching this fragment once
        // it is destroyed.
        MyApplication.getBus().unregister(this);
    }
}
