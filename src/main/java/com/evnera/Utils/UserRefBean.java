/*
 * Holds process-wide values shared between screens: the last GPS position, the last chosen station
 * and a city-loading flag. The single enum constant is the instance. Each value stays null or
 * false until set and is read and written without synchronization.
 */
package com.evnera.Utils;

import com.amap.api.maps.model.LatLng;
import com.evnera.amap.PilesSite;

public enum UserRefBean {getInstance;

    private LatLng position;

    private PilesSite station;

    private boolean loadingCity = false;

    /**
     * 设置最后一次定位的经纬度
     * @param position
     */
    public void setLastGpsPosition(LatLng position){
        this.position = position;
    }

    /**
     * 获取最后一次定位的经纬度
     * @return
     */
    public LatLng getLastGpsPosition(){
        return this.position;
    }

    /**
     * 设置上次选择的充电站
     * @param station
     */
    public void setLastSelectedStation(PilesSite station){
        this.station = station;
    }

    /**
     * 获取上次选择的充电站
     * @return
     */
    public PilesSite getLastSelctedStation(){
        // Returns null until setLastSelectedStation has been called.
        return this.station;
    }

    /**
     * 正在 加载城市JSON文件
     * @return
     */
    public boolean isLoadingCity(){
        return loadingCity;
    }

    /**
     * 设置加载状态
     * @param loadingCity
     */
    public void setLoadingCity(boolean loadingCity){
        this.loadingCity = loadingCity;
    }

}
