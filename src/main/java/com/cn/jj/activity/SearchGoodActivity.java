/*
 * Runs one search screen for freight listings, either goods or vehicles, chosen by the type intent
 * extra. The user types keywords or picks filters in selector screens, whose results come back as
 * CityEvents. A search checks its inputs, normalises the keyword, requests the first page, fills
 * the list, saves the keyword as history and starts polling. Every 1200 ms the poll asks for rows
 * newer than the newest one shown, keeps only rows that contain a keyword, and either puts them on
 * top or holds them behind a "new rows" banner, depending on the auto-refresh setting. Load more
 * adds older rows after the oldest one. The type field steers every branch, the adapters share the
 * row lists, and isLoopSuccess keeps polls from piling up.
 */
package com.cn.jj.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.cn.jj.BaseActivity;
import com.cn.jj.R;
import com.cn.jj.adapter.CarAdapter;
import com.cn.jj.adapter.GoodAdapter;
import com.cn.jj.adapter.history.HistorySearchGoodAdapter;
import com.cn.jj.adapter.mine.ServiceAdapter;
import com.cn.jj.bean.CarBean;
import com.cn.jj.bean.GoodListBean;
import com.cn.jj.bean.GoodTelBean;
import com.cn.jj.bean.event.CityEvent;
import com.cn.jj.bean.history.HistorySearchBean;
import com.cn.jj.bean.mine.ServiceBean;
import com.cn.jj.utils.SysCommon;
import com.cn.jj.utils.SysDBUtils;
import com.cn.jj.utils.SysUtils;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.jj.view.MyProgressDialog;
import com.cn.jj.view.listview.PullToRefreshListView;
import com.cn.wt.wtutils.DbUtils;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.StringUtils;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.cn.wt.wtutils.utils.ViewHolder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The type extra, read once in initData, picks the goods or the cars branch in every switch below;
 * a type matching neither constant makes those switches do nothing.
 */
public class SearchGoodActivity extends BaseActivity {
    /**
     * Header
     **/
    private Button title_back, title_setting;
    /**
     * Filter labels; their text goes into search requests as filters and is also joined into the
     * keyword list that polled rows are matched against.
     */
    private TextView txt_car_length, txt_car_type, txt_good_type, txt_finish;
    /**
     * Search box; its text is normalised and written back, saved as search history, and split into
     * match keywords, and every edit shows or hides the history list.
     */
    private EditText title_title;
    /**
     * 货源列表
     **/
    private PullToRefreshListView list_good;// 货源列表
    /**
     * Created on the first goods result and then reused: later results refill goodListBeans in
     * place and only notify this adapter, so the list object it holds must stay the same.
     */
    private GoodAdapter goodAdapter;// 货源列表适配器
    /**
     * Rebuilt on every first-page car search, because getCarsList replaces the carBeans list
     * object itself rather than refilling it.
     */
    private CarAdapter carAdapter;
    /**
     * Goods rows on screen, newest first; index 0 supplies the poll's starting timestamp and the
     * last index the load-more timestamp.
     */
    private List<GoodListBean> goodListBeans = new ArrayList<>();// 货源列表数据
    /**
     * Matching polled goods rows held back while auto refresh is off; newGoodsCount tracks them
     * and tapping the banner moves them to the top of goodListBeans.
     */
    private List<GoodListBean> cacheGoodListBeans = new ArrayList<>();// 缓存的货
    /**
     * Car rows on screen; each first-page car search replaces this list object, and load more and
     * polling then add to it.
     */
    private List<CarBean> carBeans = new ArrayList<CarBean>();// 车源列表数据
    /**
     * Matching polled car rows held back while auto refresh is off, merged on top by showCacheCar.
     */
    private List<CarBean> cacheCarBeans = new ArrayList<>();// 缓存

    /**
     * Phone numbers read by showTel and popTel, which check each phone field to decide which
     * entries to show.
     */
    private GoodTelBean goodTelBean;// 电话实体
    /**
     * Shared progress dialog; requests show it only if it is hidden and callbacks dismiss it only
     * if it is showing, so overlapping requests do not stack dialogs.
     */
    private MyProgressDialog myProgressDialog;// 进度条
    /**
     * History database opened in initData; it is passed to SysDBUtils for history reads and writes
     * and to the history adapter.
     */
    private DbUtils myDbUtils;//数据库
    /**
     * History rows for the current searchType and user, reloaded by showHistory; the item click
     * handler reads this list by position.
     */
    private List<HistorySearchBean> beans;// 历史记录
    private HistorySearchGoodAdapter historySearchGoodAdapter;// 历史记录
    private ListView lv_his;//历史记录搜索
    private PopupWindow popupWindow;
    /**
     * Dialog builder: popTel swaps in a fresh one, while showTel sets a title and view on
     * whichever builder is current, starting with the one made in initData.
     */
    private AlertDialog.Builder builder;
    private AlertDialog dialog;

    /**
     * Value of the type intent extra, compared against GOODS and CARS.
     */
    private String type;// 搜索类型(车源or货源)
    /**
     * Page number sent by the car search and car load-more requests; the search button sets it
     * back to 1.
     */
    private int pageNum = 1;// 加载分页
    /**
     * 1 plays a sound when a poll brings matching rows; read from goodSound or carSound according
     * to type.
     */
    private int isSoundOn = 1;// 提示音

    /**
     * Set from type in initData and passed with every history read and write, so goods and car
     * histories stay apart.
     */
    private int searchType = 1;// 1\货源搜索,2\车源搜索 //删除历史记录用以区分原车源or货源搜索
    /**
     * Row text size handed to both adapters, read from the goodTextSize preference.
     */
    private int textSize = 14;// 字体大小


    /**
     * Timestamp of the first row of the last non-empty poll batch; the next poll starts from it
     * when the top row on screen is older, so rows dropped by the keyword filter are not fetched
     * again.
     */
    private String timestampedRefresh = "0";// 刷新时间戳

    /**
     * Poll gate: cleared when a poll request starts and set again when it ends or is skipped; a
     * tick that finds it cleared sends nothing and only reschedules itself.
     */
    private boolean isLoopSuccess = true;// 轮询通道 (防止上次未完成，下次轮询开始再次执行)

    /**
     * Expected values of the type extra; GOODS selects goods search and CARS vehicle search.
     */
    private final String GOODS = "goods";
    private final String CARS = "cars";

    //添加新货源缓存列表
    private TextView txt_new_title;
    /**
     * Banner shown while polled matches wait in a cache; tapping it merges them into the list.
     */
    private RelativeLayout rl_new;
    /**
     * Count of cached rows behind the banner for each type; each poll adds its match count, and
     * merging or a new search resets it to 0.
     */
    private long newCarsCount = 0, newGoodsCount = 0;

    /**
     * 是否开启轮询
     **/
    private int isRefresh = 1;

    /////////////////////////////////////////页面加载/////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initHandler runs before any car result arrives because CarAdapter receives myHandler;
        // initView must come before initData and initListener, which both use the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_good);// 渲染页面
        initActivity(true);
        initHandler();
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        // Binds every view the screen uses; the later init steps assume all these fields are set.
        title_back = (Button) findViewById(R.id.title_back);
        title_setting = (Button) findViewById(R.id.title_setting);
        title_title = (EditText) findViewById(R.id.title_title);
        txt_finish = (TextView) findViewById(R.id.txt_finish);
        txt_good_type = (TextView) findViewById(R.id.txt_good_type);
        txt_car_type = (TextView) findViewById(R.id.txt_car_type);
        txt_car_length = (TextView) findViewById(R.id.txt_car_length);

        list_good = (PullToRefreshListView) findViewById(R.id.list_good);

        lv_his = (ListView) findViewById(R.id.lv_his);


        rl_new = (RelativeLayout) findViewById(R.id.rl_new);
        txt_new_title = (TextView) findViewById(R.id.txt_new_title);
    }

    @Override
    public void initData() {
        // Registers for CityEvent delivery to onEventMainThread; onDestroy unregisters, so the two
        // calls must stay paired.
        EventBus.getDefault().register(context);
        // Only load more is enabled; new rows arrive through polling instead of pull to refresh.
        list_good.setPullRefreshEnable(false);// 关闭下拉刷新
        list_good.setPullLoadEnable(true);// 支持上拉加载
        myProgressDialog = new MyProgressDialog(context);// 进度条

        // 字体大小
        textSize = Integer.parseInt(PreferencesUtils.getString(context, "goodTextSize", "14"));

        try {
            // An exception while reading the extra is swallowed and type keeps its previous value.
            type = getIntent().getStringExtra("type");
        } catch (Exception e) {
        }

        // Default builder used by showTel until popTel creates another.
        builder = new AlertDialog.Builder(context);

        //实例化数据库
        try {
            // Opens or creates the history database file under external storage; failures are
            // swallowed.
            myDbUtils = DbUtils.create(this, Environment.getExternalStorageDirectory() + "/jj5688/5688.db",
                    true);// 建立数据库
        } catch (Exception e) {
        }

        ///////////////////////////////配置@：搜索类型       /////////////////////////////////
        switch (type) {
            // Goods mode reads sound and auto-refresh settings from the goods keys; both keep
            // their default of 1 when absent.
            case GOODS:// 货源
                searchType = 1;
                try {
                    isSoundOn = PreferencesUtils.getInt(context, "goodSound", isSoundOn);
                    isRefresh = PreferencesUtils.getInt(context, "goodAutoRefresh", isRefresh);
                } catch (Exception e) {}
                break;
            // Car mode reads the same two settings from the car keys.
            case CARS:// 车源
                searchType = 2;
                try {
                    isSoundOn = PreferencesUtils.getInt(context, "carSound", isSoundOn);
                    isRefresh = PreferencesUtils.getInt(context, "carAutoRefresh", isRefresh);
                } catch (Exception e) {}
                break;
        }
        //显示历史记录
        showHistory();
        // The screen opens with the history list visible and the results list hidden.
        showHistoryView();
    }

    /**
     * Reloads history for the current searchType and user and binds a new adapter on each call; if
     * the lookup throws or returns null, whatever adapter was bound before stays.
     */
    private void showHistory() {
        try {
            beans = SysDBUtils.getHistorySearch(myDbUtils, searchType,
                    PreferencesUtils.getString(context, "username", ""));
        } catch (Exception e) {
        }
        if (beans != null) {
            //显示历史记录
            historySearchGoodAdapter = new HistorySearchGoodAdapter(context, beans, myDbUtils, searchType);
            lv_his.setAdapter(historySearchGoodAdapter);
            lv_his.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Null entries and blank text are ignored; otherwise the history text is
                    // normalised before it goes into the box.
                    if (beans.get(position) != null
                            && beans.get(position).getText() != null
                            && !"".equalsIgnoreCase(beans.get(position).getText())) {
                        //替换逗号和空格
                        String str = beans.get(position).getText();
                        // Commas, plus signs, full-width commas and full stops, hyphens and double
                        // dashes become spaces, then runs of two or more whitespace characters
                        // shrink to one space. E.g. "上海,冷藏--车" becomes "上海 冷藏  车" and then "上海 冷藏
                        // 车". The same steps recur wherever a keyword is read.
                        str = str.replaceAll("\\,", " ").replaceAll("\\+", " ").replaceAll("\\，", " ").replaceAll("\\。", " ");
                        str = str.replaceAll("\\-", " ").replaceAll("\\——", " ");
                        str = str.replaceAll("\\s{2,}", " ");
                        // Setting the text fires the watcher, which hides the history list.
                        title_title.setText(str);
                    }
                }
            });
        }
    }

    /**
     * Used when the box is empty: history in, results out.
     */
    private void showHistoryView() {
        lv_his.setVisibility(View.VISIBLE);
        list_good.setVisibility(View.GONE);
    }

    /**
     * Hides history; the results list is shown only when isShowData is true, so typing alone
     * leaves the results list as it was.
     */
    private void hideHistoryView(boolean isShowData) {
        lv_his.setVisibility(View.GONE);
        if (isShowData) {
            list_good.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListener() {
        title_title.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text hides history; an empty box shows it again and rereads it from the
                // database, so an entry saved by the last search appears.
                if (title_title.getText().toString().length() > 0) {
                    hideHistoryView(false);
                } else {
                    showHistoryView();
                    showHistory();
                }
                String text = s.toString();

                // 过滤输入的数字：末尾连续4位都是数字时删除最后一位
                if (!TextUtils.isEmpty(text)) {
                    if (text.length() > 3) {
                        // The length check above keeps this four-character substring in range.
                        String endIndex = text.substring(text.length() - 4, text.length());
                        if (isNumeric(endIndex)) {
                            // E.g. "冷链1234" becomes "冷链123"; setText re-enters this watcher, and
                            // "链123" is not all digits, so it stops there. In effect a trailing
                            // run of digits is capped at three.
                            title_title.setText(text.substring(0, text.length() - 1));
                            // Moves the cursor to the end, since replacing the text would
                            // otherwise reset it.
                            title_title.setSelection(title_title.getText().length());
                        }
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // getText here still returns the text before the edit, so this toggle can lag one
                // keystroke; afterTextChanged repeats the check on the final text.
                if (title_title.getText().toString().length() > 0) {
                    hideHistoryView(false);
                } else {
                    showHistoryView();
                    showHistory();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (title_title.getText().toString().length() > 0) {
                    hideHistoryView(false);
                } else {
                    showHistoryView();
                    showHistory();
                }
            }
        });

        // Each filter click opens a selector with a type key; onEventMainThread handles CityEvents
        // that carry these same keys.
        txt_car_length.setOnClickListener(new View.OnClickListener() {// 车长
            @Override
            public void onClick(View view) {
                myIntent = new Intent(SearchGoodActivity.this, CarWhereActivity.class);
                myIntent.putExtra("type", "search_car_length");
                startActivity(myIntent);
            }
        });
        txt_car_type.setOnClickListener(new View.OnClickListener() {// 车类型
            @Override
            public void onClick(View view) {
                myIntent = new Intent(SearchGoodActivity.this, CarWhereActivity.class);
                myIntent.putExtra("type", "search_car_type");
                startActivity(myIntent);
            }
        });
        txt_good_type.setOnClickListener(new View.OnClickListener() {// 货类型
            @Override
            public void onClick(View view) {
                myIntent = new Intent(SearchGoodActivity.this, CarWhereActivity.class);
                myIntent.putExtra("type", "search_good_type");
                startActivity(myIntent);
            }
        });
        // Destination picker; its search_endcity key is the one onEventMainThread turns into a
        // district, city or province.
        txt_finish.setOnClickListener(new View.OnClickListener() {// 目的地
            @Override
            public void onClick(View view) {
                myIntent = new Intent(SearchGoodActivity.this, CityActivity.class);
                myIntent.putExtra("type", "search_endcity");
                startActivity(myIntent);
            }
        });

        list_good.setXListViewListener(new PullToRefreshListView.IXListViewListener() { // 监听货源列表刷新

            // Left empty because pull to refresh is disabled in initData.
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Load more needs the same non-blank search text and start city as a search; if
                // validation fails, only the footer is reset below.
                if (validate()) {// 验证搜索内容和出发地
                    final HashMap<String, String> informap = new HashMap<String, String>();
                    switch (type) {
                        case CARS:
                            informap.clear();
                            String timestamped3 = "0";
                            try {
                                // Continues after the oldest row shown: the last row's timestamp,
                                // or "0" when the list is empty, the timestamp is blank, or
                                // reading it throws.
                                if (carBeans != null && carBeans.size() > 0) {
                                    timestamped3 = carBeans.get(carBeans.size() - 1).getTimestamped();
                                    if (!TextUtils.isEmpty(timestamped3)) {
                                    }
                                    else {
                                        timestamped3 = "0";
                                    }
                                }
                            } catch (Exception e) {
                                timestamped3 = "0";
                            }
                            // Car requests take their start location from the car_start_*
                            // preferences and add each filter only when its label is non-empty.
                            informap.put("access_token",
                                    PreferencesUtils.getString(context, "access_token", ""));
                            informap.put("startProv",
                                    PreferencesUtils.getString(context, "car_start_prov"));
                            informap.put("startCity",
                                    PreferencesUtils.getString(context, "car_start_city", ""));
                            informap.put("content", title_title.getText().toString().trim());
                            informap.put("timestamped", timestamped3);
                            informap.put("page", "" + pageNum);
                            informap.put("size", "20");
                            if (!txt_finish.getText().toString().equalsIgnoreCase("")) {
                                informap.put("endCity", txt_finish.getText().toString());
                            }
                            if (!txt_good_type.getText().toString().equalsIgnoreCase("")) {
                                informap.put("cargoType", txt_good_type.getText().toString().trim());// 货类型
                            }
                            if (!txt_car_type.getText().toString().equalsIgnoreCase("")) {
                                informap.put("vehicleType", txt_car_type.getText().toString().trim());// 车类型
                            }
                            if (!txt_car_length.getText().toString().equalsIgnoreCase("")) {
                                informap.put("vehicleLength", txt_car_length.getText().toString().trim());// 车长
                            }
                            if (!myProgressDialog.isShowing()) {
                                myProgressDialog.show();
                            }
                            // Car load-more request; the dialog opened just above is closed in
                            // both callbacks.
                            HttpUtilsAction.sear_car_list(informap, new RequestCallBack<String>() {// 请求搜索车源信息

                                @Override
                                public void onSuccess(ResponseInfo<String> arg0) {
                                    if (myProgressDialog.isShowing()) {
                                        myProgressDialog.dismiss();
                                    }
                                    String data = arg0.result;
                                    SysCommon.print("搜索获取更多冷链返回：" + data);
                                    // Only status 1 counts as success; any other status shows the
                                    // server's info text or a default message.
                                    if (JSONUtils.getInt(data, "status", 0) == 1) {
                                        // This local carBeans shadows the field; showCarInfo(2, …)
                                        // appends it to the field, and an empty page only shows a
                                        // toast.
                                        List<CarBean> carBeans = com.cn.wt.wtutils.json.JSONUtils.fromJson(
                                                JSONUtils.getString(data, "data", "[]"),
                                                new TypeToken<List<CarBean>>() {
                                                });
                                        if (carBeans != null && carBeans.size() > 0) {
                                            showCarInfo(2, carBeans);
                                        } else {
                                            ToastUtils.show(context, "未查询到数据，请输入查询条件重新搜索");
                                        }
                                    } else {
                                        ToastUtils.show(context, JSONUtils.getString(data, "info", "网络状况不佳，请重试"));
                                    }
                                }

                                @Override
                                public void onFailure(HttpException arg0, String arg1) {
                                    // A failed request only closes the dialog; the list stays as
                                    // it was.
                                    if (myProgressDialog.isShowing()) {
                                        myProgressDialog.dismiss();
                                    }
                                }
                            });
                            break;
                        case GOODS:
                            // Same timestamp rule as the car branch, read from goodListBeans.
                            String timestamped2 = "0";
                            try {
                                if (goodListBeans != null && goodListBeans.size() > 0) {
                                    timestamped2 = goodListBeans.get(goodListBeans.size() - 1).getTimestamped();
                                    if (!TextUtils.isEmpty(timestamped2)) {
                                    }
                                    else {
                                        timestamped2 = "0";
                                    }
                                }
                            } catch (Exception e) {
                                timestamped2 = "0";
                            }
                            String keyword = "";
                            // 搜索内容
                            if (!TextUtils.isEmpty(title_title.getText().toString())) {
                                keyword = title_title.getText().toString();

                                // The keyword is normalised and written back into the box, which
                                // fires the watcher; the goods branch then sends all four filters,
                                // empty strings included.
                                keyword = keyword.replaceAll("\\,", " ").replaceAll("\\+", " ").replaceAll("\\，", " ").replaceAll("\\。", " ");
                                keyword = keyword.replaceAll("\\-", " ").replaceAll("\\——", " ");
                                keyword = keyword.replaceAll("\\s{2,}", " ");

                                title_title.setText(keyword);
                            }

                            // 目的地
                            String desc = "";
                            if (!TextUtils.isEmpty(txt_finish.getText().toString())) {
                                desc = txt_finish.getText().toString();
                            }

                            // 货类型
                            String cargoType = "";
                            if (!TextUtils.isEmpty(txt_good_type.getText().toString())) {
                                cargoType = txt_good_type.getText().toString();
                            }

                            // 车类型
                            String vehicleType = "";
                            if (!TextUtils.isEmpty(txt_car_type.getText().toString())) {
                                vehicleType = txt_car_type.getText().toString();
                            }

                            // 车长
                            String vehicleLength = "";
                            if (!TextUtils.isEmpty(txt_car_length.getText().toString())) {
                                vehicleLength = txt_car_length.getText().toString();
                            }

                            informap.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
                            // Goods requests use the star_sheng and star_shi start location;
                            // validate checks star_shi.
                            informap.put("startProv", PreferencesUtils.getString(context, "star_sheng"));
                            informap.put("startCity", PreferencesUtils.getString(context, "star_shi", ""));
                            informap.put("content", keyword);
                            informap.put("timestamped", timestamped2);// 上次列表末尾时间戳
                            informap.put("endCity", desc);
                            informap.put("cargoType", cargoType);
                            informap.put("vehicleType", vehicleType);
                            informap.put("vehicleLength", vehicleLength);
                            if (!myProgressDialog.isShowing()) {
                                myProgressDialog.show();
                            }
                            HttpUtilsAction.sear_good_list(informap, new RequestCallBack<String>() {// 请求搜索货源信息

                                @Override
                                public void onSuccess(ResponseInfo<String> arg0) {
                                    if (myProgressDialog.isShowing()) {
                                        myProgressDialog.dismiss();
                                    }
                                    String data = arg0.result;
                                    if (JSONUtils.getInt(data, "status", 0) == 1) {
                                        // Shadows the field; showGoodsInfo(2, …) applies the
                                        // status filter and appends what is left.
                                        List<GoodListBean> goodListBeans = com.cn.wt.wtutils.json.JSONUtils.fromJson(
                                                JSONUtils.getString(data, "data", "[]"),
                                                new TypeToken<List<GoodListBean>>() {
                                                });
                                        if (goodListBeans != null && goodListBeans.size() > 0) {
                                            showGoodsInfo(2, goodListBeans);
                                        } else {
                                            ToastUtils.show(context, "未查询到数据，请输入查询条件重新搜索");
                                        }
                                    } else {
                                        ToastUtils.show(context, JSONUtils.getString(data, "info", "网络状况不佳，请重试"));
                                    }
                                }

                                @Override
                                public void onFailure(HttpException arg0, String arg1) {
                                    if (myProgressDialog.isShowing()) {
                                        myProgressDialog.dismiss();
                                    }
                                }
                            });
                            break;
                    }

                }
                // Runs as soon as the request is sent, not when it returns, so the footer resets
                // at once while the progress dialog covers the wait.
                list_good.onLoad();
            }
        });

        title_setting.setOnClickListener(new View.OnClickListener() {// 搜索内容
            @Override
            public void onClick(View view) {
                // A new search resets paging and stops polling first, even if validation then
                // fails; a successful response starts polling again.
                pageNum = 1;
                stopAuto();
                /** 搜索信息 **/
                if (validate()) {// 验证搜索基本信息
                    // Cached rows and counters belong to the previous search, so they are dropped
                    // and the banner hidden.
                    cacheGoodListBeans.clear();
                    cacheCarBeans.clear();
                    newGoodsCount = 0;
                    newCarsCount = 0;
                    rl_new.setVisibility(View.GONE);
                    switch (type) {
                        case GOODS:// 搜索货源信息
                            getGoodsList();
                            break;
                        case CARS:// 搜索车源信息
                            getCarsList();
                            break;
                    }
                    // History is hidden but results are not shown yet; the response handler shows
                    // them.
                    hideHistoryView(false);
                    // History is saved with the same normalised keyword the request used, right
                    // after the request is sent and whatever its outcome.
                    String keyword = title_title.getText().toString();

                    keyword = keyword.replaceAll("\\,", " ").replaceAll("\\+", " ").replaceAll("\\，", " ").replaceAll("\\。", " ");
                    keyword = keyword.replaceAll("\\-", " ").replaceAll("\\——", " ");
                    keyword = keyword.replaceAll("\\s{2,}", " ");

                    SysDBUtils.saveOrUpdateHistorySearch(myDbUtils, searchType, keyword,
                            PreferencesUtils.getString(context, "username", ""));
                    //隐藏软键盘
                    SysUtils.hideInputType(context, view);
                }
            }
        });

        title_back.setOnClickListener(new View.OnClickListener() {// 返回
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

        //缓存货源
        rl_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Merges the cached rows for the current type into the list; the banner is hidden
                // and the list scrolled to the top either way.
                switch (type) {
                    case GOODS:
                        showCacheGood();
                        break;
                    case CARS:
                        showCacheCar();
                        break;
                }
                rl_new.setVisibility(View.GONE);
                list_good.setSelection(0);
            }
        });
    }

    /**
     * Builds a first-page goods search from the box and the filter labels, starting at timestamp
     * "0"; the keyword is normalised and written back before sending.
     */
    private void getGoodsList() {
        String keyword = "";
        // 搜索内容
        if (!TextUtils.isEmpty(title_title.getText().toString())) {
            keyword = title_title.getText().toString();

            keyword = keyword.replaceAll("\\,", " ").replaceAll("\\+", " ").replaceAll("\\，", " ").replaceAll("\\。", " ");
            keyword = keyword.replaceAll("\\-", " ").replaceAll("\\——", " ");
            keyword = keyword.replaceAll("\\s{2,}", " ");

            title_title.setText(keyword);
        }

        // 目的地
        String desc = "";
        if (!TextUtils.isEmpty(txt_finish.getText().toString())) {
            desc = txt_finish.getText().toString();
        }

        // 货类型
        String cargoType = "";
        if (!TextUtils.isEmpty(txt_good_type.getText().toString())) {
            cargoType = txt_good_type.getText().toString();
        }

        // 车类型
        String vehicleType = "";
        if (!TextUtils.isEmpty(txt_car_type.getText().toString())) {
            vehicleType = txt_car_type.getText().toString();
        }

        // 车长
        String vehicleLength = "";
        if (!TextUtils.isEmpty(txt_car_length.getText().toString())) {
            vehicleLength = txt_car_length.getText().toString();
        }

        getGoodsList("0", keyword, desc, cargoType, vehicleType, vehicleLength);

    }

    /**
     * Sends a goods search; on status 1 the callback replaces the shown rows through
     * showGoodsInfo(1, …) and starts polling, even for an empty result. Unlike getCarsList it does
     * not open the progress dialog itself.
     */
    private void getGoodsList(final String timestamped, final String keyword, final String desc, String cargoType, String vehicleType, String vehicleLength) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
        params.put("startProv", PreferencesUtils.getString(context, "star_sheng"));
        params.put("startCity", PreferencesUtils.getString(context, "star_shi", ""));
        params.put("content", keyword);
        params.put("timestamped", timestamped);// 上次列表末尾时间戳
        params.put("endCity", desc);
        params.put("cargoType", cargoType);
        params.put("vehicleType", vehicleType);
        params.put("vehicleLength", vehicleLength);

        HttpUtilsAction.sear_good_list(params, new RequestCallBack<String>() {// 请求搜索货源信息

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
                String data = arg0.result;
                SysCommon.print("搜索货源返回" + data);
                if (JSONUtils.getInt(data, "status", 0) == 1) {

                    List<GoodListBean> goodListBeans = com.cn.wt.wtutils.json.JSONUtils.fromJson(
                            JSONUtils.getString(data, "data", "[]"),
                            new TypeToken<List<GoodListBean>>() {
                            });
                    // Both branches call showGoodsInfo(1, …), so an empty result also clears the
                    // previous rows.
                    if (goodListBeans != null && goodListBeans.size() > 0) {
                        showGoodsInfo(1, goodListBeans);
                        list_good.setVisibility(View.VISIBLE);
                    } else {
                        showGoodsInfo(1, goodListBeans);
                        list_good.setVisibility(View.GONE);
                        ToastUtils.show(context, "未查询到数据，请输入查询条件重新搜索");
                    }

                    //隐藏历史搜索记录显示获取到的数据
                    hideHistoryView(true);

                    // 启动搜索轮询
                    startAuto();

                } else {
                    ToastUtils.show(context, JSONUtils.getString(data, "info", "网络状况不佳，请重试"));
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds and sends a first-page car search: timestamp "0", the current pageNum, size 20, and
     * only the filters whose labels are non-empty.
     */
    private void getCarsList() {
        String keyword = "";
        // 搜索内容
        if (!TextUtils.isEmpty(title_title.getText().toString())) {
            keyword = title_title.getText().toString();

            keyword = keyword.replaceAll("\\,", " ").replaceAll("\\+", " ").replaceAll("\\，", " ").replaceAll("\\。", " ");
            keyword = keyword.replaceAll("\\-", " ").replaceAll("\\——", " ");
            keyword = keyword.replaceAll("\\s{2,}", " ");


            title_title.setText(keyword);
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
        params.put("startProv", PreferencesUtils.getString(context, "car_start_prov"));
        params.put("startCity", PreferencesUtils.getString(context, "car_start_city", ""));
        params.put("content", keyword);
        params.put("timestamped", "0");// 上次列表末尾时间戳，首次为0
        params.put("page", "" + pageNum);
        params.put("size", "20");
        if (!txt_finish.getText().toString().equalsIgnoreCase("")) {
            params.put("endCity", txt_finish.getText().toString());
        }
        if (!txt_good_type.getText().toString().equalsIgnoreCase("")) {
            params.put("cargoType", txt_good_type.getText().toString().trim());// 货类型
        }
        if (!txt_car_type.getText().toString().equalsIgnoreCase("")) {
            params.put("vehicleType", txt_car_type.getText().toString().trim());// 车类型
        }
        if (!txt_car_length.getText().toString().equalsIgnoreCase("")) {
            params.put("vehicleLength", txt_car_length.getText().toString().trim());// 车长
        }
        if (!myProgressDialog.isShowing()) {
            myProgressDialog.show();
        }
        HttpUtilsAction.sear_car_list(params, new RequestCallBack<String>() {// 请求搜索车源信息
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
                String data = arg0.result;
                SysCommon.print("搜索冷链返回：" + data);
                if (JSONUtils.getInt(data, "status", 0) == 1) {
                    // Replaces the field's list object itself, which is why showCarInfo(1, …)
                    // builds a new adapter.
                    carBeans = com.cn.wt.wtutils.json.JSONUtils
                            .fromJson(JSONUtils.getString(data, "data", "[]"), new TypeToken<List<CarBean>>() {
                            });
                    if (carBeans != null && carBeans.size() > 0) {
                        // As with goods, polling starts after any successful response, empty or
                        // not.
                        showCarInfo(1, carBeans);
                        list_good.setVisibility(View.VISIBLE);
                    } else {
                        showCarInfo(1, carBeans);
                        list_good.setVisibility(View.GONE);
                        ToastUtils.show(context, "未查询到数据，请输入查询条件重新搜索");
                    }


                    //隐藏历史搜索记录显示获取到的数据
                    hideHistoryView(true);

                    // 启动车源搜索轮询
                    startAuto();

                } else {
                    ToastUtils.show(context, JSONUtils.getString(data, "info", "网络状况不佳，请重试"));
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
            }
        });
    }

    ////////////////////////////////////后台请求/////////////////////////////////////
    @Override
    public void initHttp(String url, Map<String, String> map, int httptype, int timeType) {
        // Only dismisses the progress dialog, and only when url is non-empty; any exception is
        // logged.
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (myProgressDialog.isShowing()) {
                myProgressDialog.dismiss();
            }

        } catch (Exception e) {
            SysCommon.print("请求网络出错 initpost:" + e.getMessage());
        }
    }

    @Override
    public void initHttp() {

    }

    @Override
    public boolean validate() {
        // Checks, in order, non-blank search text and a saved star_shi start city; the first
        // failure shows its toast and returns false.
        if (title_title.getText().toString().trim().equalsIgnoreCase("")) {
            ToastUtils.show(context, "搜索内容不能为空!");
            return false;
        } else if (PreferencesUtils.getString(context, "star_shi", "").equals("")) {
            ToastUtils.show(context, "请先选择出发地!");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 显示货源信息
     */
    private void showGoodsInfo(int type, List<GoodListBean> goodListBeans_1) {// 1首次搜索，2加载更多，4轮询

        // Filters the batch, then applies it by mode: 1 replaces the rows, 2 appends them, 4
        // handles a poll batch; any other mode only filters.
        List<GoodListBean> temlistbeans = new ArrayList<>();
        if (goodListBeans_1 != null && goodListBeans_1.size() > 0) {
            for (int i = 0; i < goodListBeans_1.size(); i++) {
                // E.g. a batch of three fromSource-0 rows with statuses 1, 2 and 3 keeps two rows;
                // rows from any other source are all kept.
                if (goodListBeans_1.get(i).getFromSource() == 0) { //来源为0时只保留状态为1或3的货源
                    if (1 == goodListBeans_1.get(i).getStatus() || 3 == goodListBeans_1.get(i).getStatus()) {
                        temlistbeans.add(goodListBeans_1.get(i));
                    }
                } else {
                    temlistbeans.add(goodListBeans_1.get(i));
                }
            }
        }

        switch (type) {
            case 1:
                String isvip = PreferencesUtils.getString(context, "isvip", "0");
                int showModel = PreferencesUtils.getInt(context, "gooShowModel", 1);

                // Clears and refills the same list object, so an existing adapter only needs
                // notifying; it also receives the current keyword list.
                if (goodListBeans != null && goodListBeans.size() > 0) {
                    goodListBeans.clear();
                }
                goodListBeans.addAll(temlistbeans);

                if (goodAdapter == null) {
                    goodAdapter = new GoodAdapter(context, goodListBeans, textSize, true, getKeyWord(), isvip);
                    goodAdapter.setShowModel(showModel);
                    list_good.setAdapter(goodAdapter);
                } else {
                    goodAdapter.setShowModel(showModel);
                    goodAdapter.setSearchText(getKeyWord());
                    goodAdapter.notifyDataSetChanged();
                }
                break;
            case 2:
                // An empty or fully filtered page changes nothing.
                if (temlistbeans.size() < 1) {
                    return;
                }

                String isvip1 = PreferencesUtils.getString(context, "isvip", "0");
                int showModel2 = PreferencesUtils.getInt(context, "gooShowModel", 1);

                // Appended after the rows already shown; unlike mode 1, the adapter's search text
                // is not refreshed.
                goodListBeans.addAll(temlistbeans);
                if (goodAdapter == null) {
                    goodAdapter = new GoodAdapter(context, goodListBeans, textSize, true, getKeyWord(), isvip1);
                    goodAdapter.setShowModel(showModel2);
                    list_good.setAdapter(goodAdapter);
                } else {
                    goodAdapter.setShowModel(showModel2);
                    goodAdapter.notifyDataSetChanged();
                }
                break;
            case 4: { //轮询
                // A batch left empty after filtering returns before timestampedRefresh is updated.
                if (temlistbeans.size() < 1) {
                    return;
                }
                try {
                    // The first row of the filtered batch becomes the next poll's lower bound; a
                    // failure resets it to "0".
                    timestampedRefresh = temlistbeans.get(0).getTimestamped();
                } catch (Exception e) {
                    timestampedRefresh = "0";
                }
                String isvips = PreferencesUtils.getString(context, "isvip", "0");
                int showModels = PreferencesUtils.getInt(context, "gooShowModel", 1);

                boolean isRefreshNewData = false;
                // With auto refresh on (isRefresh 1), matches go straight into the shown list and
                // the banner and its count are cleared; otherwise matches are cached.
                if (1 == isRefresh) { //自动刷新
                    int insertAt = 0;
                    for (int i = 0; i < temlistbeans.size(); i++) {
                        // A row matches when its joined fields contain any keyword from
                        // getKeyWord; rows that match nothing are dropped from this poll.
                        if (hasKeyWord(
                                temlistbeans.get(i).getNote() +
                                        temlistbeans.get(i).getShortPhone() +
                                        temlistbeans.get(i).getStartProv() +
                                        temlistbeans.get(i).getStartCity() +
                                        temlistbeans.get(i).getStartCounty() +
                                        temlistbeans.get(i).getEndProv() +
                                        temlistbeans.get(i).getEndCity() +
                                        temlistbeans.get(i).getEndCounty() +
                                        temlistbeans.get(i).getcType() +
                                        temlistbeans.get(i).getcWeight() +
                                        temlistbeans.get(i).getPrice() +
                                        temlistbeans.get(i).getShortPhone() +
                                        temlistbeans.get(i).gettLength() +
                                        temlistbeans.get(i).gettNum() +
                                        temlistbeans.get(i).gettType()
                        )) {
                            // Matches are inserted above the older rows in batch order, so a batch
                            // [A, B] ends up as A above B.
                            goodListBeans.add(insertAt++, temlistbeans.get(i));
                            isRefreshNewData = true;
                        }
                    }
                    rl_new.setVisibility(View.GONE);
                    newGoodsCount = 0;
                } else {//缓存刷新
                    // Each batch's matches go into the cache at indexes 0, 1, …, so a batch keeps
                    // its order above earlier cached batches. E.g. cache [C] plus matches [A, B]
                    // gives [A, B, C].
                    int count = 0;
                    for (int i = 0; i < temlistbeans.size(); i++) {
                        if (hasKeyWord(
                                temlistbeans.get(i).getNote() +
                                        temlistbeans.get(i).getShortPhone() +
                                        temlistbeans.get(i).getStartProv() +
                                        temlistbeans.get(i).getStartCity() +
                                        temlistbeans.get(i).getStartCounty() +
                                        temlistbeans.get(i).getEndProv() +
                                        temlistbeans.get(i).getEndCity() +
                                        temlistbeans.get(i).getEndCounty() +
                                        temlistbeans.get(i).getcType() +
                                        temlistbeans.get(i).getcWeight() +
                                        temlistbeans.get(i).getPrice() +
                                        temlistbeans.get(i).getShortPhone() +
                                        temlistbeans.get(i).gettLength() +
                                        temlistbeans.get(i).gettNum() +
                                        temlistbeans.get(i).gettType()
                        )) {
                            cacheGoodListBeans.add(count, temlistbeans.get(i));
                            count++;
                            isRefreshNewData = true;
                        }

                    }
                    // E.g. a count of 2 from earlier polls plus 3 matches now shows "5 条新货源".
                    newGoodsCount = newGoodsCount + count;

                    if (newGoodsCount > 0) {
                        rl_new.setVisibility(View.VISIBLE);
                        txt_new_title.setText(newGoodsCount + " 条新货源");
                    } else {
                        rl_new.setVisibility(View.GONE);
                    }
                }

                // The sound and the adapter notify happen in both modes whenever anything matched,
                // even when the matches only went into the cache.
                if (isRefreshNewData) {
                    playSound();// 有新数据播放提示音
                    if (goodAdapter == null) {
                        goodAdapter = new GoodAdapter(context, goodListBeans, textSize, true, getKeyWord(), isvips);
                        goodAdapter.setShowModel(showModels);
                        list_good.setAdapter(goodAdapter);
                    } else {
                        goodAdapter.setShowModel(showModels);
                        goodAdapter.notifyDataSetChanged();
                    }
                }

            }
        }
    }

    /**
     * 获取关键字
     *
     * @return
     */
    private String getKeyWord() {
        // Joins the search words, with spaces turned into commas, and the four filter labels into
        // one comma list with a trailing comma. E.g. box "上海 冷藏", destination "北京" and the other
        // labels empty give "上海,冷藏,北京,,,,".
        String keyword = title_title.getText().toString().replace(" ", ",");
        StringBuilder temp = new StringBuilder();
        temp.append(keyword).append(",");
        temp.append(txt_finish.getText().toString()).append(",");
        temp.append(txt_good_type.getText().toString()).append(",");
        temp.append(txt_car_type.getText().toString()).append(",");
        temp.append(txt_car_length.getText().toString()).append(",");
        return temp.toString();
    }

    /**
     * 是否包含关键字
     *
     * @param text
     * @return
     */
    private boolean hasKeyWord(String text) {
        // split drops trailing empty strings and the isEmpty check skips inner ones, so blank
        // labels and double spaces add no keyword; with no keywords at all this returns false.
        String[] temp = getKeyWord().split(",");
        for (int i = 0; i < temp.length; i++) {
            if (!TextUtils.isEmpty(temp[i])) {
                // Both the row text and the tokens are lowercased. One matching token is enough.
                if (text.toLowerCase().contains(temp[i].toLowerCase())) {// 内容转小写后匹配
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 显示车源信息
     */
    private void showCarInfo(int type, List<CarBean> carBeans_1) {
        // Same modes as showGoodsInfo without the status filter. Mode 1 binds a new adapter to the
        // carBeans field, which getCarsList has just set, rather than to the argument; 2 appends;
        // 4 handles a poll batch.
        switch (type) {
            case 1: {// 点击搜索
                String isvip1 = PreferencesUtils.getString(context, "isvip", "0");
                // Cars read carrShowModel and goods gooShowModel, so each type keeps its own
                // display setting.
                int showModel1 = PreferencesUtils.getInt(context, "carrShowModel", 1);
                this.carAdapter = new CarAdapter(context, myHandler, carBeans, textSize, isvip1, getKeyWord());
                carAdapter.setShowModel(showModel1);

                list_good.setAdapter(carAdapter);
            }
            break;
            case 2: { // 加载更多
                // Adds to the field list in place; an adapter created here gets no setShowModel
                // call.
                for (CarBean carBean : carBeans_1) {
                    carBeans.add(carBean);
                }
                if (carAdapter == null) {
                    String isvip2 = PreferencesUtils.getString(context, "isvip", "0");
                    this.carAdapter = new CarAdapter(context, myHandler, carBeans, textSize, isvip2, getKeyWord());
                    list_good.setAdapter(carAdapter);
                } else {
                    carAdapter.notifyDataSetChanged();
                }
            }
            break;
            case 4: { //轮询

                // Only null is rejected here; callers pass non-empty batches.
                if (carBeans_1 == null) {
                    return;
                }

                try {
                    // Unlike goods, a failed read leaves timestampedRefresh unchanged instead of
                    // resetting it to "0".
                    timestampedRefresh = carBeans_1.get(0).getTimestamped();
                } catch (Exception e) {

                }

                String isvips = PreferencesUtils.getString(context, "isvip", "0");
                boolean isRefreshNewData = false;
                // Auto mode: matches go on top in batch order and the banner and count are
                // cleared, as for goods.
                if (1 == isRefresh) { //自动刷新
                    int insertAt = 0;
                    for (int i = 0; i < carBeans_1.size(); i++) {
                        if (hasKeyWord(
                                carBeans_1.get(i).getNote() +
                                        carBeans_1.get(i).getShortPhone() +
                                        carBeans_1.get(i).getStartProv() +
                                        carBeans_1.get(i).getStartCity() +
                                        carBeans_1.get(i).getStartCounty() +
                                        carBeans_1.get(i).getEndProv() +
                                        carBeans_1.get(i).getEndCity() +
                                        carBeans_1.get(i).getEndCounty() +
                                        carBeans_1.get(i).getcType() +
                                        carBeans_1.get(i).getcWeight() +
                                        carBeans_1.get(i).getPrice() +
                                        carBeans_1.get(i).getShortPhone() +
                                        carBeans_1.get(i).gettLength() +
                                        carBeans_1.get(i).gettNum() +
                                        carBeans_1.get(i).gettType()
                        )) {
                            carBeans.add(insertAt++, carBeans_1.get(i));
                            isRefreshNewData = true;
                        }
                    }

                    //刷新成功后隐藏缓存刷新提示
                    rl_new.setVisibility(View.GONE);
                    newCarsCount = 0;
                } else {//缓存刷新
                    // Cache mode: each batch's matches go to the front of cacheCarBeans, keeping
                    // their order above earlier cached batches.
                    int count = 0;
                    for (int i = 0; i < carBeans_1.size(); i++) {
                        if (hasKeyWord(
                                carBeans_1.get(i).getNote() +
                                        carBeans_1.get(i).getShortPhone() +
                                        carBeans_1.get(i).getStartProv() +
                                        carBeans_1.get(i).getStartCity() +
                                        carBeans_1.get(i).getStartCounty() +
                                        carBeans_1.get(i).getEndProv() +
                                        carBeans_1.get(i).getEndCity() +
                                        carBeans_1.get(i).getEndCounty() +
                                        carBeans_1.get(i).getcType() +
                                        carBeans_1.get(i).getcWeight() +
                                        carBeans_1.get(i).getPrice() +
                                        carBeans_1.get(i).getShortPhone() +
                                        carBeans_1.get(i).gettLength() +
                                        carBeans_1.get(i).gettNum() +
                                        carBeans_1.get(i).gettType()
                        )) {
                            cacheCarBeans.add(count, carBeans_1.get(i));
                            count++;
                            isRefreshNewData = true;
                        }

                    }

                    // E.g. 1 cached car plus 4 new matches shows "5 条新冷链".
                    newCarsCount = newCarsCount + count;

                    if (newCarsCount > 0) {
                        rl_new.setVisibility(View.VISIBLE);
                        txt_new_title.setText(newCarsCount + " 条新冷链");
                    } else {
                        rl_new.setVisibility(View.GONE);
                    }
                }

                // Sound and notify follow any match, whichever mode received it.
                if (isRefreshNewData) {
                    playSound();// 有新数据播放提示音
                    if (carAdapter == null) {
                        carAdapter = new CarAdapter(context, myHandler, carBeans, textSize, isvips, getKeyWord());
                        list_good.setAdapter(carAdapter);
                    } else {
                        carAdapter.notifyDataSetChanged();
                    }
                }
            }
            break;
        }
    }

    /**
     * 接收Event事件
     *
     * @param event
     */
    public void onEventMainThread(CityEvent event) {
        // Receives selector results on the main thread. The chosen value is added to the search
        // box after a space, then the box is normalised and searched at once.
        String keyword = title_title.getText().toString();
        if (!TextUtils.isEmpty(keyword)) {
            keyword += " ";
        }

        // The three filter types append the selector's shi value followed by a space.
        switch (event.getType()) {
            case "search_car_length":// 车长
                title_title.setText(keyword + event.getShi() + " ");
                break;
            case "search_good_type":// 货类型
                title_title.setText(keyword + event.getShi() + " ");
                break;
            case "search_car_type":// 车类型
                title_title.setText(keyword + event.getShi() + " ");
                break;
            case "search_endcity":// 发布目的地
            case "search_car_end_city":// 目的地
                String endCity = event.getQu();
                // Destination uses the most specific real choice: district; city when the district
                // is 全部 or empty; province when the city is 全部. E.g. province 广东 with city and
                // district both 全部 gives 广东.
                if ("全部".equalsIgnoreCase(event.getQu()) || "".equalsIgnoreCase(event.getQu())) {
                    endCity = event.getShi();
                }
                if ("全部".equalsIgnoreCase(event.getShi())) {
                    endCity = event.getProvince();
                }
                LogUtils.eTag("目的地搜索", endCity);
                title_title.setText(keyword + endCity + " ");

                // Whichever adapters exist receive the destination through setStartShi.
                if (null != goodAdapter && !TextUtils.isEmpty(endCity)) {
                    goodAdapter.setStartShi(endCity);
                }
                if (carAdapter != null && !TextUtils.isEmpty(endCity)) {
                    carAdapter.setStartShi(endCity);
                }
                break;
        }
        // Every handled type ends here. E.g. box "上海" plus destination "北京" gives "上海 北京 ", which
        // normalising leaves as it is. Unlike the search button, this path skips validate, keeps
        // the cached rows and counters, and does not stop polling first; a successful response
        // restarts it.
        switch (event.getType()) {// 类型
            case "search_endcity":
            case "search_car_length":// 车长
            case "search_good_type":// 货类型
            case "search_car_type":// 车类型
            case "search_car_end_city":// 目的地
                String keywordRealTemp = title_title.getText().toString();

                keywordRealTemp = keywordRealTemp.replaceAll("\\,", " ").replaceAll("\\+", " ").replaceAll("\\，", " ").replaceAll("\\。", " ");
                keywordRealTemp = keywordRealTemp.replaceAll("\\-", " ").replaceAll("\\——", " ");
                keywordRealTemp = keywordRealTemp.replaceAll("\\s{2,}", " ");


                title_title.setText(keywordRealTemp);
                // An empty box after normalising sends nothing and saves no history.
                if (!"".equalsIgnoreCase(keywordRealTemp)) {
                    // 获取列表数据
                    switch (type) {
                        case GOODS:
                            getGoodsList();
                            break;
                        case CARS:
                            getCarsList();
                            break;
                    }

                    SysDBUtils.saveOrUpdateHistorySearch(myDbUtils, searchType, keywordRealTemp,
                            PreferencesUtils.getString(context, "username", ""));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops polling and removes the EventBus registration made in initData, so neither the
        // poll handler nor EventBus calls back into a destroyed screen.
        super.onDestroy();
        stopAuto();
        EventBus.getDefault().unregister(context);
    }

    @Override
    protected void initHandler() {
        // myHandler is handed to every CarAdapter; the only message handled is 10010, shown as a
        // network failure toast.
        myHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {// what
                    case 10010:
                        ToastUtils.show(context, "网络连接失败，请检查网络连接");
                        break;
                }
            }
        };
    }

    /**
     * 弹出电话
     */
    private void popTel() {
        // Builds a dialog listing goodTelBean's non-empty numbers, in the order phone1 to phone4
        // and then the short number, and sizes the list so every entry shows without scrolling.
        LayoutInflater inflaterDl = LayoutInflater.from(context);
        builder = new AlertDialog.Builder(context);
        View inflate = inflaterDl.inflate(R.layout.alertdialog, null);
        ((TextView) ViewHolder.get(inflate, R.id.title)).setText("拨打电话");
        List<ServiceBean> listService = new ArrayList<ServiceBean>();
        ServiceBean serviceBean = new ServiceBean();
        if (!StringUtils.isEmpty(goodTelBean.getPhone1())) {
            serviceBean.setContact(goodTelBean.getPhone1());
            listService.add(serviceBean);
        }
        if (!StringUtils.isEmpty(goodTelBean.getPhone2())) {
            serviceBean.setContact(goodTelBean.getPhone2());
            listService.add(serviceBean);
        }
        if (!StringUtils.isEmpty(goodTelBean.getPhone3())) {
            serviceBean.setContact(goodTelBean.getPhone3());
            listService.add(serviceBean);
        }
        if (!StringUtils.isEmpty(goodTelBean.getPhone4())) {
            serviceBean.setContact(goodTelBean.getPhone4());
            listService.add(serviceBean);
        }
        if (!StringUtils.isEmpty(goodTelBean.getShortPhone())) {
            serviceBean.setContact(goodTelBean.getShortPhone());
            listService.add(serviceBean);
        }
        // With no numbers the list keeps its layout height and the dialog still opens.
        if (listService.size() > 0) {
            ServiceAdapter serviceAdapter = new ServiceAdapter(context, listService);
            ListView list = ((ListView) ViewHolder.get(inflate, R.id.list));
            list.setAdapter(serviceAdapter);
            // Full height is the sum of measured item heights plus one divider between each pair.
            // E.g. three 48 px items with 2 px dividers give 144 + 2 × 2 = 148 px.
            int totalHeight = 0;
            for (int i = 0, len = serviceAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
                View listItem = serviceAdapter.getView(i, null, list);
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }
            ViewGroup.LayoutParams params = list.getLayoutParams();
            params.height = totalHeight + (list.getDividerHeight() * (serviceAdapter.getCount() - 1));
            // listView.getDividerHeight()获取子项间分隔符占用的高度
            // params.height最后得到整个ListView完整显示需要的高度
            ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
            list.setLayoutParams(params);
        }
        // The custom view is set after show(), replacing the dialog window's content.
        dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(inflate);
    }

    /**
     * 显示电话
     */
    private void showTel() {
        // Each non-empty number turns on its prepared TextView; a tap opens the dialer with that
        // number filled in rather than placing the call directly.
        View inflate = LayoutInflater.from(SearchGoodActivity.this).inflate(R.layout.item_car_tel,
                null);
        builder.setTitle("拨打电话");
        builder.setView(inflate);
        if (!goodTelBean.getPhone1().equals("")) {
            // 是否显示电话1
            ViewHolder.get(inflate, R.id.txt_tel1).setVisibility(View.VISIBLE);
            ((TextView) ViewHolder.get(inflate, R.id.txt_tel1)).setText(goodTelBean.getPhone1());
            // 下划线
            ((TextView) ViewHolder.get(inflate, R.id.txt_tel1)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            ((TextView) ViewHolder.get(inflate, R.id.txt_tel1)).getPaint().setAntiAlias(true);// 抗锯齿(可省略)
            // The click handler reads the number back from this tag rather than from goodTelBean.
            ViewHolder.get(inflate, R.id.txt_tel1).setTag(R.id.tel_phome1, goodTelBean.getPhone1());
            ViewHolder.get(inflate, R.id.txt_tel1).setOnClickListener(new View.OnClickListener() {// 打电话1

                @Override
                public void onClick(View view) {
                    String separate = "";
                    // String.valueOf turns a missing tag into the text "null", so only an empty
                    // tag reaches the toast.
                    if (String.valueOf(view.getTag(R.id.tel_phome1))
                            .equalsIgnoreCase(separate)) {
                        ToastUtils.show(context,
                                "当前车主未提供电话信息");
                    } else {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:"
                                + view.getTag(R.id.tel_phome1));
                        intent.setData(data);
                        context.startActivity(intent);
                    }
                }
            });
        }
        // Same as phone 1, without the underline.
        if (!goodTelBean.getPhone2().equals("")) {
            // 是否显示电话2
            ViewHolder.get(inflate, R.id.txt_tel2).setVisibility(View.VISIBLE);
            ((TextView) ViewHolder.get(inflate, R.id.txt_tel2)).setText(goodTelBean.getPhone2());
            ViewHolder.get(inflate, R.id.txt_tel2).setTag(R.id.tel_phome2, goodTelBean.getPhone2());
            ViewHolder.get(inflate, R.id.txt_tel2).setOnClickListener(new View.OnClickListener() {// 打电话2

                @Override
                public void onClick(View view) {
                    String separate = "";
                    if (String.valueOf(view.getTag(R.id.tel_phome2))
                            .equalsIgnoreCase(separate)) {
                        ToastUtils.show(context,
                                "当前车主未提供电话信息");
                    } else {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:"
                                + view.getTag(R.id.tel_phome2));
                        intent.setData(data);
                        context.startActivity(intent);
                    }
                }
            });
        }
        // Same as phone 2.
        if (!goodTelBean.getPhone3().equals("")) {
            // 是否显示电话3
            ViewHolder.get(inflate, R.id.txt_tel3).setVisibility(View.VISIBLE);
            ((TextView) ViewHolder.get(inflate, R.id.txt_tel3)).setText(goodTelBean.getPhone3());
            ViewHolder.get(inflate, R.id.txt_tel3).setTag(R.id.tel_phome3, goodTelBean.getPhone3());
            ViewHolder.get(inflate, R.id.txt_tel3).setOnClickListener(new View.OnClickListener() {// 打电话3

                @Override
                public void onClick(View view) {
                    String separate = "";
                    if (String.valueOf(view.getTag(R.id.tel_phome3))
                            .equalsIgnoreCase(separate)) {
                        ToastUtils.show(context,
                                "当前车主未提供电话信息");
                    } else {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:"
                                + view.getTag(R.id.tel_phome3));
                        intent.setData(data);
                        context.startActivity(intent);
                    }
                }
            });
        }
        // Same as phone 2.
        if (!goodTelBean.getPhone4().equals("")) {
            // 是否显示电话4
            ViewHolder.get(inflate, R.id.txt_tel4).setVisibility(View.VISIBLE);
            ((TextView) ViewHolder.get(inflate, R.id.txt_tel4)).setText(goodTelBean.getPhone4());
            ViewHolder.get(inflate, R.id.txt_tel4).setTag(R.id.tel_phome4, goodTelBean.getPhone4());
            ViewHolder.get(inflate, R.id.txt_tel4).setOnClickListener(new View.OnClickListener() {// 打电话4

                @Override
                public void onClick(View view) {
                    String separate = "";
                    if (String.valueOf(view.getTag(R.id.tel_phome4))
                            .equalsIgnoreCase(separate)) {
                        ToastUtils.show(context,
                                "当前车主未提供电话信息");
                    } else {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:"
                                + view.getTag(R.id.tel_phome4));
                        intent.setData(data);
                        context.startActivity(intent);
                    }
                }
            });
        }
        // The short number uses the txt_tel0 view and its own tag key.
        if (!goodTelBean.getShortPhone().equals("")) {
            // 是否显示电话短号
            ViewHolder.get(inflate, R.id.txt_tel0).setVisibility(View.VISIBLE);
            ((TextView) ViewHolder.get(inflate, R.id.txt_tel0)).setText(goodTelBean.getShortPhone());
            ViewHolder.get(inflate, R.id.txt_tel0).setTag(R.id.tel_phome0, goodTelBean.getShortPhone());
            ViewHolder.get(inflate, R.id.txt_tel0).setOnClickListener(new View.OnClickListener() {// 打电话短号

                @Override
                public void onClick(View view) {
                    String separate = "";
                    if (String.valueOf(view.getTag(R.id.tel_phome0))
                            .equalsIgnoreCase(separate)) {
                        ToastUtils.show(context,
                                "当前车主未提供电话信息");
                    } else {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:"
                                + view.getTag(R.id.tel_phome0));
                        intent.setData(data);
                        context.startActivity(intent);
                    }
                }
            });
        }
        // Builds and shows a new dialog from the current builder on each call.
        builder.create().show();
    }


    /**
     * 显示缓存货源
     */
    private void showCacheGood() {
        // Merges only when the adapter exists; otherwise the cached rows and the count stay for a
        // later tap.
        if (goodListBeans != null && goodAdapter != null && cacheGoodListBeans != null) {
            // Cached rows go on top as they are cached: each poll's batch, in its order, above the
            // batches before it, so the newest match is first.
            goodListBeans.addAll(0, cacheGoodListBeans);
            goodAdapter.notifyDataSetChanged();
            newGoodsCount = 0;
            cacheGoodListBeans.clear();
        }

    }

    /**
     * 显示缓存车源
     */
    private void showCacheCar() {
        // Car counterpart of showCacheGood with the same guard, merge order and reset.
        if (carBeans != null && carAdapter != null && cacheCarBeans != null) {
            carBeans.addAll(0, cacheCarBeans);
            carAdapter.notifyDataSetChanged();
            newCarsCount = 0;
            cacheCarBeans.clear();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 轮询
    ///////////////////////////////////////////////////////////////////////////

    private Handler handler = new Handler();
    /**
     * 轮询
     */
    private Runnable runnable = new Runnable() {
        // Each tick reschedules itself 1200 ms later whether or not it sent a request, so polling
        // goes on until stopAuto removes it.
        @Override
        public void run() {

            // Cleared before dispatch; autoRefresh or autoRefreshCars sets it again when the
            // request ends or is skipped.
            if (isLoopSuccess) {
                // 当第一次轮询接口加载完成开始执行下次轮询，防止网络异常时堆积轮询
                isLoopSuccess = false;
                switch (type) {
                    case GOODS:
                        autoRefresh();
                        break;
                    case CARS:
                        autoRefreshCars();
                        break;
                }
            }
            handler.postDelayed(this, 1200);
        }
    };

    /**
     * 轮询货源
     */
    private void autoRefresh() {
        // Polls goods newer than the top row. The two guards repeat validate's checks without
        // toasts and reopen the gate, since no request will.
        if (title_title.getText().toString().trim().equalsIgnoreCase("")) {
            isLoopSuccess = true;
            return;
        }
        if (PreferencesUtils.getString(context, "star_shi", "").equals("")) {
            isLoopSuccess = true;
            return;
        }

        String timestamped = "0";
        if (goodListBeans != null && goodListBeans.size() > 0) {
            // Index 0 is the newest row; index 1 is tried when the top row has no timestamp.
            timestamped = goodListBeans.get(0).getTimestamped();
            if ((timestamped == null || timestamped.equals("")) && goodListBeans.size() > 1) {
                timestamped = goodListBeans.get(1).getTimestamped();
            }
        }

        try {
            // The later of the top row and the last poll batch wins. E.g. top row 1000 and
            // timestampedRefresh 1200 send 1200; a value that fails to parse leaves timestamped as
            // it was read.
            if (Long.parseLong(timestamped) - Long.parseLong(timestampedRefresh) < 0) {
                timestamped = timestampedRefresh;
            }
        } catch (Exception e) {
        }

        String access_token = PreferencesUtils.getString(context, "access_token", "");
        // Null or blank falls back to "0".
        timestamped = (timestamped != null && !timestamped.equals("") ? timestamped : "0");
        // Goods poll location comes from the star_* and end_* preferences, not from the
        // destination label; no search text is sent, so matching happens locally in showGoodsInfo.
        String provinc = PreferencesUtils.getString(context, "star_sheng", "");
        String city = PreferencesUtils.getString(context, "star_shi", "");
        String qu = PreferencesUtils.getString(context, "star_qu", "");

        String provinc_end = PreferencesUtils.getString(context, "end_sheng", "");
        String city_end = PreferencesUtils.getString(context, "end_shi", "");
        String qu_end = PreferencesUtils.getString(context, "end_qu", "");

        String vehicleType = txt_car_type.getText().toString();
        String cargoType = txt_good_type.getText().toString();

        String limit = "20";
        String vehicleLength = txt_car_length.getText().toString();

        HttpUtilsAction.loopGoodList01(access_token, timestamped, provinc, city, qu,
                provinc_end, city_end, qu_end, vehicleType, cargoType, vehicleLength, limit, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String data = responseInfo.result;
                        // The gate reopens before the body is parsed, so a parse error cannot halt
                        // polling.
                        isLoopSuccess = true;
                        if (!StringUtils.isEmpty(data)) {
                            SysCommon.print("devtag:获取SearchGood请求：" + data);
                            try {
                                int status = com.cn.wt.wtutils.utils.JSONUtils.getInt(data, "status", 0);
                                if (status == 1) {// 请求成功
                                    List<GoodListBean> goodListBeans = com.cn.wt.wtutils.json.JSONUtils.fromJson(
                                            JSONUtils.getString(data, "data", "[]"),
                                            new TypeToken<List<GoodListBean>>() {
                                            });
                                    // Only a non-empty batch reaches showGoodsInfo; onLoad also
                                    // resets the list footer.
                                    if (goodListBeans.size() > 0) {
                                        showGoodsInfo(4, goodListBeans);
                                        list_good.onLoad();
                                    }
                                } else {
                                    ToastUtils.show(context, JSONUtils.getString(data, "info", "轮询货源列表失败"));
                                    //未登陆停止轮询
                                    String failType = JSONUtils.getString(data, "type", "");
                                    // A notLogin failure stops polling; other failures show a
                                    // toast and polling continues.
                                    if (failType.equals("notLogin")) {
                                        stopAuto();
                                    }
                                }
                            } catch (Exception e) {
                                SysCommon.print("加载轮询货源列表出错：" + e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Timeouts and network errors only reopen the gate; the next tick retries.
                        isLoopSuccess = true;
                        SysCommon.print("devtag:已超时，" + s.toString() + ";" + e.getExceptionCode());
                    }
                });
    }

    /**
     * 轮询车源
     */
    private void autoRefreshCars() {

        // Car counterpart of autoRefresh with the same guards and timestamp choice, but it reads
        // the car_start_* location keys and sends a parameter map.
        if (title_title.getText().toString().trim().equalsIgnoreCase("")) {
            isLoopSuccess = true;
            return;
        }
        if (PreferencesUtils.getString(context, "star_shi", "").equals("")) {
            isLoopSuccess = true;
            return;
        }

        String timestamped3 = "0";
        if (carBeans != null && carBeans.size() > 0) {
            timestamped3 = carBeans.get(0).getTimestamped();
            if ((timestamped3 == null || timestamped3.equals("")) && carBeans.size() > 1) {
                timestamped3 = carBeans.get(1).getTimestamped();
            }
        }

        try {
            // A blank timestamp skips the comparison and becomes "0" when the map is built.
            if (!TextUtils.isEmpty(timestamped3)) {
                long carBeanstime = Long.parseLong(timestamped3);
                long refreshtime = Long.parseLong(timestampedRefresh);
                if (carBeanstime - refreshtime < 0) {
                    timestamped3 = timestampedRefresh;
                }
            }
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        params.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
        // Null or blank falls back to "0".
        params.put("timestamped", (timestamped3 != null && !timestamped3.equals("") ? timestamped3 : "0"));
        // The car poll reads its start location from preferences and its filters from the
        // on-screen labels, as the car search does.
        params.put("startProv", PreferencesUtils.getString(context, "car_start_prov", ""));
        params.put("startCity", PreferencesUtils.getString(context, "car_start_city", ""));
        params.put("startCounty", PreferencesUtils.getString(context, "car_start_country", ""));
        params.put("vehicleType", txt_car_type.getText().toString().trim());// 车类型
        params.put("cargoType", txt_good_type.getText().toString().trim());// 货类型
        params.put("vehicleLength", txt_car_length.getText().toString().trim());// 车长
        params.put("size", "20");

        HttpUtilsAction.loopCarList(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                // Gate reopens first, as in the goods poll.
                isLoopSuccess = true;
                String data = arg0.result;
                SysCommon.print("devtag:轮询搜索冷链返回数据:" + data);
                if (JSONUtils.getInt(data, "status", 0) == 1) {
                    List<CarBean> temlist = com.cn.wt.wtutils.json.JSONUtils.fromJson(
                            JSONUtils.getString(data, "data", "[]"),
                            new TypeToken<List<CarBean>>() {
                            });
                    // Only a non-empty batch reaches showCarInfo; unlike goods, the footer is not
                    // reset here.
                    if (temlist != null && temlist.size() > 0) {
                        showCarInfo(4, temlist);
                    }
                } else {
                    ToastUtils.show(context, JSONUtils.getString(data, "info", "网络异常，请重试"));

                    //未登陆停止轮询
                    try {
                        String failType = JSONUtils.getString(data, "type", "");
                        if (failType.equals("notLogin")) {
                            stopAuto();
                        }
                    } catch (Exception e) {
                        // An exception while reading the failure type also stops polling.
                        stopAuto();
                    }
                }
            }

            @Override
            public void onFailure(HttpException arg0, String s) {
                // A failed poll only reopens the gate.
                isLoopSuccess = true;
            }
        });
    }

    /**
     * Reopens the gate and replaces any pending tick, so calling it again only moves the next poll
     * to 1000 ms from now rather than adding a second loop.
     */
    private void startAuto() {
        isLoopSuccess = true;
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);
        SysCommon.print("开启搜索货源轮询");
    }

    /**
     * Removes the pending tick; a request already in flight still completes and may update the
     * list.
     */
    private void stopAuto() {
        isLoopSuccess = false;
        handler.removeCallbacks(runnable);
    }

    private void playSound() {
        // isSoundOn comes from the per-type preference read in initData.
        if (1 == isSoundOn) {
            SysUtils.playSound(context);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * true表示全部是数字
     *
     * @param str
     * @return
     */
    public boolean isNumeric(String str) {
        // matches() requires the whole string to be ASCII digits, and the empty string also
        // passes. E.g. "1234" is true and "12a4" false.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    private void autoRefresh_bak() {
    }
}
