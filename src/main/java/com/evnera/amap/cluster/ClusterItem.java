/*
 * Contract for anything placed on the clustered map: it supplies its position and holds its drawn
 * Marker.
 */
package com.evnera.amap.cluster;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public interface ClusterItem {
    /**
     * 返回聚合元素的地理位置
     */
    LatLng getPosition();

    /**
     * 返回聚合元素的marker对象
     */
    Marker getMarker();

    /**
     * 设置聚合元素的marker对象
     */
    void setMarker(Marker marker);

}
