package com.evnera.amap.cluster;

import com.evnera.amap.PilesSite;

import java.util.List;

/**
 * onFinish follows whichever of the other two was called, so shared cleanup belongs there.
 */
public interface OnPilesHttpListener {
    /**
     * 请求成功
     * @param pilesSites 数据列表
     */
    void onSuccess(List<PilesSite> pilesSites);

    /**
     * 请求失败
     * @param errorCode 错误码
     * @param description 描述
     */
    void onError(int errorCode, String description);

    /**
     * 无论结果成功或者失败， 最终都会调用
     */
    void onFinish();
}
