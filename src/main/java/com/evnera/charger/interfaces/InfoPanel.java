package com.evnera.charger.interfaces;

import android.os.Bundle;
import android.view.View;

import com.evnera.charger.entity.Station;

/**
 * The sliding station panel. Its two hosts call it by different names: initView/init,
 * restoreState/onCreate, showStation/setStation.
 */
public interface InfoPanel {

    void initView();

    void init();

    void restoreState(Bundle savedInstanceState);

    void onCreate(Bundle savedInstanceState);

    View getDragView();

    void showStation(Station station);

    void setStation(Station station);
}
