// Stand-in for the AMap navigation SDK (com.amap.api.navi): guidance info (never produced: the stand-in does
// not navigate).
package com.amap.api.navi.model;

public class AMapNaviInfo {
}
