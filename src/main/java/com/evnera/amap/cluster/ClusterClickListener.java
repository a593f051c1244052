package com.evnera.amap.cluster;

import com.amap.api.maps.model.Marker;

import java.util.List;

/**
 * 聚合图标点击事件
 */
public interface ClusterClickListener {
    /**
     * 点击事件处理
     *
     * @param marker     AMap Marker
     * @param clusterIds 当前Cluster 的 PilesSite列表
     */
    void onClick(Marker marker, List<ClusterItem> clusterIds);
}
