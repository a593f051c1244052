/*
 * Binds StationMainFragment's view fields and its two click handlers, then undoes both on unbind.
 * Unlike the list binding, it implements Unbinder directly and has no base class. The phone image
 * and the navigation label are fetched as plain views, cast to their types, stored in phoneView
 * and naviView, and given listeners that forward to onPhoneClicked and onNaviClicked; every other
 * view is looked up directly with its type. unbind clears every field, detaches the two listeners
 * through the stored views and refuses a second call.
 */
package com.evnera.charger.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnera.charger.R;

public class StationMainFragment_ViewBinding implements Unbinder {
    private StationMainFragment target;

    /**
     * Kept so unbind can remove the click listeners after the target's own fields have been
     * nulled.
     */
    private View phoneView;
    private View naviView;

    @UiThread
    public StationMainFragment_ViewBinding(final StationMainFragment target, View source) {

        this.target = target;

        View view;
        target.imgStationPic = Utils.findRequiredViewAsType(source, R.id.img_station_pic, "field 'imgStationPic'", ImageView.class);
        target.tvStationAddr = Utils.findRequiredViewAsType(source, R.id.tv_station_addr, "field 'tvStationAddr'", TextView.class);
        // The description names both the field and the method, so a missing id reports which
        // binding failed.
        view = Utils.findRequiredView(source, R.id.img_station_phone, "field 'imgStationPhone' and method 'onPhoneClicked'");
        target.imgStationPhone = Utils.castView(view, R.id.img_station_phone, "field 'imgStationPhone'", ImageView.class);
        phoneView = view;
        // Butter Knife's DebouncingOnClickListener drops a further click that arrives before it
        // re-enables itself, then calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onPhoneClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_station_nav, "field 'tvStationNav' and method 'onNaviClicked'");
        target.tvStationNav = Utils.castView(view, R.id.tv_station_nav, "field 'tvStationNav'", TextView.class);
        naviView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onNaviClicked(v);
            }
        });
        target.tvStationOpenState = Utils.findRequiredViewAsType(source, R.id.tv_station_open_state, "field 'tvStationOpenState'", TextView.class);
        // The layout must contain all 17 ids bound here; each missing or mistyped view raises an
        // exception while this constructor runs.
        target.imgStarZore = Utils.findRequiredViewAsType(source, R.id.img_station_star_zero, "field 'imgStarZore'", ImageView.class);
        target.imgStarOne = Utils.findRequiredViewAsType(source, R.id.img_station_star_one, "field 'imgStarOne'", ImageView.class);
        target.imgStarTwo = Utils.findRequiredViewAsType(source, R.id.img_station_star_two, "field 'imgStarTwo'", ImageView.class);
        target.imgStarThree = Utils.findRequiredViewAsType(source, R.id.img_station_star_three, "field 'imgStarThree'", ImageView.class);
        target.imgStarFour = Utils.findRequiredViewAsType(source, R.id.img_station_star_four, "field 'imgStarFour'", ImageView.class);
        target.tvStationFastNum = Utils.findRequiredViewAsType(source, R.id.tv_station_fast_num, "field 'tvStationFastNum'", TextView.class);
        target.tvStationSlowNum = Utils.findRequiredViewAsType(source, R.id.tv_station_slow_num, "field 'tvStationSlowNum'", TextView.class);
        target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tvPayType'", TextView.class);
        target.tvCarrier = Utils.findRequiredViewAsType(source, R.id.tv_carrier, "field 'tvCarrier'", TextView.class);
        target.tvOpenTime = Utils.findRequiredViewAsType(source, R.id.tv_open_time, "field 'tvOpenTime'", TextView.class);
        target.tvPriceMax = Utils.findRequiredViewAsType(source, R.id.tv_price_max, "field 'tvPriceMax'", TextView.class);
        target.tvPriceMin = Utils.findRequiredViewAsType(source, R.id.tv_price_min, "field 'tvPriceMin'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        StationMainFragment target = this.target;
        // A second unbind throws because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgStationPic = null;
        target.tvStationAddr = null;
        target.imgStationPhone = null;
        target.tvStationNav = null;
        target.tvStationOpenState = null;
        target.imgStarZore = null;
        target.imgStarOne = null;
        target.imgStarTwo = null;
        target.imgStarThree = null;
        target.imgStarFour = null;
        target.tvStationFastNum = null;
        target.tvStationSlowNum = null;
        target.tvPayType = null;
        target.tvCarrier = null;
        target.tvOpenTime = null;
        target.tvPriceMax = null;
        target.tvPriceMin = null;

        // The listeners are detached through the stored views because the target's view fields are
        // already null at this point.
        phoneView.setOnClickListener(null);
        phoneView = null;
        naviView.setOnClickListener(null);
        naviView = null;

    }
}
