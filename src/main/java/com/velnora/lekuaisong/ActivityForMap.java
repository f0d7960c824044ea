/*
 * Shows a walking route between the courier's current location and a shop on an AMap map. initData
 * reads the shop coordinates from the intent extras "shop_lat" and "shop_lng" and the current
 * location from BaseApplication. onCreate then builds the map and starts route planning. The route
 * is drawn only when the navigation singleton reports success through onCalculateRouteSuccess.
 * MapView lifecycle calls are forwarded from the activity methods, and the listener registered in
 * initMap is removed in onDestroy.
 */
package com.velnora.lekuaisong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.velnora.lekuaisong.base.BaseActivity;
import com.velnora.lekuaisong.base.BaseApplication;
import com.velnora.lekuaisong.bean.CurrentLocation;
import com.velnora.lekuaisong.util.LogUtil;

/**
 * 店铺导航
 */
public class ActivityForMap extends BaseActivity implements AMap.OnMapLoadedListener,AMapNaviListener {
    private MapView mapView;
    private AMap aMap;
    private NaviLatLng startPoint;
    private NaviLatLng endPoint;
    private RouteOverLay routeOverlay;
    private AMapNavi naviController;
    private View rootView;
    /**
     * Read once in initData. It is later used both as the route start and as the camera target in
     * onMapLoaded.
     */
    private CurrentLocation currentLocation;


    @Override
    protected void initNavigationBar() {
        super.initNavigationBar();
        titleView.setText("店铺导航");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initMap runs after super.onCreate, and calculateRoute inside it dereferences startPoint
        // and endPoint. The points must therefore already be set by initData at that moment.
        initMap(savedInstanceState);
    }

    private void initMap(Bundle savedInstanceState) {
        // AMapNavi is a shared singleton, which is why onDestroy removes this listener instead of
        // discarding the instance.
        naviController = AMapNavi.getInstance(this);
        naviController.setAMapNaviListener(this);
        rootView = View.inflate(this,R.layout.activity_for_map, null);
        setContentView(rootView);
        mapView = (MapView) rootView.findViewById(R.id.simple_route_map);
        // MapView needs onCreate with the saved state before getMap returns a usable map.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnMapLoadedListener(this);
        // The overlay is empty until a route arrives. onCalculateRouteSuccess fills it and adds it
        // to the map.
        routeOverlay = new RouteOverLay(aMap ,null);
        calculateRoute();
    }

    @Override
    protected void initData() {
        super.initData();
        currentLocation = BaseApplication.getCurrentLocation();
        Intent intent =getIntent();
        // Missing extras default to 0, giving a shop point of latitude 0, longitude 0.
        startPoint = new NaviLatLng(intent.getDoubleExtra("shop_lat",0),intent.getDoubleExtra("shop_lng",0));
        endPoint = new NaviLatLng(currentLocation.curLatitude,currentLocation.curLongitude);
    }

    /**
     * 开始搜索路径规划方案
     */
    private void calculateRoute() {
        LogUtil.log(LogUtil.Debug,"ActivityForMap",startPoint.toString());
        // The current location (endPoint) is passed first and the shop (startPoint) second, so the
        // walk runs from the courier to the shop. A false return means the request was not
        // started, and no route callback will follow.
        boolean isSuccess = naviController.calculateWalkRoute(endPoint, startPoint);
        if (!isSuccess) {
            Toast.makeText(ActivityForMap.this,
                    "路线计算失败,检查参数情况", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This and the other empty navigation callbacks exist only to satisfy AMapNaviListener. The
     * screen plans and draws a route and never starts navigation.
     */
    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onCalculateRouteFailure(int i) {
        // Reports an asynchronous planning failure, unlike the synchronous false return checked in
        // calculateRoute.
        Toast.makeText(ActivityForMap.this, "路径规划出错",
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCalculateRouteSuccess() {
        AMapNaviPath naviPath = naviController.getNaviPath();
        // With no path there is nothing to draw, so the map keeps showing only the camera
        // position.
        if (naviPath == null) {
            return;
        }
        routeOverlay.setRouteInfo(naviPath);
        routeOverlay.addToMap();
    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onMapLoaded() {
        // The camera is centered on the courier, not the shop. It is then moved a second time to
        // set zoom level 15 as a separate update.
        LatLng latLng = new LatLng(currentLocation.getCurLatitude(),currentLocation.getCurLongitude());
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15f));
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Without this, the singleton would keep calling back into a destroyed activity.
        AMapNavi.getInstance(this).removeAMapNaviListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView restore its own state in the next onCreate.
        mapView.onSaveInstanceState(outState);
    }
}
