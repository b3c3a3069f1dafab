/*
 * Lets the user pick a place, either from nearby points of interest around the device or from
 * input tips typed in the search box, and posts the choice as JSON in a CommonEvent keyed
 * "SEARCH_ADDRESS_SELECT" through EventBus before closing. onCreate binds views and listeners,
 * then starts a one-shot location whose callback stores lat, lng and city and builds the map
 * through setMap and setUpMap. setUpMap starts a one-second loop on myHandler that reruns the
 * checked category's search when the application-level location changes. doSearchQuery results go
 * to showLocationInfo, which replaces the list for type 1 or appends to it for type 2, and message
 * 10051 ends a load-more. lat, lng, city, currentPage and query are shared by the tab, paging,
 * polling and camera paths.
 */
package com.cn.jj.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.cn.jj.AppContext;
import com.cn.jj.BaseActivity;
import com.cn.jj.R;
import com.cn.jj.adapter.LocationAdapter;
import com.cn.jj.adapter.SelectAddressPopAdapter;
import com.cn.jj.bean.event.CommonEvent;
import com.cn.jj.entity.SiteBean;
import com.cn.jj.view.listview.PullToRefreshListView;
import com.cn.wt.wtutils.utils.StringUtils;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 地图选点：按定位城市和分类搜索周边poi，或通过输入提示搜索地址，选中后通过EventBus发送结果。
 */
public class MapMarkerActivity extends BaseActivity implements AMap.OnCameraChangeListener {

    private EditText et_search;
    private TextView tv_back;
    private TextView tv_search;
    /**
     * lv_city shows input tips and ll_content holds the nearby list; each text change in et_search
     * shows one and hides the other.
     */
    private ListView lv_city;
    private LinearLayout ll_content;

    /**
     * poiItems holds only the latest page returned; myPoiItems is the list the adapter is bound
     * to, rebuilt for page searches of type 1 and extended by load-more.
     */
    List<PoiItem> poiItems;// poi数据
    List<PoiItem> myPoiItems;// poi数据
    //当前页面
    private int currentPage = 0;
    private PullToRefreshListView myListView;
    private PoiSearch poiSearch;
    private PoiSearch.Query query;
    private PoiResult poiResult;
    private LocationAdapter locationAdapter;
    private RadioGroup rg_location;
    /**
     * Passed as the category filter of every PoiSearch.Query, with categories separated by "|".
     */
    private String poiTypes = "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|" +
            "住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|" +
            "道路附属设施|地名地址信息|公共设施";
    /**
     * Kept because the MapView is created later, inside the location callback, and its onCreate
     * needs this bundle.
     */
    private Bundle savedInstanceState;
    /**
     * lat and lng stay 0 and city stays "北京" if the one-shot location fails, and the map camera
     * and every search then use these defaults.
     */
    private double lat = 0;
    private double lng = 0;
    private String city = "北京";
    private String selectType = "";
    private RelativeLayout mContainerLayout;
    private MapView mapView;
    private AMap aMap;

    private LatLng target;//当前地图视角焦点
    /**
     * Application-level location the polling loop last acted on; it is null until the first tick,
     * which is what forces the first search.
     */
    private AMapLocation myAMapLocation;
    /**
     * Only message 10051 is handled; it is sent when a load-more search ends.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10051:
                    // Ends the list's load-more state; it is sent both when a load-more returns
                    // nothing usable and after appended rows are shown.
                    myListView.onLoad();
                    break;
                default:
                    break;
            }
        }
        ;
    };

    public static final String ADDRESS_ADD = "address_add";
    /**
     * Fallback value for selectType when the intent carries none.
     */
    public static final String ADDRESS_SELECT = "address_select";
    /**
     * Stays null until initInputTipsListener runs; the text watcher and the search button both
     * create it lazily, so no tip request goes out before the tip adapter exists.
     */
    private Inputtips.InputtipsListener inputTipsListener = null;
    /**
     * Backs SelectAddressPopAdapter; each successful tip response clears and refills this same
     * list in place, so the adapter keeps its reference.
     */
    private List<SiteBean> siteBeanList = new ArrayList<SiteBean>();
    private SelectAddressPopAdapter selectAddressPopAdapter = null;
    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;

        setContentView(R.layout.activity_map_marker);
        // Order matters: initView binds the views that initListener uses, and initLocation comes
        // last because its callback builds the map into mContainerLayout.
        initActivity(false);
        initView();
        initData();
        initListener();
        initLocation();
    }
    /**
     * Builds the MapView in code so its first camera, at zoom 10 with no tilt or bearing, centers
     * on lat and lng as they stand when the location callback fires, then fills mContainerLayout
     * with it.
     */
    private void setMap(Bundle savedInstanceState){
        AMapOptions options = new AMapOptions();
        LatLng latLng=new LatLng(lat,lng);
        options.camera(new CameraPosition(latLng, 10F, 0, 0));

        this.mapView = new MapView(this,options);
        mapView.onCreate(savedInstanceState);
        mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mContainerLayout.addView(mapView, mParams);
        // The null check installs setUpMap and the camera listener only for the first AMap
        // obtained.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
            aMap.setOnCameraChangeListener(this);
        }
    }
    private LinearLayout.LayoutParams mParams;

    @Override
    public void initView() {
        myListView = (PullToRefreshListView) findViewById(R.id.list);
        rg_location = (RadioGroup) findViewById(R.id.rg_location);
        tv_back = (TextView)findViewById(R.id.tv_back);
        tv_search = (TextView)findViewById(R.id.tv_search);
        et_search = (EditText)findViewById(R.id.et_search);
        lv_city=(ListView) findViewById(R.id.lv_city);
        ll_content=(LinearLayout) findViewById(R.id.ll_content);
        // Pull-to-refresh is off and load-more is on, so paging is driven only by onLoadMore.
        myListView.setPullRefreshEnable(false);
        myListView.setPullLoadEnable(true);

        mContainerLayout = (RelativeLayout) findViewById(R.id.activity_location);

    }
    /**
     * Creation failure of the location client is rethrown unchecked; mLocationOption already
     * exists because it is a field initializer. startLocation returns at once and the fix arrives
     * in mLocationListener.
     */
    private void initLocation(){
        try {
            mLocationClient = new AMapLocationClient(getApplicationContext());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置只定位一次
        mLocationOption.setOnceLocation(true);
        //设置返回地址信息
        mLocationOption.setNeedAddress(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();

    }
    @Override
    public void initData() {
        // selectType comes from the "selectType" intent extra; an exception while reading it, a
        // missing extra or an empty one all leave ADDRESS_SELECT.
        try {
            selectType = getIntent().getStringExtra("selectType");
        }catch (Exception e){
            selectType = ADDRESS_SELECT;
        }
        if(TextUtils.isEmpty(selectType)){
            selectType = ADDRESS_SELECT;
        }
    }
    private void initSearchListener(){
        if(et_search == null){
            return;
        }
        et_search .addTextChangedListener(new TextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box brings back the nearby list; any text, even spaces only, hides it
                // and shows the tip list.
                if(TextUtils.isEmpty(et_search.getText().toString())){
                    ll_content.setVisibility(View.VISIBLE);
                    lv_city.setVisibility(View.GONE);
                } else {
                    ll_content.setVisibility(View.GONE);
                    lv_city.setVisibility(View.VISIBLE);
                    if (inputTipsListener == null) {
                        initInputTipsListener();
                    }
                    // The query uses the trimmed text, so whitespace-only input switches the view
                    // but sends no request.
                    String newText = s.toString().trim();
                    if(!StringUtils.isEmpty(newText)){
                        tipsQuery(city,newText);
                    }
                }

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    /**
     * The tip adapter and its click handler are created once, guarded by selectAddressPopAdapter;
     * a new inputTipsListener is built on every call.
     */
    private void initInputTipsListener(){
        if(selectAddressPopAdapter == null){

            selectAddressPopAdapter = new SelectAddressPopAdapter(this,siteBeanList);
            lv_city.setAdapter(selectAddressPopAdapter);
            lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // Only tips carrying coordinates go on to reverse geocoding; a tip without a
                    // point gives no result and the page stays open.
                    final SiteBean siteBean = siteBeanList.get(position);
                    if(siteBean == null){
                        return;
                    }
                    if(siteBean.getLat() != null && siteBean.getLng() != null) {
                        GeocodeSearch mSearch = null;
                        try {
                            mSearch = new GeocodeSearch(MapMarkerActivity.this);
                        } catch (AMapException e) {
                            throw new RuntimeException(e);
                        }

                        // Reverse geocoding fills city, province and county from the tip's point
                        // before the bean is sent, replacing the district stored as city when the
                        // tip arrived.
                        mSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                            @Override
                            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int type) {
                                // 1000 is the success code; any other code or a missing address
                                // drops the selection silently.
                                if (type != 1000 || regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
                                    return;
                                }
                                String city = "";
                                city=regeocodeResult.getRegeocodeAddress().getCity();
                                if (!TextUtils.isEmpty(city)) {
                                    // Strips a trailing "市": lastIndexOf equals length-1 only when
                                    // 市 is the last character, so "上海市" (index 2, length 3)
                                    // becomes "上海" while "市中区" (index 0) stays as is; a name
                                    // without 市 gives -1 and never matches, because empty names
                                    // are excluded.
                                    int lstIndex = city.lastIndexOf("市");
                                    if((lstIndex - (city.length() - 1)) == 0){
                                        city=city.substring(0, city.length() - 1);
                                    }
                                } else {
                                    // When no city comes back, the province with any trailing "省"
                                    // removed stands in as the city.
                                    String province = regeocodeResult
                                            .getRegeocodeAddress().getProvince();
                                    if(!TextUtils.isEmpty(province)) {
                                        int lstIndex = province.lastIndexOf("省");
                                        if (lstIndex -(province.length() - 1) == 0) {
                                            province = province.substring(0, province.length() - 1);
                                        }
                                    }
                                    city = province;
                                }
                                siteBean.setCity(city);
                                // Exceptions while reading province or district are swallowed, so
                                // the bean is still posted with at least its city set.
                                try {
                                    String province = "";
                                    province = regeocodeResult.getRegeocodeAddress().getProvince();
                                    if (!TextUtils.isEmpty(province)) {
                                        int lstIndex = province.lastIndexOf("省");
                                        if ((lstIndex - (province.length() - 1)) == 0) {
                                            province = province.substring(0, province.length() - 1);
                                        }
                                    }
                                    siteBean.setProvince(province);
                                    siteBean.setCounty(regeocodeResult.getRegeocodeAddress().getDistrict());
                                }catch (Exception e){
                                }

                                // The whole bean goes out as JSON under the same event key the
                                // nearby-list click uses, then onBackPressed closes the page.
                                String json = new Gson().toJson(siteBean);
                                EventBus.getDefault().post(new CommonEvent("SEARCH_ADDRESS_SELECT", json));
                                onBackPressed();
                            }

                            @Override
                            public void onGeocodeSearched(GeocodeResult geocodeResult, int type) {

                            }
                        });

                        LatLonPoint point = new LatLonPoint(siteBean.getLat(), siteBean.getLng());
                        // Asynchronous reverse geocode within a 500 radius, with AMAP as the
                        // coordinate type; the answer arrives in onRegeocodeSearched above.
                        mSearch.getFromLocationAsyn(new RegeocodeQuery(point, 500, GeocodeSearch.AMAP));

                    }
                }
            });
        }
        inputTipsListener = new Inputtips.InputtipsListener() {

            @Override
            public void onGetInputtips(List<Tip> tipList, int rCode) {

                // Only code 1000 updates the list; any other code leaves the previously shown tips
                // in place.
                if (rCode == 1000) {// 正确返回
                    if(siteBeanList != null && siteBeanList.size() > 0){
                        siteBeanList.clear();
                    }
                    if(tipList != null && tipList.size() > 0){
                        for (int i = 0; i < tipList.size(); i++) {
                            SiteBean siteBean = new SiteBean();
                            siteBean.setName(tipList.get(i).getName());
                            // A tip's district is stored as its city; on click it is replaced by
                            // the reverse-geocoded city.
                            siteBean.setCity(tipList.get(i).getDistrict());
                            if(tipList.get(i).getPoint() != null){
                                siteBean.setLat(tipList.get(i).getPoint().getLatitude());
                                siteBean.setLng(tipList.get(i).getPoint().getLongitude());
                            }
                            siteBean.setAdress(tipList.get(i).getAddress());
                            siteBeanList.add(siteBean);
                        }
                        // Notified in both branches, so an empty response clears the tips shown
                        // before.
                        selectAddressPopAdapter.notifyDataSetChanged();
                    } else {
                        selectAddressPopAdapter.notifyDataSetChanged();
                    }
                }
            }
        };
    }
    private void tipsQuery(String city, String newText) {
        // "市" is appended to the current city unless it already ends with it; with the default "北京"
        // the query city is "北京市".
        // setCityLimit keeps tips inside that city.
        InputtipsQuery inputquery = new InputtipsQuery(newText, (city != null && city.endsWith("市")) ? city : city+"市");
        inputquery.setCityLimit(true);
        Inputtips inputTips = new Inputtips(MapMarkerActivity.this, inputquery);
        inputTips.setInputtipsListener(inputTipsListener);
        // Results go to inputTipsListener; callers make sure it exists by calling
        // initInputTipsListener first.
        inputTips.requestInputtipsAsyn();
    }
    @Override
    protected void initHandler() {

    }

    @Override
    public void initListener() {

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (inputTipsListener == null) {
                    initInputTipsListener();
                }
                String newText = et_search.getText().toString().trim();

                if(!StringUtils.isEmpty(newText)){
                    tipsQuery(city,newText);
                }

            }
        });
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is not a data row, so position p maps to myPoiItems index p-1, with
                // position 1 giving the first item; positions past the list size are ignored.
                if (myPoiItems == null || position < 1 || position > myPoiItems.size()) {
                    return;
                }
                SiteBean siteBean = new SiteBean();
                // Any exception while reading the item is swallowed, so a partly filled bean is
                // still posted.
                try {
                    // City has the same trailing-"市" strip and province fallback as the tip path;
                    // province is stripped of a trailing "省" on its own below.
                    String city = myPoiItems.get(position - 1).getCityName();

                    if (!TextUtils.isEmpty(city)) {
                        int lstIndex = city.lastIndexOf("市");
                        if ((lstIndex - (city.length() - 1)) == 0) {
                            city = city.substring(0, city.length() - 1);
                        }
                    } else {
                        String province = myPoiItems
                                .get(position - 1).getProvinceName();
                        if (!TextUtils.isEmpty(province)) {
                            int lstIndex = province.lastIndexOf("省");
                            if ((lstIndex - (province.length() - 1)) == 0) {
                                province = province.substring(0, province.length() - 1);
                            }
                        }

                        city = province;
                    }

                    siteBean.setLng(myPoiItems.get(position - 1).getLatLonPoint().getLongitude());
                    siteBean.setLat(myPoiItems.get(position - 1).getLatLonPoint().getLatitude());
                    // The POI title is used both as address and as name.
                    siteBean.setAdress(myPoiItems.get(position - 1).getTitle());
                    siteBean.setCity(city);
                    siteBean.setSnippet(myPoiItems.get(position - 1).getSnippet());
                    siteBean.setName(myPoiItems.get(position - 1).getTitle());
                    String province = myPoiItems.get(position - 1).getProvinceName();
                    if (!TextUtils.isEmpty(province)) {
                        int lstIndex = province.lastIndexOf("省");
                        if ((lstIndex - (province.length() - 1)) == 0) {
                            province = province.substring(0, province.length() - 1);
                        }
                    }
                    siteBean.setProvince(province);
                    siteBean.setCounty(myPoiItems.get(position - 1).getAdName());
                }catch (Exception e){

                }
                String json = new Gson().toJson(siteBean);
                EventBus.getDefault().post(new CommonEvent("SEARCH_ADDRESS_SELECT", json));
                onBackPressed();
            }
        });

        myListView.setXListViewListener(new PullToRefreshListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Only ends the loading state, since pull-to-refresh is disabled.
                myListView.onLoad();
            }

            @Override
            public void onLoadMore() {
                // Advances the page and reruns the checked category's search as type 2, so rows
                // are appended; with no matching tab the page still advances but no search runs.
                currentPage++;
                if(rg_location.getCheckedRadioButtonId() == R.id.rb_all){
                    doSearchQuery("",currentPage,2);
                }else if(rg_location.getCheckedRadioButtonId() == R.id.rb_xzl){
                    doSearchQuery("写字楼",currentPage,2);
                }else if(rg_location.getCheckedRadioButtonId() == R.id.rb_xq){
                    doSearchQuery("小区",currentPage,2);
                }else if(rg_location.getCheckedRadioButtonId() == R.id.rb_school){
                    doSearchQuery("学校",currentPage,2);
                }
            }
        });

        rg_location.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.rb_all){
                    // Switching tabs resets paging to page 0 and runs a type 1 search, which
                    // replaces the list and its adapter.
                    currentPage = 0;
                    doSearchQuery("",currentPage,1);
                }else if(checkedId ==  R.id.rb_xzl){
                    currentPage = 0;
                    doSearchQuery("写字楼",currentPage,1);

                }else if(checkedId == R.id.rb_xq){
                    currentPage = 0;
                    doSearchQuery("小区",currentPage,1);

                }else if(checkedId == R.id.rb_school){
                    currentPage = 0;
                    doSearchQuery("学校",currentPage,1);
                }
            }
        });
        // Runs after the other listeners so typing in the box is wired up as the last step.
        initSearchListener();
    }

    private void setUpMap() {
        // The accuracy circle is made fully transparent, so only the icon marks the location.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0.2f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);

        // activate hands in the listener the polling loop later feeds; deactivate clears it so the
        // loop stops pushing locations.
        aMap.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                mListener = onLocationChangedListener;
            }

            @Override
            public void deactivate() {
                mListener = null;
            }
        });
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false);

        // 每秒检查一次应用的定位，位置变化时重新搜索周边
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // First tick: adopts the application-level location and runs a page-0 search for
                // the checked tab.
                if(myAMapLocation == null){
                    myAMapLocation = ((AppContext)getApplication()).myAMapLocation;
                    currentPage = 0;
                    if(rg_location.getCheckedRadioButtonId() == R.id.rb_all){
                        doSearchQuery("",currentPage,1);
                    }else if(rg_location.getCheckedRadioButtonId() == R.id.rb_xzl){
                        doSearchQuery("写字楼",currentPage,1);
                    }else if(rg_location.getCheckedRadioButtonId() == R.id.rb_xq){
                        doSearchQuery("小区",currentPage,1);
                    }else if(rg_location.getCheckedRadioButtonId() == R.id.rb_school){
                        doSearchQuery("学校",currentPage,1);
                    }
                }else if((myAMapLocation.getLatitude() != ((AppContext)getApplication()).myAMapLocation.getLatitude())
                        || (myAMapLocation.getLongitude() != ((AppContext)getApplication()).myAMapLocation.getLongitude())){
                    // Exact double comparison, so any change in the application-level coordinates
                    // reruns the page-0 search; the search itself still centers on lat and lng
                    // from the one-shot location.
                    myAMapLocation = ((AppContext)getApplication()).myAMapLocation;
                    currentPage = 0;
                    if(rg_location.getCheckedRadioButtonId() == R.id.rb_all){
                        doSearchQuery("",currentPage,1);
                    }else if(rg_location.getCheckedRadioButtonId() == R.id.rb_xzl){
                        doSearchQuery("写字楼",currentPage,1);
                    }else if(rg_location.getCheckedRadioButtonId() == R.id.rb_xq){
                        doSearchQuery("小区",currentPage,1);
                    }else if(rg_location.getCheckedRadioButtonId() == R.id.rb_school){
                        doSearchQuery("学校",currentPage,1);
                    }
                }

                if(mListener != null){
                    // Feeds the application-level location to the map's my-location icon.
                    mListener.onLocationChanged(((AppContext)getApplication()).myAMapLocation);// 显示系统小蓝点

                }


                // Reschedules itself every second until onDestroy removes the handler's callbacks.
                myHandler.postDelayed(this, 1000);
            }
        },1000);

    }

    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mLocationClient = null;
    // 初始化AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
    /**
     * On success stores coordinates and city; on error only logs. The client is stopped whenever a
     * location object arrives, and setMap runs even for a null or failed one, so the map then
     * opens at the default values.
     */
    private AMapLocationListener mLocationListener = new AMapLocationListener(){
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if(amapLocation != null){
                if(amapLocation.getErrorCode() == 0){
                    lat = amapLocation.getLatitude();
                    lng = amapLocation.getLongitude();
                    // The city may end in "市"; tipsQuery leaves such a name as is and appends "市"
                    // to any other.
                    city = amapLocation.getCity();
                }else{
                    Log.e("AmapError","location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
                mLocationClient.stopLocation();

            }
            setMap(savedInstanceState);
        }
    };

    /**
     * type 1 replaces the list and type 2 appends to it. The new query is stored in the field
     * query, and the callback compares results against that field, so answers to older searches,
     * for example after a quick tab switch, are dropped.
     */
    private void doSearchQuery(String text, int currentPage, final int type) {
        query = new PoiSearch.Query(text, poiTypes, city);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域

        // 20 rows per page; the page number is passed through unchanged, with tabs and polling
        // starting at 0.
        query.setPageSize(20);// 设置每页最多返回多少条poi item
        query.setPageNum(currentPage);// 设置查询页码
        LatLonPoint lp= new LatLonPoint(lat, lng);
        try {
            poiSearch = new PoiSearch(this,  query);
        } catch (AMapException e) {
            throw new RuntimeException(e);
        }
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {

            /**
             * POI信息查询回调方法
             */
            public void onPoiSearched(PoiResult result, int rCode) {

                // A load-more that fails, comes back empty or answers an older query sends 10051
                // here to end loading; a successful one sends it from showLocationInfo.
                if (type == 2 && (rCode != 1000 || result == null || result.getPois() == null
                        || result.getPois().size() == 0 || !query.equals(result.getQuery()))) {
                    myHandler.obtainMessage(10051).sendToTarget();
                }
                // Apart from ending a load-more, non-1000 codes are ignored with no message.
                if (rCode == 1000) {
                    if (result != null && result.getQuery() != null) {// 搜索poi的结果
                        if (result.getQuery().equals(query)) {// 是否是同一条
                            poiResult = result;
                            poiItems = poiResult.getPois();// 取得poiitem数据
                            List<SuggestionCity> suggestionCities = poiResult
                                    .getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
                            if (poiItems != null && poiItems.size() > 0) {
                                showLocationInfo(type,poiItems);
                            } else if (suggestionCities != null) {
                                for (int i = 0; i < suggestionCities.size(); i++) {

                                }
                            }
                        }
                    } else {
                        // Shown only when the code is 1000 but the result or its query is missing.
                        ToastUtils.show(context, "附近无数据");
                    }
                }
            }

            /**
             * POI详情查询回调方法
             */
            public void onPoiItemSearched(PoiItem item, int rCode) {
            }
        });//设置数据返回的监听器

        // Limits the search to 5000 metres around lat and lng.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(
                lat, lng), 5000, true));// 设置搜索区域为以当前经纬度为圆心，其周围5000米范围

        poiSearch.searchPOIAsyn();// 异步搜索
    }
    /**
     * Type 1 copies the page into a new myPoiItems and binds a new LocationAdapter; any other type
     * appends to the existing list and adapter, so it needs an earlier type 1 call to have created
     * them.
     */
    private void showLocationInfo(int type,List<PoiItem> list){
        if(type == 1) {
            myPoiItems = new ArrayList<>();
            for (PoiItem item : list) {
                myPoiItems.add(item);
            }
            locationAdapter = new LocationAdapter(context, myPoiItems);
            myListView.setAdapter(locationAdapter);
        }else {
            for (PoiItem item : list) {
                myPoiItems.add(item);
            }
            locationAdapter.notifyDataSetChanged();
            myHandler.obtainMessage(10051).sendToTarget();
        }
    }

    @Override
    public void initHttp() {

    }

    @Override
    public void initHttp(String url, Map<String, String> params, int method, int what) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the 1 s location loop of setUpMap.
        myHandler.removeCallbacksAndMessages(null);
        // mapView is null if the location callback never arrived, because the map is only created
        // there.
        if(mapView != null){
            mapView.onDestroy();
        }
        if(mLocationClient != null){
            mLocationClient.onDestroy();
        }

    }

    /**
     * 判断输入值是否正确
     */
    @Override
    public boolean validate() {
        return false;
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        // Stores the camera focus and reruns a type 1 search with an empty keyword on page 1
        // around lat and lng, not around the new focus and regardless of the checked tab; results
        // for older queries are dropped by the query comparison.
        target = position.target;
        doSearchQuery("",1,1);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {

    }
}
