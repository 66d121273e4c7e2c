/*
 * Shows a scrollable, letter-indexed list of countries loaded from a bundled JSON asset, and
 * returns the tapped one to the caller as an activity result under the extra key "city". The views
 * are built first while mData is still null. A background RxJava job then reads and flattens the
 * asset and, on the main thread, hands the list to the index bar, adapter and floating-header
 * decoration together. The adapter listener registered while building the views is removed in
 * onDestroy.
 */
package com.veldatia.food.new_app.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.new_app.account.adapter.CityAdapter;
import com.veldatia.food.new_app.account.model.city.CityBean;
import com.veldatia.food.new_app.account.model.city.CityData;
import com.veldatia.food.new_app.account.model.city.CityEntity;
import com.veldatia.food.new_app.account.widget.citypicker.IndexBar.widget.IndexBar;
import com.veldatia.food.new_app.account.widget.citypicker.suspension.SuspensionDecoration;
import com.veldatia.food.util.AssetUtils;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.widgets.swipeback.BaseToolBarActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * city picker
 */

public class CityPickerActivity extends BaseToolBarActivity implements CityAdapter.CityListener {

    /**
     * Public request code for callers that start this screen for a result.
     */
    public static final int CITY_PICKER = 0x10;

    private IndexBar mIndexBar;

    private CityAdapter mAdapter;
    /**
     * Null until the background load delivers. The adapter and decoration are built while it is
     * null and receive the real list through their setters.
     */
    private List<CityBean> mData;

    private SuspensionDecoration mDecoration;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_city_picker);
        setToolbarTitle("城市选择");

        initViews();
        initData();
    }

    private void initViews() {
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        LinearLayoutManager mManager = new LinearLayoutManager(this);
        rv.setLayoutManager(mManager);
        // initData runs after initViews, so mData is null here and the list reaches the adapter
        // later through setDatas.
        mAdapter = new CityAdapter(this, mData);
        mAdapter.registerCityListener(this);
        mDecoration = new SuspensionDecoration(this, mData);
        // RecyclerView draws decorations in the order they are added, so the divider is drawn
        // after the floating-header decoration.
        rv.addItemDecoration(mDecoration);
        rv.setAdapter(mAdapter);
        rv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        TextView tvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);
        mIndexBar = (IndexBar) findViewById(R.id.indexBar);
        // The index bar gets the same LinearLayoutManager instance as the RecyclerView, so both
        // work on one list position.
        mIndexBar.setmPressedShowTextView(tvSideBarHint)
                .setNeedRealIndex(true)
                .setmLayoutManager(mManager);
    }

    private void initData() {
        // The read and parse run on a new thread for each subscribe, and results come back on the
        // main thread because they update views.
        Observable.create(new Observable.OnSubscribe<List<CityBean>>() {
            @Override public void call(Subscriber<? super List<CityBean>> subscriber) {
                // Reads the asset at json/country.json.
                String json = AssetUtils.readStringFromFile(CityPickerActivity.this, "json" + "/country" +
                        ".json");
                // On a null read the job returns without emitting anything, so the list stays
                // empty and neither onNext, onCompleted nor onError is called.
                if (json == null) {return;}
                List<CityEntity> list = FastJsonUtils.parseList(json, CityEntity.class);
                List<CityBean> cityBeanList = new ArrayList<>();
                // Flattens the groups: each CityData inside each CityEntity becomes one CityBean,
                // in file order.
                for (CityEntity entity : list) {
                    List<CityData> country = entity.data;
                    for (CityData data : country) {
                        CityBean bean = new CityBean();
                        bean.countryName = data.countryName;
                        bean.countryCode = data.countryCode;
                        bean.phoneCode = data.phoneCode;
                        // The shown label joins name and dialling code, for example name "France"
                        // with phoneCode "33" gives "France +33".
                        bean.countryName = String.format("%s +%s", data.countryName, data.phoneCode);
                        cityBeanList.add(bean);
                    }
                }
                // Emits the whole list once and does not call onCompleted.
                subscriber.onNext(cityBeanList);
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new
                                                                                                            Subscriber<List<CityBean>>() {
                                                                                                                @Override public void onNext(List<CityBean> list) {
                                                                                                                    // The field is updated, but the adapter and
                                                                                                                    // decoration still hold the old null reference, so
                                                                                                                    // each one is given the list through its own setter.
                                                                                                                    // The index bar is invalidated to redraw with the
                                                                                                                    // new entries.
                                                                                                                    mData = list;
                                                                                                                    mIndexBar.setmSourceDatas(list)
                                                                                                                             .invalidate();
                                                                                                                    mAdapter.setDatas(list);
                                                                                                                    mDecoration.setmDatas(list);
                                                                                                                }

                                                                                                                @Override
                                                                                                                public void onCompleted() {

                                                                                                                }

                                                                                                                @Override
                                                                                                                public void onError(Throwable e) {
                                                                                                                }
                                                                                                            });

    }

    /**
     * The tapped bean is returned as the "city" extra with RESULT_OK, and the screen closes.
     */
    @Override public void cityClick(CityBean city) {
        Intent intent = new Intent();
        intent.putExtra("city", city);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override protected void onDestroy() {
        // Detaches the adapter's callback before teardown so the adapter no longer calls into a
        // destroyed activity.
        mAdapter.unregisterCityListener();
        super.onDestroy();
    }
}
