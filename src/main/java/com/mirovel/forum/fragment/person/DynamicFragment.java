/*
 * Shows a user's activity feed in a list, loading it page by page through UserApi3 and appending
 * each page to the shared dynamics list that the adapter displays. Loads start from setFilter, the
 * two bus events, the adapter's retry callback, or a scroll to the bottom. Each of these goes
 * through loadDynamics, which first checks the viewer's access via getDenyReason and then derives
 * cursor values from the items already shown. The reply is handled in handleResult, which blanks a
 * date repeated across pages, appends the items, and sets hasMore and the footer through
 * updateLoadState. The page, cursor, last-date and loading fields are shared state that these
 * steps read and rewrite, so page must already hold the wanted value when loadDynamics runs.
 */
package com.mirovel.forum.fragment.person;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.UserApi3;
import com.mirovel.forum.base.BaseFragment;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.event.IndexRange;
import com.mirovel.forum.event.ListPaging;
import com.mirovel.forum.entity.my.ResultUserDynamicEntity;
import com.mirovel.forum.fragment.adapter.UserDynamicAdapter;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;

import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;

/**
 * 个人动态页
 */

public class DynamicFragment extends BaseFragment implements CanScrollVerticallyDelegate {

    @BindView(R.id.lv_dynamics)
    ListView lv_dynamics;

    @BindView(R.id.ll_dynamics)
    LinearLayout ll_dynamics;

    /**
     * One request object is reused for every page load.
     */
    private UserApi3<ResultUserDynamicEntity> request = new UserApi3<>();

    private String uid;

    private List<ResultUserDynamicEntity.UserDynamicEntity> dynamics;

    private UserDynamicAdapter adapter;

    /**
     * Page number sent to the server. 1 means a fresh load, which resets the cursors and lastYear;
     * the scroll listener raises it before each further load.
     */
    private int page = 1;


    /**
     * Tid of the last shown item whose source is 1, sent as a cursor with the request; 0 on page
     * 1.
     */
    private long lastSourceOneTid = 0;

    /**
     * Tid of the last shown item whose source is 0, sent as a cursor with the request; 0 on page
     * 1.
     */
    private long lastSourceZeroTid = 0;

    /**
     * Day, month and year of the last item shown that still carries a visible date; handleResult
     * compares the next page's first item with them to hide a repeated date.
     */
    private String lastDay;

    private String lastMonth;

    private String lastYear;


    /**
     * Year sent with each request: empty on page 1, otherwise the year of the item where the
     * backward cursor walk stopped.
     */
    private String dateYear;


    /**
     * Set when the scroll listener starts a load and cleared at the end of handleResult, so
     * scrolling to the bottom again while a page is in flight starts no second request.
     */
    private boolean loading = false;

    /**
     * Filter codes read from the arguments, setFilter or the bus events; -1 when not given.
     * getDenyReason and handleResult pick their messages by these codes.
     */
    private int listWho = -1;

    private int listHowLong = -1;


    /**
     * Follow and fan flags; a value of 1 lets getDenyReason grant access to lists that would
     * otherwise be blocked.
     */
    private int isFollow;

    private int isFan;

    private int position;

    /**
     * Whether the last reply was a full page; the scroll listener asks for another page only while
     * this is true.
     */
    private boolean hasMore = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        prepareView();
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_dynamics;
    }


    @Override
    protected void initView() {

        // The check keeps a repeated initView from registering this fragment twice, and onDestroy
        // unregisters it. The two onEvent methods receive filter changes through this bus.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }

        ll_dynamics.setBackgroundColor(getResources().getColor(R.color.color_bg_dynamic));


        // Without arguments, uid stays null, listWho and listHowLong stay -1, and isFollow and
        // isFan keep the int default 0. A load then treats the list as belonging to uid 0.
        if (getArguments() != null) {
            position = getArguments().getInt("position");
            uid = getArguments().getString("uid");
            LogUtil.logVerbose("uid====>" + uid);

            listWho = getArguments().getInt("user_list_who", -1);
            listHowLong = getArguments().getInt("user_list_how_long", -1);

            isFollow = getArguments().getInt("user_list_is_follow", -1);
            isFan = getArguments().getInt("user_list_is_fan", -1);
        } else {
            LogUtil.logVerbose("getArguments为空");
        }



        // The placeholder header is added before setAdapter, since older Android versions reject
        // addHeaderView on a list that already has an adapter. It also shifts every row position
        // by one, which the scroll listener relies on.
        View header = LayoutInflater.from(getActivity())
                .inflate(R.layout.view_header_placeholder, lv_dynamics, false);
        lv_dynamics.addHeaderView(header);

        lv_dynamics.setOnScrollListener(new DynamicScrollListener());

        // The adapter wraps this same list object, so the addAll in handleResult and the clear in
        // the events change what is shown once notifyDataSetChanged runs.
        dynamics = new ArrayList<>();
        adapter = new UserDynamicAdapter(mContext, dynamics);
        lv_dynamics.setAdapter(adapter);


        if (mLoadingView != null) {
            mLoadingView.showLoading(false);
        }
        // Nothing in initView starts a request; loads come from setFilter, the bus events, the
        // retry footer or scrolling.
        bindLoadMore();
    }


    private void bindLoadMore() {
        // A tap on the retry footer repeats loadDynamics with the current page, so a failed page
        // is asked for again rather than skipped.
        adapter.setRetryListener(new UserDynamicAdapter.RetryListener() {
            @Override
            public void onRetryClick() {
                loadDynamics();
            }
        });

    }

    /**
     * This overwrites every filter field and reloads from page 1.
     */
    public void setFilter(String uid, int who, int longTime, int follow, int fan) {
        this.uid = uid;
        this.listWho = who;
        this.listHowLong = longTime;
        this.isFollow = follow;
        this.isFan = fan;
        page = 1;
        loadDynamics();
    }

    public void loadDynamics() {

        // An empty uid counts as 0. When the list belongs to someone other than the logged-in
        // user, a non-empty deny reason is shown in place of the list and no request is sent. An
        // exception in this check is only printed, and the load goes on.
        int myUid = StringUtils.isEmpty(uid) ? 0 : Integer.valueOf(uid);
        try {
            if (myUid != UserManager.getInstance().getUid()) {

                String result = getDenyReason();

                if (!StringUtils.isEmpty(result)) {
                    mLoadingView.showMessage(result);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        List<ResultUserDynamicEntity.UserDynamicEntity> list;



        boolean foundZero = false;
        boolean foundOne = false;

        // For later pages, the cursors come from the items already shown. The list is walked from
        // its end, taking the tid of the first source-0 item and the first source-1 item met, and
        // the walk stops once both are found.
        if (page != 1) {
            list = adapter.getDataList();
            for (int i = list.size() - 1; i > -1; i--) {
                ResultUserDynamicEntity.UserDynamicEntity entity = list.get(i);

                // dateYear is rewritten at every step, so it ends as the year of the item where
                // the walk stopped. Example: shown items A(source 0, tid 9), B(source 1, tid 7),
                // C(source 0, tid 5) give tid 5 from C, tid 7 from B, and B's year. If one source
                // never appears, its cursor keeps its earlier value and the walk runs to the first
                // item.
                dateYear = entity.getDate_year();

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
            // Page 1 sends empty and zero cursors, so the server starts from the newest item, and
            // its first item's date is no repeat of a list shown before.
            dateYear = "";
            lastSourceZeroTid = 0;
            lastSourceOneTid = 0;
            // With lastYear null, the equals check in handleResult is false for the first item of
            // page 1.
            lastYear = null;
        }

        LogUtil.logDebug("requestUserDynamicData", "uid===>" + uid);
        // The request carries the page as text plus both tid cursors and dateYear; handleResult
        // appends the reply's items to what is shown and never replaces them.
        request.loadUserDynamics(uid, page + "", lastSourceZeroTid, lastSourceOneTid, dateYear, new ResultCallback2<ResultUserDynamicEntity>() {

            @Override
            public void onSuccess(ResultUserDynamicEntity response) {
                handleResult(response);

            }

            @Override
            public void onBefore(com.squareup.okhttp.Request response) {
                super.onBefore(response);
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int code) {
                // A failed request (a network error) shows the retry footer, whose tap loads the
                // page again; a reply then clears the loading flag.
                if (mLoadingView != null) {
                    mLoadingView.dismissLoading();
                }
                adapter.setFooterState(3);
            }

            public void handleResult(ResultUserDynamicEntity entity) {
                if (mLoadingView != null) {
                    mLoadingView.dismissLoading();
                }
                try {
                    // Only ret 0 with a non-null data list changes the list. A null list sets
                    // footer state 3, and any other ret shows the reply's text as a toast and sets
                    // footer state 3.
                    if (entity.getRet() == 0) {
                        if (entity.getData() != null) {

                            int listSize = entity.getData().size();
                            String message = null;


                            // Same ownership test as in loadDynamics: an empty uid counts as 0.
                            int tempUid = 0;
                            if (StringUtils.isEmpty(uid)) {
                                tempUid = 0;
                            } else {
                                tempUid = Integer.valueOf(uid);
                            }

                            // An empty first page is shown as a message or an empty view. For the
                            // owner's own list it is the empty view. For another user's list, a
                            // logged-out viewer gets check_no_login_dynamic only when listWho is
                            // 0. A logged-in viewer gets the period message for listHowLong 3, 2
                            // or 1, and the empty view for 0 or -1.
                            if (listSize == 0 && page == 1) {

                                if (tempUid != UserManager.getInstance().getUid()) {

                                    if (!UserManager.getInstance().isLogin()) {
                                        if (listWho == 0) {
                                            message = mContext.getResources().getString(R.string.check_no_login_dynamic);
                                            mLoadingView.showMessage(message);
                                        }

                                    } else {


                                        if (listHowLong == 3) {
                                            message = mContext.getResources().getString(R.string.check_time_daynamic, "十天");
                                        } else if (listHowLong == 2) {
                                            message = mContext.getResources().getString(R.string.check_time_daynamic, "一个月");
                                        } else if (listHowLong == 1) {
                                            message = mContext.getResources().getString(R.string.check_time_daynamic, "半年");
                                        }

                                        if (listHowLong == 0 || listHowLong == -1) {
                                            mLoadingView.showEmpty(R.mipmap.draft_empty, "并没有发表过动态哦");
                                        } else {
                                            mLoadingView.showMessage(message);
                                        }

                                    }

                                } else {

                                    mLoadingView.showEmpty(R.mipmap.draft_empty, "并没有发表过动态哦");
                                }


                            } else {


                                if (listSize > 0) {

                                    ResultUserDynamicEntity.UserDynamicEntity tempEntity = entity.getData().get(0);
                                    String tempYear = tempEntity.getDate_year();
                                    String tempDay = tempEntity.getDate_day();
                                    String tempMonth = tempEntity.getDate_month();

                                    // Same date as the last item already shown: hide the repeated date
                                    if (tempYear.equals(lastYear) && tempDay.equals(lastDay) && tempMonth.equals(lastMonth)) {
                                        tempEntity.setDate_day("");
                                        tempEntity.setDate_month("");
                                    }


                                    // Stores the date of the last item on this page that has both
                                    // day and month set, walking backward so that blanked repeats
                                    // are skipped. Example: if the page's only item was just
                                    // blanked as a repeat, nothing is found and the stored date
                                    // stays, which still matches that item.
                                    for (int i = listSize - 1; i > -1; i--) {

                                        ResultUserDynamicEntity.UserDynamicEntity endEntity = entity.getData().get(i);
                                        String day = endEntity.getDate_day();
                                        String month = endEntity.getDate_month();
                                        String year = endEntity.getDate_year();
                                        if (!StringUtils.isEmpty(day) && !StringUtils.isEmpty(month)) {
                                            lastDay = day;
                                            lastMonth = month;
                                            lastYear = year;
                                            break;
                                        }
                                    }

                                }


                                // For another user's list, the same filter message is worked out
                                // here, but it goes to the footer under the appended items instead
                                // of replacing the list.
                                if (tempUid != UserManager.getInstance().getUid()) {


                                    if (!UserManager.getInstance().isLogin()) {
                                        if (listWho == 0) {
                                            message = mContext.getResources().getString(R.string.check_no_login_dynamic);
                                        }

                                    } else {
                                        if (listHowLong == 3) {
                                            message = mContext.getResources().getString(R.string.check_time_daynamic, "十天");
                                        } else if (listHowLong == 2) {
                                            message = mContext.getResources().getString(R.string.check_time_daynamic, "一个月");
                                        } else if (listHowLong == 1) {
                                            message = mContext.getResources().getString(R.string.check_time_daynamic, "半年");
                                        }
                                    }


                                }

                                dynamics.addAll(entity.getData());


                                if (!StringUtils.isEmpty(message)) {

                                    adapter.setFooterMessage(message);
                                }
                                adapter.notifyDataSetChanged();

                                // An empty later page also lands here: nothing is appended, and
                                // updateLoadState(0) ends paging.
                                updateLoadState(listSize);

                            }


                        } else {
                            adapter.setFooterState(3);
                        }
                    } else {


                        try {
                            String msg = "" + entity.getText();
                            Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();
                            adapter.setFooterState(3);
                        } catch (Exception e) {
                        }
                    }
                    // Reached for every reply handled without an exception, whatever its ret, so
                    // the next scroll to the bottom can load again.
                    loading = false;

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

        });

    }


    /**
     * Returns the message that blocks viewing another user's list, or null when access is allowed.
     * Logged out: listWho 1 gives check_no_login, 3 or 4 give check_no_permission, and 2 gives
     * check_no_follow. Logged in: 4 blocks, 2 blocks unless isFollow or isFan is 1, and 3 blocks
     * unless isFan is 1. Any other listWho returns null. Example: logged in, listWho 2, isFollow 0
     * and isFan 1 return null, and the load proceeds.
     */
    private String getDenyReason() {

        String result = null;

        if (!UserManager.getInstance().isLogin()) {

            if (listWho == 1) {
                result = mContext.getResources().getString(R.string.check_no_login);
            } else if (listWho == 3 || listWho == 4) {
                result = mContext.getResources().getString(R.string.check_no_permission);
            } else if (listWho == 2) {
                result = mContext.getResources().getString(R.string.check_no_follow);
            }


        } else {
            if (listWho == 4) {
                result = mContext.getResources().getString(R.string.check_no_permission);
            } else if (listWho == 2) {
                if (isFollow != 1 && isFan != 1) {
                    result = mContext.getResources().getString(R.string.check_no_follow);
                }
            } else if (listWho == 3) {

                if (isFan != 1) {
                    result = mContext.getResources().getString(R.string.check_no_permission);
                }
            }
        }

        return result;
    }


    /**
     * Reports the list's own ability to scroll in the given direction to the enclosing scrollable
     * layout.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        return lv_dynamics.canScrollVertically(direction);
    }


    /**
     * Starts the next page when scrolling stops with the last adapter row visible. onScroll keeps
     * the last visible position, and with the one header row the item positions run from 1 to the
     * adapter's count. Example: with 20 rows plus the header, last visible position 20 equals
     * count 20, and page goes from 1 to 2.
     */
    public class DynamicScrollListener implements AbsListView.OnScrollListener {

        private int lastVisiblePosition;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            int count = adapter.getCount();

            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                if (lastVisiblePosition == count) {
                    // loading is set before hasMore is checked, and page is raised before
                    // loadDynamics so that the cursor walk runs for the new page.
                    if (!loading) {
                        loading = true;
                        if (hasMore) {
                            page++;
                            adapter.setFooterState(1);
                            loadDynamics();
                        }
                    }
                }
            }
        }

        @Override
        public void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            lastVisiblePosition = view.getLastVisiblePosition();

        }
    }


    /**
     * A reply of 20 or more items counts as a full page: hasMore is true and the footer gets state
     * 1. Fewer items, including 0, set hasMore false and footer state 2, so the scroll listener
     * stops asking. Example: 12 items end paging, while 20 keep it going.
     */
    private void updateLoadState(int size) {
        try {

            if (size >= 20) {
                hasMore = true;
                adapter.setFooterState(1);
            } else if (size >= 0 && size < 20) {
                LogUtil.logWarning("没有更多。。。");
                hasMore = false;
                adapter.setFooterState(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Filter settings changed: take the new values and reload
    public void onEvent(IndexRange range) {

        // Only an enabled event applies. index goes to isFan, size to isFollow, endIndex to
        // listHowLong and startIndex to listWho. The shown items are then cleared, and the page-1
        // reload fills the list again.
        if (range.isEnabled()) {
            this.isFan = range.getIndex();
            this.isFollow = range.getSize();
            this.listHowLong = range.getEndIndex();
            this.listWho = range.getStartIndex();

            page = 1;
            dynamics.clear();
            adapter.notifyDataSetChanged();
            loadDynamics();

        }
    }

    // Filter settings changed: take the new values and reload
    public void onEvent(ListPaging paging) {


        // Applied only when isHasMore is true. offset goes to isFan, totalCount to isFollow,
        // lastPosition to listHowLong and selectedPosition to listWho, and then the list is
        // cleared and reloaded from page 1.
        if (paging.isHasMore()) {
            this.isFan = paging.getOffset();
            this.isFollow = paging.getTotalCount();
            this.listHowLong = paging.getLastPosition();
            this.listWho = paging.getSelectedPosition();

            page = 1;
            dynamics.clear();
            adapter.notifyDataSetChanged();
            loadDynamics();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so the bus stops delivering events to this
        // fragment.
        MyApplication.getBus().unregister(this);
    }
}
