package com.evnera.amap.cluster;

import com.amap.api.maps.model.Marker;

/**
 * When ClusterPileOverlay reports a selection, the marker argument is always null.
 */
public interface ClusterItemClickListener {

    /**
     * 每个Marker点击事件
     *
     * @param marker  当前点击Marker
     * @param pileNet 包含的充电站信息
     */
    void onClick(Marker marker, ClusterItem pileNet);
}
