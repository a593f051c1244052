// Stand-in for AMap navigation (com.amap.api.navi.model), not served with this API: a navigation
// update type the listeners take (the stand-in engine sends none).
package com.amap.api.navi.model;

public class AMapServiceAreaInfo {
}
