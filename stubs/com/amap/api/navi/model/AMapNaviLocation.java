// Stand-in for the AMap navigation SDK (com.amap.api.navi): a location during navigation (never produced: the
// stand-in does not navigate).
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
