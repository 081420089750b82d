/*
 * Shows a sectioned country list with a fast-scroll index and lets the user pick a country either
 * from that list or from a search overlay. The list is filled from a cached response when one with
 * countries exists, otherwise from the network, and a successful load with countries is stored
 * under one fixed key so later visits skip the request. Search works on a snapshot of the list
 * adapter's flat items, taken when the search row is clicked. filterCountries narrows that
 * snapshot into matchedCountries on each text change, and the search RecyclerView shows the
 * result. Picking a country from either list posts the CountryDetailEntity on the application bus
 * and closes the screen.
 */
package com.mirovel.forum.activity.login;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.adapter.CountrySectionAdapter;
import com.mirovel.forum.activity.adapter.SearchCountryAdapter;
import com.mirovel.forum.api.UserApi2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.login.AllCountryEntity;
import com.mirovel.forum.entity.login.CountryDetailEntity;
import com.mirovel.forum.entity.login.SelectCountryEntity;
import com.mirovel.forum.util.CacheManager;
import com.mirovel.forum.util.StatusBarUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.wedgit.IndexableListView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择国家的界面，包含侧边字母栏的检索，输入国家名称进行检索
 */
public class SelectCountryActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    RelativeLayout btn_back;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ilv_content)
    IndexableListView ilv_content;

    @BindView(R.id.ll_search_country)
    LinearLayout ll_search_country;
    @BindView(R.id.rl_search)
    RelativeLayout rl_search;
    @BindView(R.id.edit_country_name)
    EditText edit_country_name;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.cancel)
    TextView cancel;

    /**
     * Created in initView and reused for every load, including retries from the failure view.
     */
    private UserApi2<SelectCountryEntity> selectCountryRequest;
    private CountrySectionAdapter indexAdapter;
    private CacheManager dataCache;
    private SearchCountryAdapter searchAdapter;
    /**
     * Snapshot of the list adapter's flat items, header rows included, refilled on each search-row
     * click; filterCountries reads only this copy.
     */
    private List<AllCountryEntity> allCountries=new ArrayList<>();
    /**
     * The same key is used for the cache read in initViews and the write in onCountriesLoaded, so
     * the two must stay equal.
     */
    private final String cacheKey="select_country";
    /**
     * Reused result list: cleared at the start of each filterCountries call, then handed to
     * searchAdapter.
     */
    private List<CountryDetailEntity> matchedCountries=new ArrayList<>();


    /**
     * The order matters. The layout must be set before ButterKnife.bind. initView must
     * create the adapters and dataCache before bindListeners attaches listeners to them and before
     * the cache is read. The screen is then filled from the cache if it can be, otherwise from the
     * network.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_country);
        setSlidrCanBack();
        ButterKnife.bind(this);
        initView();
        bindListeners();
        // A cached response counts only if it holds at least one country; a null entry or empty
        // data falls through to fetchCountries.
        SelectCountryEntity cacheEntity=(SelectCountryEntity)dataCache.getAsObject(cacheKey);
        if (cacheEntity!=null&&cacheEntity.getData()!=null&&cacheEntity.getData().size()>0){
            indexAdapter.setCountries(cacheEntity.getData());
        }else {
            fetchCountries();
        }

    }

    /**
     * Touches bound views, so it must run after ButterKnife.bind; it also creates dataCache, which
     * initViews reads right after.
     */
    private void initView() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);
        selectCountryRequest=new UserApi2<>();
        indexAdapter=new CountrySectionAdapter(this);
        ilv_content.setFastScrollEnabled(true);
        ilv_content.setAdapter(indexAdapter);
        dataCache=CacheManager.get(this);
        searchAdapter=new SearchCountryAdapter(this);
        recyclerView.setAdapter(searchAdapter);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * 绑定监听事件
     */
    private void bindListeners() {
        // A null selection is ignored; otherwise the country is posted on the bus before finish,
        // so a subscriber receives it as this screen closes.
        indexAdapter.setCountrySelectListener(new CountrySectionAdapter.CountrySelectListener() {
            @Override
            public void onCountrySelected(CountryDetailEntity data) {
                if (data!=null){
                    MyApplication.getBus().post(data);
                    finish();
                }

            }
        });
        // Opening search copies the current list into allCountries, shows the overlay, raises the
        // keyboard and focuses the input.
        indexAdapter.setSearchClickListener(new CountrySectionAdapter.SearchClickListener() {
            @Override
            public void onSearchClick() {
                try {
                    allCountries.clear();
                    //先要保存一份国家的数据，后用于精准检索
                    if (indexAdapter.getFlatItems()!=null&&indexAdapter.getFlatItems().size()>=0){
                        // Flat items mix letter headers and country rows; filterCountries tells
                        // them apart by whether the letter is empty.
                        allCountries.addAll(indexAdapter.getFlatItems());
                    }
                    ll_search_country.setVisibility(View.VISIBLE);
                    showKeyboard();
                    edit_country_name.requestFocus();
                }catch (Exception ex){
                    // A failure here is only printed, so the overlay may stay hidden.
                    ex.printStackTrace();
                }

            }
        });
        edit_country_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit: empty text clears and hides the results, any other text
                // re-filters the snapshot from scratch.
                try {
                    String country=s.toString();
                    if (StringUtils.isEmpty(country)){
                        searchAdapter.clearCountries();
                        recyclerView.setVisibility(View.GONE);
                    }else {
                        filterCountries(country);
                        // With no match the loading view shows an empty state sized to rl_search's
                        // height.
                        if (matchedCountries.size()>0){
                            searchAdapter.setCountries(matchedCountries);
                            recyclerView.setVisibility(View.VISIBLE);
                            // Clears an empty state left over from an earlier query that had no
                            // match.
                            loadingView.dismissLoadingView();
                        }else {
                            loadingView.showEmpty(R.mipmap.icon_empty,"没有搜索结果",rl_search.getHeight());
                        }
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
        // Picking a search result has the same effect as picking from the indexed list.
        searchAdapter.setCountryClickListener(new SearchCountryAdapter.CountryClickListener() {
            @Override
            public void onCountryClick(CountryDetailEntity entity) {
                if (entity!=null){
                    MyApplication.getBus().post(entity);
                    finish();
                }
            }
        });
    }

    /**
     * 网络获取所有国家的列表
     */
    private void fetchCountries() {
        // Each failure path below offers a retry that calls this method again, so a retry shows
        // the loading state anew.
        loadingView.showLoading(true);
        selectCountryRequest.loadCountries(new ResultCallback2<SelectCountryEntity>() {
            @Override
            public void onSuccess(SelectCountryEntity response) {
                onCountriesLoaded(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int error) {
                // Network errors show the failure view with the callback's error code plus a
                // retry.
                if (loadingView!=null){
                    loadingView.dismissLoadingView();
                    loadingView.showFailed(error);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fetchCountries();
                        }
                    });
                }
            }

            // Called from onSuccess. Non-null data with countries fills the list and is cached;
            // non-null but empty data only hides the loading view, leaving the list empty and
            // uncached; a null response shows a failure with code 0 and a retry.
            public void onCountriesLoaded(SelectCountryEntity entity){
                super.onSuccess(entity);
                try {
                    if (entity!=null){
                        if (entity.getData()!=null&&entity.getData().size()>0){
                            indexAdapter.setCountries(entity.getData());
                            dataCache.put(cacheKey,entity);
                        }
                        loadingView.dismissLoadingView();
                    }else {
                        if (loadingView!=null){
                            loadingView.dismissLoadingView();
                            loadingView.showFailed(0);
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    fetchCountries();
                                }
                            });
                        }
                    }
                }catch (Exception e){
                    // If applying the response throws, the failure view shows the response's ret
                    // code with a retry.
                    if (loadingView!=null){
                        loadingView.dismissLoadingView();
                        loadingView.showFailed(entity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fetchCountries();
                            }
                        });
                    }
                }

            }

        });

    }

    /**
     * 搜索核心逻辑
     * @param country 搜索名称
     */
    private void filterCountries(String country) {
        // Rows with an empty letter are countries; header rows carry a letter and are skipped. The
        // test is a case-sensitive substring match: with "Japan" and "Canada" in the snapshot,
        // "an" matches both, "ap" matches only "Japan", and "ja" matches neither.
        matchedCountries.clear();
        for (AllCountryEntity entity:allCountries){
            if (StringUtils.isEmpty(entity.getLetter())){
                boolean isExit=entity.getCountryEntity().getCountry()
                        .contains(country);
                if (isExit){
                    matchedCountries.add(entity.getCountryEntity());
                }
            }
        }

    }


    @Override
    protected void initWindow() {
        setBarStatus(false);
        StatusBarUtil.setLightStatusBar(this);
    }

    @Override
    public void onBackPressed() {
        // Back closes the whole screen even while the search overlay is open.
        finish();
    }

    @OnClick({R.id.btn_back,R.id.ll_search_country,R.id.cancel})
    public void onClick (View v){
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_search_country://点击空白的区域，则，取消检索
                hideKeyboard();
                ll_search_country.setVisibility(View.GONE);
                break;
            case R.id.cancel:
                // Cancel also clears any empty state, while the typed text stays in the input.
                loadingView.dismissLoadingView();
                ll_search_country.setVisibility(View.GONE);
                hideKeyboard();
                break;
        }
    }
    /**
     * Does nothing when the window's soft input mode is exactly SOFT_INPUT_STATE_HIDDEN or when no
     * view holds focus.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    private void showKeyboard(){
        InputMethodManager imm = (InputMethodManager) SelectCountryActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state, so if the keyboard is already up this call
        // hides it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
