/*
 * Rebuilds the local province, city and county tables from a JSON asset each time the service is
 * created. onCreate opens the database file under external storage. A background thread then reads
 * the asset into one string, parses it into provinces, clears all three tables and saves every
 * province, its cities and their counties. Cities and counties are tagged with 1-based list
 * positions, so each row records the position of its parent.
 */
package com.cn.jj.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.cn.jj.bean.CityBean;
import com.cn.jj.bean.CityCountiesBean;
import com.cn.jj.bean.CityProvinceBean;
import com.cn.wt.wtutils.DbUtils;
import com.cn.wt.wtutils.exception.DbException;
import com.cn.wt.wtutils.json.JSONUtils;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

public class CityService extends Service {
    private DbUtils myDbUtils;
    private List<CityProvinceBean> provinceBeans;
    @Override
    public void onCreate() {
        super.onCreate();
        myDbUtils = DbUtils.create(CityService.this, Environment.getExternalStorageDirectory()+"/jj5688/5688.db", true);
            // The import runs off the main thread because it reads the whole asset and writes
            // every row synchronously.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    initCityJson();
                }
            }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
	private void initCityJson(){
        provinceBeans = com.cn.wt.wtutils.json.JSONUtils.fromJson(getFromAssets("city_Json.txt"), new TypeToken<List<CityProvinceBean>>(){});
        try {
            // Existing rows are deleted first, so a repeat import does not mix with rows from an
            // earlier run; a failure inside dropDB is only logged and the import still goes on.
            dropDB();
        for (int i = 0;i<provinceBeans.size();i++){
                myDbUtils.saveOrUpdate(provinceBeans.get(i));
                if (provinceBeans.get(i).getCities() != null && provinceBeans.get(i).getCities().size() > 0) {
                    for (int j = 0; j < provinceBeans.get(i).getCities().size(); j++) {
                        CityBean cityBean = provinceBeans.get(i).getCities().get(j);
                        // Positions are 1-based: the second city of the third province gets id "3"
                        // and shiid "2", and each of that city's counties gets sid "3" and shiid
                        // "2".
                        cityBean.setId(""+(i+1));
                        cityBean.setShiid(""+(j+1));
                        myDbUtils.saveOrUpdate(cityBean);
                        if (cityBean != null && cityBean.getCounties() != null && cityBean.getCounties().size() > 0) {
                            for (CityCountiesBean cityCountiesBean : provinceBeans.get(i).getCities().get(j).getCounties()) {
                                cityCountiesBean.setSid(""+(i+1));
                                cityCountiesBean.setShiid(""+(j+1));
                                myDbUtils.saveOrUpdate(cityCountiesBean);
                            }
                        }
                    }
                }
        }
        } catch (DbException e) {
            // A save failure ends the whole import at that row, so the tables hold only the rows
            // saved before it.
            e.printStackTrace();
        }
    }

    private void dropDB(){
        try {
            myDbUtils.deleteAll(CityProvinceBean.class);
            myDbUtils.deleteAll(CityBean.class);
            myDbUtils.deleteAll(CityCountiesBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Assets下文件读取
     */
    public String getFromAssets(String fileName) {
        try (InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line = "";
            String Result = "";
            // Lines are concatenated with their line breaks dropped, so the result is the asset's
            // text on a single line.
            while ((line = bufReader.readLine()) != null)
                Result += line;
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
