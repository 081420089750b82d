/*
 * A three-level picker for province, city and area that reuses one RecyclerView and one adapter,
 * refilling it with each level's list. The current level is implied by which of provinceName and
 * cityName are still empty: a tap on a province loads cities, a tap on a city loads areas, and a
 * tap on an area returns all three names with result code 103 and closes. isLoading drops taps
 * while a request is pending. loadToken lets back navigation discard city and area responses that
 * arrive after their level was left. Province and city lists are kept so that going back can show
 * them again without a new request.
 */
package com.mirovel.forum.activity.My.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.My.adapter.AddressAreaAdapter;
import com.mirovel.forum.api.ShopApi;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.entity.wallet.AddressAreaEntity;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * 地址省市区
 */
public class AddressProvinceActivity extends BaseActivity {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private AddressAreaAdapter adapter;
    private ShopApi<AddressAreaEntity> provinceRequest;
    private ShopApi<AddressAreaEntity> cityRequest;
    private ShopApi<AddressAreaEntity> areaRequest;
    /**
     * The province list is cached after the first successful load and reused whenever back returns
     * to the province level.
     */
    private List<AddressAreaEntity.AddressAreaData> provinceList;//省级列表
    /**
     * Cached for the currently chosen province only; onBackPressed clears it when leaving that
     * province, so picking another province fetches fresh cities.
     */
    private List<AddressAreaEntity.AddressAreaData> cityList;//市级列表
    private int provinceId;
    private int cityId;
    private String provinceName;
    private String cityName;
    private String areaName;
    /**
     * Set true at the start of every load and reset on each completion path, including cache hits.
     * Taps on the list are ignored while it is true.
     */
    private boolean isLoading;
    /**
     * Incremented on every back press. City and area callbacks capture the value when they start
     * and ignore their response if it has changed since.
     */
    private int loadToken;

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_address_province);
        setSlidrCanBack();
        findViews();
        toolbar.setContentInsetsAbsolute(0, 0);

        setupRecyclerView();
        loadProvinces();
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }


    private void setupRecyclerView() {
        adapter = new AddressAreaAdapter(context);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        //item点击回调
        adapter.setSelectListener(new AddressAreaAdapter.OnAddressSelectListener() {
            @Override
            public void onAddressSelected(AddressAreaEntity.AddressAreaData addressBean) {
                // With no province yet, the tap picks a province and loads its cities. With a
                // province but no city, it picks a city and loads areas. With both set, it picks
                // the area and finishes.
                if (!isLoading) {
                    if (TextUtils.isEmpty(provinceName)) {
                        provinceId = addressBean.getId();
                        provinceName = addressBean.getName();
                        loadCities();
                    } else if (TextUtils.isEmpty(cityName)) {
                        cityId = addressBean.getId();
                        cityName = addressBean.getName();
                        loadAreas();
                    } else {
                        areaName = addressBean.getName();
                        // The launching intent is reused as the result data; the caller reads the
                        // three name extras when it receives code 103.
                        Intent intent = getIntent();
                        intent.putExtra("address_province_name", provinceName);
                        intent.putExtra("address_city_name", cityName);
                        intent.putExtra("address_area_name", areaName);
                        setResult(103, intent);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * 加载省级列表
     */
    private void loadProvinces() {
        isLoading = true;
        // A non-empty cached list is shown at once without a network request.
        if (provinceList != null && provinceList.size() > 0) {
            adapter.setData(provinceList);
            isLoading = false;
        } else {
            if (loadingView != null) {
                loadingView.showLoading(true);
            }
            if (provinceRequest == null) {
                provinceRequest = new ShopApi<>();
            }
            provinceRequest.loadProvinces(new ResultCallback2<AddressAreaEntity>() {
                        @Override
                        public void onSuccess(AddressAreaEntity resp) {
                            handleResult(resp);
                        }

                        @Override
                        public void onError(Request request, Exception e, int code) {
                            // A failed request shows the failure view with the error code, and
                            // tapping it retries the same load.
                            if (loadingView != null) {
                                loadingView.showFailed(false, code);
                                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadProvinces();
                                    }
                                });
                            }
                            isLoading = false;
                        }

                        public void handleResult(AddressAreaEntity result) {
                            super.onSuccess(result);
                            // Only ret 0 is success. Any other ret is shown through the failure
                            // view, using ret as the code.
                            switch (result.getRet()) {
                                case 0:
                                    if (loadingView != null) {
                                        loadingView.dismissLoadingView();
                                    }
                                    // A null or empty list still dismisses the loading view, but
                                    // the adapter keeps whatever list it showed before.
                                    if (result.getData() != null && result.getData().size() > 0) {
                                        provinceList = result.getData();
                                        adapter.setData(result.getData());
                                    }
                                    break;
                                default:
                                    if (loadingView != null) {
                                        loadingView.showFailed(false, result.getRet());
                                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                loadProvinces();
                                            }
                                        });
                                    }
                                    break;
                            }
                            isLoading = false;
                        }
                    }
            );
        }
    }

    /**
     *加载市级列表
     */
    private void loadCities() {
        isLoading = true;
        // After backing out of the area level, cityList still holds this province's cities, so
        // they return without a new request.
        if (cityList != null && cityList.size() > 0) {
            adapter.setData(cityList);
            isLoading = false;
        } else {
            if (loadingView != null) {
                loadingView.showLoading(true);
            }
            if (cityRequest == null) {
                cityRequest = new ShopApi<>();
            }
            // Captures the token so this response can be discarded if the user backs out before it
            // arrives.
            final int token = loadToken;
            cityRequest.loadCities(provinceId, new ResultCallback2<AddressAreaEntity>() {
                @Override
                public void onSuccess(AddressAreaEntity resp) {
                    // A stale response is dropped before it can overwrite the list for the level
                    // the user has returned to.
                    if (token != loadToken) {
                        return;
                    }
                    handleResult(resp);
                }

                @Override
                public void onError(Request request, Exception e, int code) {
                    if (token != loadToken) {
                        return;
                    }
                    if (loadingView != null) {
                        loadingView.showFailed(false, code);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadCities();
                            }
                        });
                    }
                    isLoading = false;
                }

                public void handleResult(AddressAreaEntity result) {
                    super.onSuccess(result);
                    switch (result.getRet()) {
                        case 0:
                            if (loadingView != null) {
                                loadingView.dismissLoadingView();
                            }
                            if (result.getData() != null && result.getData().size() > 0) {
                                cityList = result.getData();
                                adapter.setData(result.getData());
                            }
                            break;
                        default:
                            if (loadingView != null) {
                                loadingView.showFailed(false, result.getRet());
                                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadCities();
                                    }
                                });
                            }
                            break;
                    }
                    isLoading = false;
                }
            });
        }
    }

    /**
     * 加载区级列表
     */
    private void loadAreas() {
        // Areas are never cached; each city choice always fetches them fresh.
        isLoading = true;
        if (loadingView != null) {
            loadingView.showLoading(true);
        }
        if (areaRequest == null) {
            areaRequest = new ShopApi<>();
        }
        final int token = loadToken;
        areaRequest.loadAreas(cityId, new ResultCallback2<AddressAreaEntity>() {
            @Override
            public void onSuccess(AddressAreaEntity resp) {
                if (token != loadToken) {
                    return;
                }
                handleResult(resp);
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                if (token != loadToken) {
                    return;
                }
                if (loadingView != null) {
                    loadingView.showFailed(false, code);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadAreas();
                        }
                    });
                }
                isLoading = false;
            }

            public void handleResult(AddressAreaEntity result) {
                super.onSuccess(result);
                switch (result.getRet()) {
                    case 0:
                        if (loadingView != null) {
                            loadingView.dismissLoadingView();
                        }
                        if (result.getData() != null && result.getData().size() > 0) {
                            // The area list is not stored, because an area tap ends the picker.
                            adapter.setData(result.getData());
                        }
                        break;
                    default:
                        if (loadingView != null) {
                            loadingView.showFailed(false, result.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadAreas();
                                }
                            });
                        }
                        break;
                }
                isLoading = false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back moves up one level: from areas to cities, then from cities to provinces, and only
        // then leaves the page. Names are reset to "" so the isEmpty checks in the select listener
        // match the new level. Responses still pending for the level being left are ignored.
        loadToken++;
        // Clears any loading indicator left from the level being abandoned.
        if (loadingView != null) {
            loadingView.dismissLoadingView();
        }
        if (!TextUtils.isEmpty(cityName)) {
            cityName = "";
            cityId = 0;
            // For example, backing out of the areas of city "B" clears city "B", and loadCities
            // redisplays the cached cities of the same province.
            loadCities();
        } else if (!TextUtils.isEmpty(provinceName)) {
            provinceName = "";
            provinceId = 0;
            // the city list may never have loaded
            if (cityList != null) {
                // Emptying the cache makes the next loadCities fetch cities for whichever province
                // is chosen next.
                cityList.clear();
            }
            loadProvinces();
        } else {
            // Back at the province level closes the picker without setting a result, so the
            // caller's area stays unchanged.
            finish();
        }
    }

    /**
     * The toolbar back follows the same one-level-at-a-time rules as the system back.
     */
    public void backClick(View view) {
        onBackPressed();
    }

}
