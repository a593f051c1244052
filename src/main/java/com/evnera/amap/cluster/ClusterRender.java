package com.evnera.amap.cluster;

import android.graphics.drawable.Drawable;

/**
 * Where the overlay casts the result, it must be a BitmapDrawable: getSingleICon always, and
 * getDrawAble for a count of 1.
 */
public interface ClusterRender {


    /**
     * 获取所有聚合点的样式
     * @return
     */
    Drawable getDrawAble(int clusterNum);

    /**
     * 获得没有聚合的点的样式
     * @param net
     * @return
     */
    Drawable getSingleICon(ClusterItem net);

}
