/*
 * Builds and reads the app-wide region lookup held by AppContext. The lookup is a LinkedHashMap
 * from province name to a LinkedHashMap from city name to a list of county names. initRegion
 * requests region data over HTTP and, on a response with status 1, parses the data field into
 * ProvinceBean objects and passes them to initCity. initCity builds the map, stores it with
 * setApp_city_map and then calls the supplied callback. The list methods only read the stored map,
 * so a null map or a missing key gives an empty list, and entries come out in the order initCity
 * inserted them.
 */
package com.cn.jj.utils;

import android.util.Log;

import com.cn.jj.AppContext;
import com.cn.jj.CallBackInterface;
import com.cn.jj.bean.CitiesBean;
import com.cn.jj.bean.CountiesBean;
import com.cn.jj.bean.ProvinceBean;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class CityUtils {
	/**
	 * 初始化省份
	 */
 	 public static List<String> listProvince(){
		// Province names follow the map's insertion order, which is the order of the server data
		// when initCity built it; a null or empty map yields an empty list.
		LinkedHashMap<String,LinkedHashMap<String,ArrayList<String>>> citymap = AppContext.getApp_city_map();
		List<String> listpro=new ArrayList<String>();
		if (citymap!=null&&citymap.size()>0) {
			for (String key : citymap.keySet()) {
				listpro.add(key);
			}
		}
		return listpro;
	}
 	
	/**
	 * 初始化城市
	 * @param province 省份名称
	 */
 	 public static List<String> listCity(String province){
		LinkedHashMap<String,LinkedHashMap<String,ArrayList<String>>> citymap = AppContext.getApp_city_map();
		List<String> list=new ArrayList<String>();
		if (citymap!=null&&citymap.size()>0) {
			LinkedHashMap<String,ArrayList<String>> map = citymap.get(province);
			if (map!=null&&map.size()>0) {
				for (String key : map.keySet()) {
					// A city key equal to the province name is skipped unless the name is one of
					// the four on the next branch. For example, province 北京 with a city key 北京
					// keeps it, while any other self-named city key is dropped.
					if (!key.equals(province)) {
						list.add(key);
					}else if (key.equals("北京")||key.equals("天津")||key.equals("重庆")||key.equals("吉林")) {
						list.add(key);
					}
				}
			}
		}
		return list;
	}
 	 
	/**
	 * 初始化区县
	 * @param province 省份名称
	 * @param city 城市名称
	 */
 	 public static List<String> listCounty(String province,String city){
		LinkedHashMap<String,LinkedHashMap<String,ArrayList<String>>> citymap = AppContext.getApp_city_map();
		List<String> list=new ArrayList<String>();
		// Each step is a plain map lookup, so an unknown province or city falls through to the new
		// empty list.
		if (citymap!=null&&citymap.get(province)!=null&&citymap.get(province).get(city)!=null) {
			// Returns the list held in the map rather than a new one; when initCity built the map,
			// its first entry is 全部.
			return citymap.get(province).get(city);
		}
		return list;
	}

	/**
	 * 初始化城市
	 * @param province 省份名称
	 * @param showall 是否显示"全部"这个按钮
	 */
 	 public static List<String> listCity(String province, boolean showall){
		LinkedHashMap<String,LinkedHashMap<String,ArrayList<String>>> citymap = AppContext.getApp_city_map();
		List<String> list=new ArrayList<String>();
		// With showall, 全部 sits at index 0 and real cities start at index 1; the filtering below
		// is the same as in listCity(String).
		if (showall) {
			list.add("全部");
		}
		if (citymap!=null&&citymap.size()>0) {
			LinkedHashMap<String,ArrayList<String>> map = citymap.get(province);
			if (map!=null&&map.size()>0) {
				for (String key : map.keySet()) {
					if (!key.equals(province)) {
						list.add(key);
					}else if (key.equals("北京")||key.equals("天津")||key.equals("重庆")||key.equals("吉林")) {
						list.add(key);
					}
				}
			}
		}
		return list;
	}

 	 public static void initCity(AppContext context){
		}

 	 public static void initRegion(final AppContext appContext, final CallBackInterface callBackInterface){
         HashMap<String, String> paramsMap =new HashMap<String, String>();
         // The request is asynchronous with an empty parameter map, so the region map is only
         // ready once callBackInterface.onSuccess runs.
         HttpUtilsAction.getRegion(paramsMap, new RequestCallBack<String>() {
             @Override
             public void onSuccess(ResponseInfo<String> responseInfo) {
                 String resultStr = responseInfo.result;
                 if (!StringUtils.isEmpty(resultStr)) {
                     SysCommon.print("appdev初始化省市返回数据：" + resultStr);
                     Log.d("",resultStr);
                     int success = JSONUtils.getInt(resultStr, "status", 0);
                     // Only status 1 leads to parsing. An empty body or any other status ends here
                     // without calling the callback.
                     if (success == 1) {
                         String dataList = JSONUtils.getString(resultStr, "data", "{}");
                         List<ProvinceBean>  list = com.cn.wt.wtutils.json.JSONUtils.fromJson(dataList, new TypeToken<List<ProvinceBean>>(){});
                         initCity(appContext,list, callBackInterface);
                     }
                 }


             }

             @Override
             public void onFailure(HttpException e, String s) {
                 // Failure only prints a log line; callBackInterface is not called, so callers
                 // waiting on it get no signal.
                 SysCommon.print("appdev:初始化省市已超时，" + s.toString()+";"+e.getExceptionCode());
             }
         });
     }

     public static void initCity(AppContext appContext, List<ProvinceBean> list, CallBackInterface callBackInterface){
         // A fresh map is built and stored in place of the old one, not merged into it.
         LinkedHashMap<String, LinkedHashMap<String, ArrayList<String>>> citymap =
                 new LinkedHashMap<>();
         for (int i = 0; i < list.size(); i++){
             String prov = list.get(i).getProvince();
             List<CitiesBean>citylist = list.get(i).getCities();

             if(citylist != null){
                 LinkedHashMap<String,ArrayList<String>> map = new LinkedHashMap<>();
                 for(int j = 0;j < citylist.size(); j++){
                      String city = citylist.get(j).getCity();
                      List<CountiesBean>countylist = citylist.get(j).getCounties();
                      ArrayList<String> area = new ArrayList<>();
                     // Every city's list starts with 全部, so a city with no counties maps to [全部].
                     // County entries that are null, blank or the literal text null are dropped.
                     area.add("全部");
                     if(countylist != null && countylist.size() >0){
                         for (int cc = 0;cc<countylist.size();cc++){
                             if(countylist.get(cc) !=null && countylist.get(cc).getCounty() != null) {
                                 String county = countylist.get(cc).getCounty();
                                 if (county != null && !county.trim().equals("") && !county.trim().equals("null")){
                                     area.add(county);
                                 }
                             }
                         }
                     }
                     // A repeated city name within one province replaces the earlier entry,
                     // because put overwrites.
                     map.put(city, area);
                 }
                 // A province is kept only if it has at least one city; one whose cities list is
                 // null or empty is left out entirely.
                 if (map.size()>0)citymap.put(prov,map);
             }


         }
        appContext.setApp_city_map(citymap);
        // The callback fires after the new map is stored, so list methods called from it already
        // see the new data.
        callBackInterface.onSuccess();
     }


}
