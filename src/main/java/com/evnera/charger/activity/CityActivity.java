/*
 * Lists cities in two levels and reports the one the user picks. initParams reads the current city
 * from the intent and wires an ExpandableListView adapter to two shared collections, rootCities
 * and childCities. loadData fills those collections from CityRepository on the io thread and
 * refreshes the adapter on the main thread. Tapping a child city shows it as current, posts it on
 * RxBus under "msg_change_city" and closes the screen; onDestroy disposes the load if it is still
 * pending.
 */
package com.evnera.charger.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnera.android.library.activity.BaseActivity;
import com.evnera.charger.R;
import com.evnera.charger.adapter.CityListAdapter;
import com.evnera.charger.repository.CityRepository;
import com.evnera.charger.entity.City;
import com.evnera.charger.rx.RxBus;
import com.evnera.charger.rx.RxEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.elv_citys)
    ExpandableListView elvCitys;

    private CityListAdapter cityAdapter;
    /**
     * The adapter holds these same collection instances, so loadData has to mutate them in place,
     * not replace them, for notifyDataSetChanged to show the data.
     */
    private List<City> rootCities = new ArrayList<>();
    private Map<Long, List<City>> childCities = new HashMap<>();

    private City city;

    private Disposable disposable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_city;
    }

    @Override
    public void initParams() {
        // The intent must carry a "city" parcelable with a non-null name, because initViews passes
        // it to showCurrentCity, which reads the name's length.
        city = getIntent().getParcelableExtra("city");
        cityAdapter = new CityListAdapter(this, rootCities, childCities);
        // elvCitys is used here, so the views must already be bound when initParams runs.
        elvCitys.setAdapter(cityAdapter);
        elvCitys.setGroupIndicator(null);
        elvCitys.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The local city shadows the field, so the field keeps the city that was passed
                // in.
                City city = (City) cityAdapter.getChild(groupPosition, childPosition);
                showCurrentCity(city);
                // Listeners subscribed to "msg_change_city" receive the chosen City object;
                // returning true marks the click as handled.
                RxBus.getInstance().post(RxEvent.create("msg_change_city", city));
                finish();
                return true;
            }
        });
    }

    @Override
    public void loadData() {
        disposable = CityRepository.getInstance().getCities()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<City>>() {
                    @Override
                    public void accept(@NonNull List<City> cities) throws Exception {
                        // cities without a parent are groups, the rest are grouped under their parent id
                        for (City city : cities) {
                            // Worked example: cities A(parent 0), B(parent 5) and C(parent 5) give
                            // rootCities [A] and childCities {5: [B, C]}; the first child of a
                            // parent creates that parent's list and later children append to it.
                            if (city.getParent() <= 0) {
                                rootCities.add(city);
                            } else {
                                List<City> children = new ArrayList<City>();
                                if (childCities.containsKey(city.getParent())) {
                                    children = childCities.get(city.getParent());
                                } else {
                                    childCities.put(city.getParent(), children);
                                }
                                children.add(city);
                            }
                        }
                        cityAdapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // The list stays empty when the cities cannot be read.
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // disposable is null if loadData has not run, hence the check before disposing.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        tvTitle.setText("城市列表");
        showCurrentCity(city);
    }

    public void showCurrentCity(City city) {
        // The text is the label followed by the city name, so the name is the last name.length()
        // characters.
        SpannableStringBuilder current = new SpannableStringBuilder(String.format("当前城市：%1$s", city.getName()));
        // Worked example: for a one-character name the text has 6 characters, so the label gets
        // the grey span over 0–5 and the name the dark span over 5–6.
        current.setSpan(new ForegroundColorSpan(Color.parseColor("#929292")), 0, current.length() - city.getName().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        current.setSpan(new ForegroundColorSpan(Color.parseColor("#3a3a3a")), current.length() - city.getName().length(),
                current.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCity.setText(current);
    }

    @OnClick(R.id.img_back)
    void onBackClicked(View view) {
        finish();
    }

}
