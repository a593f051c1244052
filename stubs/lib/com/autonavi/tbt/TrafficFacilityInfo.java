// Stand-in for AMap navigation (com.autonavi.tbt), not served with this API: a traffic facility
// update type the navigation listener takes (the stand-in engine sends none).
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
