/*
 * Shows a map centred on the device location and a list of nearby points of interest for the user
 * to pick from. onCreate wires the map and starts the location client held by AppContext. A
 * handler loop then reads AppContext.myAMapLocation every second. When the local copy is null or
 * the coordinates have changed, it reruns a POI search within 5000 metres, using the keyword
 * chosen in the radio group. Results replace the list for page flag 1 or are appended for flag 2
 * (load more). Tapping an item stores an address and coordinates in preferences, posts a
 * LocationEvent and closes the screen.
 */
package com.cn.jj.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.cn.jj.AppContext;
import com.cn.jj.BaseActivity;
import com.cn.jj.R;
import com.cn.jj.adapter.LocationAdapter;
import com.cn.jj.bean.event.CityEvent;
import com.cn.jj.bean.event.LocationEvent;
import com.cn.jj.view.listview.PullToRefreshListView;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocationAddressActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_address);

        mapView=(MapView)findViewById(R.id.map);
        // MapView must receive the saved state before getMap is called in init.
        mapView.onCreate(savedInstanceState);
        initActivity(false);
        // initHandler must run before init, because setUpMap, reached from init, posts the polling
        // runnable on myHandler; the runnable first fires a second later, after initView has set
        // rg_location.
        initHandler();
       init();
        initView();
        initData();
        initListener();

    }

    /**
     * The location client belongs to the application object and is stopped again in onDestroy; the
     * aMap null check keeps map setup to a single pass per activity instance.
     */
    private void init() {
        ((AppContext)getApplication()).mLocationClient.startLocation();
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.moveCamera(CameraUpdateFactory.zoomTo(12f));
            setUpMap();


        }

    }

    private Button title_back;
    private TextView title_title;
    private TextView title_setting;

    private PullToRefreshListView myListView;
    @Override
    public void initHttp() {

    }

    @Override
    public void initHttp(String url, Map<String, String> mMap, final int isRefresh, final int pageNum) {

    }

    @Override
    public boolean validate() {
        return false;
    }

    private MapView mapView;

    @Override
    public void initView() {
        title_title = (TextView) findViewById(R.id.title_title);
        title_back = (Button) findViewById(R.id.title_back);
        myListView = (PullToRefreshListView) findViewById(R.id.list);
        rg_location = (RadioGroup) findViewById(R.id.rg_location);
        // Pull-to-refresh is turned off and load-more is turned on, so paging through results
        // happens only through onLoadMore.
        myListView.setPullRefreshEnable(false);
        myListView.setPullLoadEnable(true);
        title_setting = (TextView) findViewById(R.id.title_setting);
    }

    @Override
    public void initData() {
        // Registration is undone in onDestroy; onEventMainThread below is the receiving method for
        // CityEvent.
        EventBus.getDefault().register(context);
        title_title.setText("定位信息");
        title_setting.setVisibility(View.INVISIBLE);
    }
    private RadioGroup rg_location;
    @Override
    public void initListener() {
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is reduced by one to index myPoiItems, so list positions run
                // one ahead of the data list; the stored lng and lat come from the current device
                // fix, not from the chosen POI.
                PreferencesUtils.putString(context,"address",myPoiItems.get(position-1).getTitle());
                PreferencesUtils.putString(context,"lng",""+myAMapLocation.getLongitude());
                PreferencesUtils.putString(context,"lat",""+myAMapLocation.getLatitude());
                EventBus.getDefault().post(new LocationEvent(myPoiItems.get(position-1).getTitle(),myAMapLocation));
                onBackPressed();
            }
        });

        myListView.setXListViewListener(new PullToRefreshListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh runs no query; it only ends the list's loading state.
                myListView.onLoad();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the query, and flag 2 makes showLocationInfo append
                // to the current rows instead of replacing them; for example, after the first
                // load, currentPage becomes 1 and the next 20 results are added below.
                currentPage++;
                if (rg_location.getCheckedRadioButtonId() == R.id.rb_all){
                    doSearchQuery("", currentPage, 2);
                }
                else if (rg_location.getCheckedRadioButtonId() == R.id.rb_xzl){
                    doSearchQuery("写字楼", currentPage, 2);
                }else if (rg_location.getCheckedRadioButtonId() == R.id.rb_xq){
                    doSearchQuery("小区", currentPage, 2);
                }else if (rg_location.getCheckedRadioButtonId() == R.id.rb_school){
                    doSearchQuery("学校", currentPage, 2);
                }

            }
        });


        rg_location.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching the category resets paging to page 0 and uses flag 1, so the list and
                // adapter are rebuilt from the new results.
                if (checkedId == R.id.rb_all){
                    currentPage=0;
                    doSearchQuery("", currentPage, 1);
                }
                 if (checkedId == R.id.rb_xzl){
                     currentPage=0;
                     doSearchQuery("写字楼", currentPage, 1);
                }
                 if (checkedId == R.id.rb_xq){
                     currentPage=0;
                     doSearchQuery("小区", currentPage, 1);
                }
                 if (checkedId == R.id.rb_school){
                     currentPage=0;
                     doSearchQuery("学校", currentPage, 1);
                }

            }
        });
    }
    @Override
    protected void initHandler() {
        // Message 10051 ends the list's loading state after appended rows are shown; message 10010
        // is sent from the search callback on a failure code and shows a network error toast.
        myHandler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);


                if (msg.what == 10051) {
                    myListView.onLoad();
                }
                if (10010 == msg.what) {
                    ToastUtils.show(context, "网络连接失败，请检查网络连接");
                }


            }
        };
    }

    /**
     * Styles the location marker and installs a LocationSource whose listener is fed by the
     * polling runnable below.
     */
    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();


        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.drawable.location_marker));//设置小蓝点的图标
        myLocationStyle.strokeColor(Color.BLACK);
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
        myLocationStyle.strokeWidth(1.0f);
        aMap.setMyLocationStyle(myLocationStyle);

        aMap.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                // The map hands over its listener when the location layer activates and takes it
                // back on deactivate; the runnable pushes AppContext's location into it to draw
                // the marker.
                mListener = onLocationChangedListener;

            }

            @Override
            public void deactivate() {
                mListener = null;
            }
        });//设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示，非必需设置。
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationEnabled(true);

        // 每秒检查一次定位，位置变化时重新搜索
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // While no fix has been copied, each tick copies the application's location and
                // searches from page 0 with the selected category; doSearchQuery returns at once
                // if that copy is still null.
                if (myAMapLocation == null) {
                    myAMapLocation = ((AppContext) getApplication()).myAMapLocation;
                    currentPage=0;
                   if (rg_location.getCheckedRadioButtonId() == R.id.rb_all){
                       doSearchQuery("", currentPage, 1);
                   }
                    else if (rg_location.getCheckedRadioButtonId() == R.id.rb_xzl){
                       doSearchQuery("写字楼", currentPage, 1);
                   }else if (rg_location.getCheckedRadioButtonId() == R.id.rb_xq){
                       doSearchQuery("小区", currentPage, 1);
                   }else if (rg_location.getCheckedRadioButtonId() == R.id.rb_school){
                       doSearchQuery("学校", currentPage, 1);
                   }

                } else {
                    // Exact comparison of latitude and longitude, so any change in either value
                    // starts a new search from page 0 with flag 1.
                    if (myAMapLocation.getLatitude()
                            != ((AppContext) getApplication()).myAMapLocation.getLatitude() ||
                            myAMapLocation.getLongitude()
                                    != ((AppContext) getApplication()).myAMapLocation.getLongitude()
                            ) {
                        myAMapLocation = ((AppContext) getApplication()).myAMapLocation;
                        currentPage=0;
                       if (rg_location.getCheckedRadioButtonId() == R.id.rb_all){
                           doSearchQuery("", currentPage, 1);
                       }
                       else if (rg_location.getCheckedRadioButtonId() == R.id.rb_xzl){
                           doSearchQuery("写字楼", currentPage, 1);
                       }else if (rg_location.getCheckedRadioButtonId() == R.id.rb_xq){
                           doSearchQuery("小区", currentPage, 1);
                       }else if (rg_location.getCheckedRadioButtonId() == R.id.rb_school){
                           doSearchQuery("学校", currentPage, 1);
                       }

                    }

                }


                mListener.onLocationChanged(((AppContext) getApplication()).myAMapLocation);// 显示系统小蓝点

                // The runnable reposts itself, so polling continues every second until onDestroy
                // clears the handler's callbacks.
                myHandler.postDelayed(this, 1000);
            }
        }, 1000);


    }

    private LocationSource.OnLocationChangedListener mListener;
    private AMap aMap;


    private LocationAdapter locationAdapter;
    /**
     * 开始进行poi搜索
     */
    private void doSearchQuery(String keyword, int currentPageNum, final int pageFlag) {
        // With no location there is no city or centre point to search around, so the request is
        // skipped.
        if (myAMapLocation==null){
            return;
        }
        // poiTypes lists the POI types separated by "|". An empty keyword ("全部") searches all of
        // these types.
        query = new PoiSearch.Query(keyword, poiTypes, myAMapLocation.getCity());// 第一个参数表示搜索字符串，第二个参数表示POI类型，第三个参数表示城市
        // Each page holds at most 20 items, and the page number comes from currentPage: 0 for a
        // new search, then one more for each load-more.
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPageNum);//设置查询页码
        LatLonPoint lp;
        lp = new LatLonPoint(myAMapLocation.getLatitude(), myAMapLocation.getLongitude());
        try {
            poiSearch = new PoiSearch(this, query);
        } catch (AMapException e) {
            // A failure to construct the search is rethrown unchecked and is not handled here.
            throw new RuntimeException(e);
        }
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {

            @Override
            public void onPoiItemSearched(PoiItem arg0, int arg1) {

            }
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {

                // 1000 is the AMap success code. Any other code shows the network-failure toast.
                if (rCode == 1000) {
                    if (result != null && result.getQuery() != null) {// 搜索poi的结果
                        // The result is compared with the query field, which each new search
                        // replaces, so a reply to a superseded search is dropped without touching
                        // the list.
                        if (result.getQuery().equals(query)) {// 是否是同一条
                            poiResult = result;
                            poiItems = poiResult.getPois();// 取得当前页的poiitem数据
                            List<SuggestionCity> suggestionCities = poiResult
                                    .getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
                            // An empty page ends loading; the "no data nearby" toast is shown only
                            // when no suggestion cities came back either.
                            if(poiItems != null && poiItems.size() > 0){
                                showLocationInfo(pageFlag,poiItems);
                            } else {
                                myListView.onLoad();
                                if (suggestionCities == null || suggestionCities.size() <= 0) {
                                    ToastUtils.show(context, "附近无数据");
                                }
                            }
                        }
                    } else {
                        myListView.onLoad();
                        ToastUtils.show(context, "附近无数据");
                    }

                } else {
                    myListView.onLoad();
                    myHandler.obtainMessage(10010).sendToTarget();
                }
            }
        });// 设置回调数据的监听器
        // The bound is a 5000 metre circle around the current fix, and the search runs
        // asynchronously, with results arriving in onPoiSearched.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(myAMapLocation.getLatitude(), myAMapLocation.getLongitude()), 5000, true));// 以当前坐标为圆心、5000米为半径搜索
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    private void showLocationInfo(int b, List<PoiItem> poiItems) {
        // Flag 1 copies the page into a new list and a new adapter. Any other flag appends to the
        // existing myPoiItems and notifies the adapter, so two pages of 20 give 40 rows, and then
        // sends message 10051 to end loading.
        if (b == 1) {

            myPoiItems = new ArrayList<PoiItem>();
            for (PoiItem poiItem : poiItems) {
                myPoiItems.add(poiItem);
            }

            locationAdapter = new LocationAdapter(context, myPoiItems);

            myListView.setAdapter(locationAdapter);
        } else {


            for (PoiItem poiItem : poiItems) {
                myPoiItems.add(poiItem);
            }

            locationAdapter.notifyDataSetChanged();
            myHandler.obtainMessage(10051).sendToTarget();
        }
    }

    private List<PoiItem> poiItems;// poi数据
    private PoiResult poiResult; // poi返回的结果
    private PoiSearch poiSearch;
    /**
     * Shared by onLoadMore, which increments it, and by the category listener and polling
     * runnable, which reset it to 0.
     */
    private int currentPage = 0;
    private PoiSearch.Query query;// Poi查询条件类
    /**
     * Backing list of the current adapter; item clicks read from it and load-more appends to it.
     */
    private List<PoiItem> myPoiItems;

    private String poiTypes = "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务"
            + "|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务"
            + "|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施";



    /**
     * Local copy of the last location that was searched, compared each second with AppContext's
     * location to decide whether to search again.
     */
    private AMapLocation myAMapLocation;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all callbacks stops the polling runnable before the map and location client are
        // torn down.
        myHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(context);
        ((AppContext) getApplication()).mLocationClient.stopLocation();
        mapView.onDestroy();
    }
    @Override
    protected void onResume() {
        // Each lifecycle callback is forwarded to MapView so the map view follows the activity's
        // state.
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }



    /**
     * Receives CityEvent posts on the main thread while the activity is registered; the body does
     * nothing with them.
     */
    public void onEventMainThread(CityEvent cityEvent) {

    }

}
