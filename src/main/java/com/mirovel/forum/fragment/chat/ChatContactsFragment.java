/*
 * Shows the signed-in user's contacts in an indexable list with pull-to-refresh, plus a search
 * overlay that filters them by nickname. Contacts are fetched through UserApi, cached on the
 * MyApplication instance, and each display reads from that cache, so a successful load always
 * writes the cache first and then calls showContacts. init builds the views, shows the cache or
 * starts a load, and then binds listeners. The event bus is registered in init and unregistered in
 * onDestroyView, and Counter events re-run the same cache-or-load check. Search works on a
 * snapshot of the adapter's rows taken when the search bar is tapped.
 */
package com.mirovel.forum.fragment.chat;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Chat.adapter.ContactsAdapter;
import com.mirovel.forum.activity.Chat.adapter.ContactsSearchAdapter;
import com.mirovel.forum.api.UserApi;
import com.mirovel.forum.base.BaseFragment;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.chat.ResultContactsEntity;
import com.mirovel.forum.event.Counter;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.IndexableListView;

import java.util.ArrayList;
import java.util.List;

public class ChatContactsFragment extends BaseFragment {
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.ll_search_contacts)
    LinearLayout ll_search_contacts;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.edit_contacts_name)
    EditText edit_contacts_name;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.listview)
    IndexableListView listView;
    private LinearLayoutManager layoutManager;
    private InputMethodManager inputMethodManager;
    private ContactsAdapter contactsAdapter;
    private ContactsSearchAdapter searchAdapter;
    /**
     * Snapshot of the contact adapter's rows, headers included, copied each time the search bar is
     * tapped; filterContacts searches only this copy.
     */
    private List<ContactsAdapter.ContactItem> contactItems = new ArrayList<>();
    /**
     * Matches from the last filterContacts call; it is cleared and refilled on every non-empty
     * edit of the search text.
     */
    private List<ResultContactsEntity.ContactsDataEntity.ContactsEntity.ContactsDetailEntity> searchResults = new ArrayList<>();
    private UserApi<ResultContactsEntity> contactsRepository;

    @Override
    protected void init() {
        contactsRepository = new UserApi<>();
        MyApplication.getBus().register(this);
        initViews();
        if (UserManager.getInstance().isLogin()) {
            // The MyApplication cache doubles as the "already loaded" flag: null means no
            // successful load yet, so the loading view is shown and a request starts; otherwise
            // the cached data is shown with no request.
            if (MyApplication.getInstance().getContactsDataEntity() == null) {
                loadingView.showLoading(false);
                loadContacts();
            } else {
                showContacts();
            }
        } else {
            // Signed-out users get the failed view with code 1122, and tapping it tries
            // loadContacts.
            loadingView.showFailed(1122);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadContacts();
                }
            });
        }
        // Listeners are bound last because they reference the adapters created in initViews.
        bindListeners();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_contacts;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in init so the bus stops delivering Counter events once
        // this view is gone.
        MyApplication.getBus().unregister(this);
        super.onDestroyView();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        inputMethodManager = (InputMethodManager) context
                .getSystemService(context.INPUT_METHOD_SERVICE);
        searchAdapter = new ContactsSearchAdapter(context);
        recyclerView.setAdapter(searchAdapter);
        layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        listView.setFastScrollEnabled(true);
        contactsAdapter = new ContactsAdapter(context);
        listView.setAdapter(contactsAdapter);
        // Turns pull-to-refresh off while the side index is being dragged and back on afterward,
        // so the index gesture does not also start a refresh.
        listView.setScrollListener(new IndexableListView.ScrollListener() {
            @Override
            public void onIndexScrollStart() {
                swiperefreshlayout.setEnabled(false);
            }

            @Override
            public void onIndexScrollEnd() {
                swiperefreshlayout.setEnabled(true);
            }
        });

    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        swiperefreshlayout.setColorSchemeResources(R.color.holo_blue_bright,
                R.color.holo_green_light, R.color.holo_orange_light,
                R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadContacts();
            }
        });

        contactsAdapter
                .setSearchBarListener(new ContactsAdapter.OnSearchBarClickListener() {
                    @Override
                    public void onSearchBarClick() {
                        // Copies the current rows before showing the overlay, so the search covers
                        // exactly what the list held at the tap; contacts that load later are not
                        // searched until the bar is tapped again.
                        contactItems.clear();
                        contactItems.addAll(contactsAdapter.getItems());
                        ll_search_contacts.setVisibility(View.VISIBLE);
                        edit_contacts_name.requestFocus();
                        // toggleSoftInput flips the keyboard state, so it opens the keyboard only
                        // if it was hidden at the time.
                        showSoftInput();
                    }
                });
        // Tapping the overlay itself closes it and hides the keyboard, the same as cancel except
        // the loading view is left as it is.
        ll_search_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.logDebug("ll_search_contacts", "onClick");
                hideSoftInput();
                ll_search_contacts.setVisibility(View.GONE);
            }
        });
        edit_contacts_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i,
                                          int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1,
                                      int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String name = editable.toString();
                // Empty text clears the results and hides the result list; any other text filters
                // again from scratch, so deleting characters widens the results.
                if (StringUtils.isEmpty(name)) {
                    searchAdapter.clear();
                    recyclerView.setVisibility(View.GONE);
                } else {
                    filterContacts(name);
                    if (searchResults.size() > 0) {
                        searchAdapter.setData(searchResults);
                        recyclerView.setVisibility(View.VISIBLE);
                        loadingView.dismissLoadingView();
                    } else {
                        // With no match the empty tip is shown, sized from the search bar's
                        // current height; the result list is not hidden here.
                        loadingView.showEmptyTip(R.mipmap.icon_empty, "没有搜索结果", rlSearch.getHeight());
                    }
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing the loading view also removes an empty-result tip left from the last
                // search.
                loadingView.dismissLoadingView();
                ll_search_contacts.setVisibility(View.GONE);
                hideSoftInput();
            }
        });
    }

    /**
     * 加载联系人
     */
    private void loadContacts() {
        // One callback handles every load path (first load, pull-to-refresh, retry, bus event,
        // scroll-to-top); each error or non-zero result installs a retry that calls this method
        // again.
        contactsRepository.loadContacts(new ResultCallback2<ResultContactsEntity>() {
            @Override
            public void onSuccess(ResultContactsEntity o) {
                handleResult(o);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // onAfter can run after the view is unbound, when the field is null; the null
                    // check and the catch keep a late response from crashing.
                    if (swiperefreshlayout != null) {
                        if (swiperefreshlayout.isRefreshing()) {
                            swiperefreshlayout.setRefreshing(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int lastState) {
                try {
                    loadingView.showFailed(lastState);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadContacts();
                        }
                    });

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            public void handleResult(ResultContactsEntity result) {
                super.onSuccess(result);
                loadingView.dismissLoadingView();
                // Only ret 0 counts as success: the data is cached on MyApplication first, because
                // showContacts reads from that cache; any other ret is shown as a failure code and
                // the cache is left unchanged.
                if (result.getRet() == 0) {
                    MyApplication.getInstance().setContactsDataEntity(result.getData());
                    showContacts();
                } else {
                    loadingView.showFailed(result.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadContacts();
                        }
                    });
                }
            }
        });
    }

    /**
     * 展示联系人
     */
    private void showContacts() {
        // Always renders from the application-wide cache, so callers must make sure it has been
        // filled.
        contactsAdapter.setData(MyApplication.getInstance().getContactsDataEntity());
    }

    /**
     * 显示软键盘
     */
    private void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput() {
        // The window token comes from the focused view, so nothing is done when no view has focus;
        // a window whose soft input state is already hidden is also skipped.
        if ((getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) && (getActivity().getCurrentFocus() != null)) {
            inputMethodManager.hideSoftInputFromWindow(getActivity()
                            .getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 通过name搜索联系人
     */
    private void filterContacts(String name) {
        // Header rows are skipped and each remaining row is kept when its nickname contains the
        // text, matched case-sensitively anywhere in the name; for example "an" matches "Dana" but
        // not "Andy".
        searchResults.clear();
        for (ContactsAdapter.ContactItem item : contactItems) {
            if (!item.isHeader()) {
                if (item.getDetail().getNickname().contains(name)) {
                    searchResults.add(item.getDetail());
                }
            }
        }
    }

    /**
     * 隐藏搜索的view
     */
    public void hideSearch() {
        // The overlay's visibility is the only search state; hideSearch only hides the overlay and
        // leaves the keyboard and typed text as they are.
        if (ll_search_contacts.getVisibility() == View.VISIBLE) {
            ll_search_contacts.setVisibility(View.GONE);
        }
    }

    /**
     * 是否正在搜索
     */
    public boolean isSearching() {
        return ll_search_contacts.getVisibility() == View.VISIBLE;
    }

    /**
     * Bus callback for Counter events: when signed in it shows the cached contacts or loads them,
     * as init does; when signed out it does nothing.
     */
    public void onEvent(Counter counter) {
        if (UserManager.getInstance().isLogin()) {
            if (MyApplication.getInstance().getContactsDataEntity() == null) {
                loadingView.showLoading(false);
                loadContacts();
            } else {
                showContacts();
            }
        }
    }

    public void scrollToTopAndRefresh() {
        if (listView != null) {
            // From far down the list it first jumps to row 20 so the smooth scroll covers at most
            // 20 rows; for example, from row 150 it jumps to 20 and then glides to 0.
            if (listView.getFirstVisiblePosition() > 20)
                listView.setSelection(20);
            listView.smoothScrollToPosition(0);
            // Only starts when no refresh is running, so repeated taps do not queue extra loads.
            if (swiperefreshlayout != null && !swiperefreshlayout.isRefreshing()) {
                swiperefreshlayout.setRefreshing(true);
                // After 1000 ms the load starts and the spinner is stopped at once, without
                // waiting for the response.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadContacts();
                        swiperefreshlayout.setRefreshing(false);
                    }
                }, 1000);
            }
        }
    }
}
