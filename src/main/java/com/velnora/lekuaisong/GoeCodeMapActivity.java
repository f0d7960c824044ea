/*
 * Shows the customer's delivery address on a map and plans a walking route to it from the rider's
 * current position. Startup reverse-geocodes the current point, and that callback stores the city
 * code and then geocodes the address in the input box. The geocode callback places the destination
 * marker, writes the result into endPoint and asks the navigation manager for a walking route. The
 * route result arrives in onCalculateRouteSuccess and is drawn by a reusable overlay. Typing in
 * the box fetches input tips scoped by the same city code, and the search button reruns the
 * geocode step by hand.
 */
package com.velnora.lekuaisong;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.velnora.lekuaisong.base.BaseActivity;
import com.velnora.lekuaisong.base.BaseApplication;
import com.velnora.lekuaisong.bean.CurrentLocation;
import com.velnora.lekuaisong.util.LatLngConverter;
import com.velnora.lekuaisong.util.LogUtil;
import com.velnora.lekuaisong.util.StringUtils;
import com.velnora.lekuaisong.util.ToastUtil;

/**
 * 顾客导航：把输入的地址转换为坐标，并规划从当前位置出发的步行路线
 */
public class GoeCodeMapActivity extends BaseActivity implements
        TextWatcher, View.OnClickListener, OnMapLoadedListener, AMapNaviListener, OnGeocodeSearchListener {

    private View contentView;
    private MapView mapView;
    private AMap aMap;
    private AMapNavi naviManager;

    AutoCompleteTextView keyWordInput;
    private TextView searchButton;

    private GeocodeSearch geocodeSearch;
    private Marker locationMarker;
    private Marker destinationMarker;

    /**
     * startPoint is fixed once in initData; endPoint is created empty there and then mutated in
     * place by onGeocodeSearched, so drawRoute always reads the latest destination.
     */
    private NaviLatLng startPoint;
    private NaviLatLng endPoint;
    private RouteOverLay routeOverlay;

    /**
     * Stays null until onRegeocodeSearched fills it; both the input-tip request and the geocode
     * query are scoped by whatever value it holds at that moment.
     */
    private String cityCode = null;
    /**
     * Built from the same location snapshot as startPoint and never refreshed, so the marker, the
     * camera and the route start all agree.
     */
    private LatLonPoint currentPoint;
    private String address;//周边地址
    private CurrentLocation currentLocation;

    private ProgressDialog progressDialog = null;

    @Override
    protected void initNavigationBar() {
        super.initNavigationBar();
        titleView.setText("顾客导航");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(savedInstanceState);
    }

    /**
     * 1.初始化组件
     * 2.获取当前位置高德地址
     */
    private void initViews(Bundle savedInstanceState) {
        // The navigation manager comes from getInstance; this listener is detached again in
        // onDestroy so it receives no route callbacks after the screen is gone.
        naviManager = AMapNavi.getInstance(this);
        naviManager.setAMapNaviListener(this);
        contentView = View.inflate(this, R.layout.activity_geocode_map, null);
        setContentView(contentView);
        keyWordInput = (AutoCompleteTextView) contentView.findViewById(R.id.keyWord);
        //默认的编辑框内容是从当前界面的传过来的
        //这里有个问题就是,可能传过来的这个地址不存在,那就应该显示周边的提示,同时要搞清楚当前城市是哪个城市!!!!!
        keyWordInput.setText(getIntent().getStringExtra("address"));
        //添加编辑框文本改变监听器
        keyWordInput.addTextChangedListener(this);
        searchButton = (TextView) contentView.findViewById(R.id.search);
        searchButton.setOnClickListener(this);
        mapView = (MapView) contentView.findViewById(R.id.simple_map);
        // MapView has to receive the lifecycle calls; onCreate runs before getMap, and onResume,
        // onPause and onDestroy are forwarded below.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnMapLoadedListener(this);
        // 显示路线的覆盖物
        routeOverlay = new RouteOverLay(aMap, null);
        progressDialog = new ProgressDialog(this);
        // Both markers are added without a position; the callbacks move them later. Hue 240 (blue)
        // keeps the destination apart from the red location marker.
        destinationMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.defaultMarker(240.0f)));
        locationMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.defaultMarker((BitmapDescriptorFactory.HUE_RED))));
        // Starts the chain: reverse geocode, then geocode of the box text, then route planning.
        reverseGeocode(currentPoint);
    }

    @Override
    protected void initData() {
        super.initData();
        currentLocation = BaseApplication.getCurrentLocation();
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        currentPoint = new LatLonPoint(currentLocation.curLatitude, currentLocation.curLongitude);
        //初始值
        startPoint = new NaviLatLng(currentLocation.curLatitude, currentLocation.curLongitude);
        endPoint = new NaviLatLng();
    }

    /**
     * 文本监听器,展示周边的提示
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit and sends a fresh tips request each time; the TipsListener gets the
        // results, and a failed request is only logged.
        String keyWord = s.toString().trim();
        Inputtips inputTips = new Inputtips(this, new TipsListener(this));
        try {
            inputTips.requestInputtips(keyWord, cityCode);// 第一个参数表示提示关键字，第二个参数默认代表全国，也可以为城市区号
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        geocodeKeyWord();
    }

    /**
     * 将填写的地址转换为经纬度,然后显示
     */
    private void geocodeKeyWord() {
        //获取编辑框的编辑内容
        String keyWord = keyWordInput.getText().toString().trim();
        // Only an empty string is rejected here; because of the trim, input made only of spaces
        // counts as empty too.
        if (StringUtils.isEmpty(keyWord)) {
            ToastUtil.showToast(this, "长度不够，请再输两个字吧！！");
        } else {
            geocodeAddress(keyWord);
        }
    }

    @Override
    public void onMapLoaded() {
        // 地图加载完成后将视图平移到当前位置
        // 设置地图当前位置
        LatLng latLng = new LatLng(currentLocation.getCurLatitude(), currentLocation.getCurLongitude());
        // Pans first and then zooms to level 15, so the view ends centred on the current position.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        // 将地图缩放到某个级别15
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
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
        // Detaches this listener from the shared navigation instance so it no longer reaches a
        // destroyed activity.
        naviManager.removeAMapNaviListener(this);
    }

    /**
     * 点坐标转换地址。
     *
     * @param searchedPoint 经纬度坐标
     */
    public void reverseGeocode(LatLonPoint searchedPoint) {
        showLoading();
        // 第一个参数表示地理坐标点，第二个参数表示范围，第三个参数表示地理坐标点的类型
        RegeocodeQuery newQuery = new RegeocodeQuery(searchedPoint, 200, GeocodeSearch.AMAP);
        // 异步请求，通过回调函数处理查询请求结果
        geocodeSearch.getFromLocationAsyn(newQuery);
    }

    /**
     * 名称转坐标
     *
     * @param keyName 查询名称
     */
    public void geocodeAddress(String keyName) {
        showLoading();
        // 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode
        GeocodeQuery newQuery = new GeocodeQuery(keyName, cityCode);
        // 异步请求，请求结果以回调函数的方式呈现
        geocodeSearch.getFromLocationNameAsyn(newQuery);
    }

    @Override
    public void showLoading() {
        // One dialog is reused. Both queries call this and both callbacks call hideLoading, and
        // the user can also dismiss it with the back key.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条风格
        progressDialog.setIndeterminate(false);// 设置进度条是否为不明确
        progressDialog.setCancelable(true);// 设置进度条是否可以按退回键取消
        progressDialog.setMessage("正在获取地址");// 设置提示文字
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 名称转坐标回调
     *
     * @param geocodeResult 返回对应的地址信息
     * @param resultCode    返回结果的状态码
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {
        // 对应的地址转换成功后,就在地图上进行对应的点的渲染
        hideLoading();
        // Code 0 is success, and only the first candidate address is used. The other branches show
        // a network-error toast for 27, an invalid-map-key toast for 32, and otherwise the raw
        // code.
        if (resultCode == 0) {
            if (null != geocodeResult
                    && null != geocodeResult.getGeocodeAddressList()
                    && geocodeResult.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                destinationMarker.setPosition(LatLngConverter.toLatLng(address.getLatLonPoint()));
                LatLonPoint point = address.getLatLonPoint();
                endPoint.setLatitude(point.getLatitude());
                endPoint.setLongitude(point.getLongitude());
                // endPoint has to be updated before this call, because drawRoute reads the field,
                // not a parameter.
                drawRoute();
            } else {
                Toast.makeText(this, "没有查询到任何结果。。", Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == 27) {
            Toast.makeText(this, "网络错误,请检查设置", Toast.LENGTH_SHORT).show();
        } else if (resultCode == 32) {
            Toast.makeText(this, "地图key失效，请联系管理员", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "未知错误" + resultCode, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 坐标到地址回调
     *
     * @param regeocodeResult 反向地理编码结果
     * @param resultCode      返回结果的状态码
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
        //在这里是根据得到的地址进行相关定位渲染
        hideLoading();
        if (resultCode == 0) {
            if (null != regeocodeResult
                    && null != regeocodeResult.getRegeocodeAddress()
                    && null != regeocodeResult.getRegeocodeAddress().getFormatAddress()) {
                //设置当前所在位置为
                address = regeocodeResult.getRegeocodeAddress().getFormatAddress() + "附近";
                // The camera and the location marker use currentPoint, the queried point, not a
                // coordinate from the result. Also stores the formatted address plus "附近" in
                // address.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLngConverter.toLatLng(currentPoint), 15f));
                locationMarker.setPosition(LatLngConverter.toLatLng(currentPoint));
                // The city code is stored before geocodeKeyWord runs next, so that geocode query
                // is limited to this city.
                cityCode = regeocodeResult.getRegeocodeAddress().getCityCode();
                //显示具体的
                geocodeKeyWord();
            } else {
                Toast.makeText(this, "没有查询到任何结果。。", Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == 27) {
            Toast.makeText(this, "网络错误,请检查设置", Toast.LENGTH_SHORT).show();
        } else if (resultCode == 32) {
            Toast.makeText(this, "地图key失效，请联系管理员", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "未知错误" + resultCode, Toast.LENGTH_SHORT).show();
        }
    }

    private void drawRoute() {
        LogUtil.log(LogUtil.Debug, "ActivityForMap", endPoint.toString());
        // A false return means the request was refused at once; otherwise the outcome comes later
        // through onCalculateRouteSuccess or onCalculateRouteFailure.
        if (!naviManager.calculateWalkRoute(startPoint, endPoint)) {
            Toast.makeText(this, "路线计算失败,检查参数情况", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 步行路线计算失败回调。
     *
     * @param i 失败的code
     */
    @Override
    public void onCalculateRouteFailure(int i) {
        Toast.makeText(this, "路径规划出错", Toast.LENGTH_SHORT).show();
    }

    /**
     * 根据地址两点,主要用这个
     */
    @Override
    public void onCalculateRouteSuccess() {
        // The path may be missing even after success; in that case nothing is drawn and the
        // overlay keeps its previous route.
        AMapNaviPath naviPath = naviManager.getNaviPath();
        if (naviPath == null) {
            return;
        }
        // 获取路径规划线路，显示到地图上
        routeOverlay.setRouteInfo(naviPath);
        routeOverlay.addToMap();
    }

    /**
     * This and the navigation callbacks below are empty. They exist only to satisfy
     * AMapNaviListener, because this screen plans a route but never starts guidance.
     */
    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onStartNavi(int i) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
    }

    @Override
    public void onGetNavigationText(int i, String s) {
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onArriveDestination() {
    }

    @Override
    public void onArrivedWayPoint(int i) {
    }

    @Override
    public void onGpsOpenStatus(boolean b) {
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
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
