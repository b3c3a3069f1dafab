package com.cn.jj.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.jj.AppContext;
import com.cn.jj.BaseActivity;
import com.cn.jj.CallBackInterface;
import com.cn.jj.R;
import com.cn.jj.adapter.CityQuAdapter;
import com.cn.jj.adapter.CityShiAdapter;
import com.cn.jj.adapter.CommonCityAdapter;
import com.cn.jj.bean.CommonCityBean;
import com.cn.jj.bean.event.CityEvent;
import com.cn.jj.utils.CityUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择省市区：省 -> 市 -> 区县，选中后发送 CityEvent(type, 省, 市, 区县) 并关闭。区县 "全部" 表示整个城市。
 * search_ 开头的类型可选城市 "全部"（整个省），区县可多选。
 */
public class CityActivity extends BaseActivity {
    private Button title_back, title_setting;
    private TextView title_title, tv_selAll, tv_done;
    private GridView gv_city, gv_common;
    private LinearLayout ll_common, rl_sel;
    private CheckBox cb_mulSel;
    private String type, province, city;
    private int level = 0; // 0 省, 1 市, 2 区县
    private boolean isSearch = false;
    private List<String> cityList;
    private CityQuAdapter quAdapter;
    private List<CommonCityBean> commonCityBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        initActivity(true);
        initHandler();
        initView();
        initData();
        initListener();
        initHttp();
    }

    @Override
    public void initView() {
        title_back = (Button) findViewById(R.id.title_back);
        title_setting = (Button) findViewById(R.id.title_setting);
        title_title = (TextView) findViewById(R.id.title_title);
        gv_city = (GridView) findViewById(R.id.gv_city);
        gv_common = (GridView) findViewById(R.id.gv_common);
        ll_common = (LinearLayout) findViewById(R.id.ll_common);
        rl_sel = (LinearLayout) findViewById(R.id.rl_sel);
        cb_mulSel = (CheckBox) findViewById(R.id.cb_mulSel);
        tv_selAll = (TextView) findViewById(R.id.tv_selAll);
        tv_done = (TextView) findViewById(R.id.tv_done);
        gv_city.setSelector(new ColorDrawable(0));
        gv_common.setSelector(new ColorDrawable(0));
    }

    @Override
    public void initData() {
        type = getIntent().getStringExtra("type");
        isSearch = type != null && type.startsWith("search_");
        // 最近选择的城市，"省,市,区县"
        for (String str : ((AppContext) getApplication()).getCommonCity()) {
            CommonCityBean bean = new CommonCityBean();
            bean.setCity(str);
            commonCityBeans.add(bean);
        }
        CommonCityAdapter commonCityAdapter = new CommonCityAdapter(context, commonCityBeans);
        commonCityAdapter.setSelectPosition(-1);
        gv_common.setAdapter(commonCityAdapter);
        showLevel(0);
    }

    @Override
    public void initHttp() {
        // 省市数据未加载时重新获取
        if (CityUtils.listProvince().size() == 0) {
            CityUtils.initRegion((AppContext) getApplication(), new CallBackInterface() {
                @Override
                public void doSome() {
                }

                @Override
                public void onSuccess() {
                    if (level == 0) showLevel(0);
                }

                @Override
                public void onFail() {
                }
            });
        }
    }

    /**
     * 显示某一级的列表
     */
    private void showLevel(int newLevel) {
        level = newLevel;
        rl_sel.setVisibility(View.GONE);
        ll_common.setVisibility(level == 0 && commonCityBeans.size() > 0 ? View.VISIBLE : View.GONE);
        switch (level) {
            case 0:
                title_title.setText("选择省份");
                cityList = CityUtils.listProvince();
                break;
            case 1:
                title_title.setText(province);
                cityList = CityUtils.listCity(province, isSearch);
                break;
            case 2:
                title_title.setText(province + city);
                cityList = CityUtils.listCounty(province, city);
                cb_mulSel.setChecked(false);
                tv_selAll.setText("全选");
                if (isSearch) rl_sel.setVisibility(View.VISIBLE);
                quAdapter = new CityQuAdapter(context, cityList, false);
                quAdapter.setSelectPosition(-1);
                gv_city.setAdapter(quAdapter);
                return;
        }
        CityShiAdapter shiAdapter = new CityShiAdapter(context, cityList);
        shiAdapter.setSelectPosition(-1);
        gv_city.setAdapter(shiAdapter);
    }

    /**
     * 发送选择结果并关闭；单选的区县记入最近选择
     */
    private void selectCity(String p, String c, String q, boolean remember) {
        if (remember) {
            ArrayList<String> commonCity = ((AppContext) getApplication()).getCommonCity();
            String str = p + "," + c + "," + q;
            commonCity.remove(str);
            commonCity.add(0, str);
            if (commonCity.size() > 8) commonCity.remove(8);
        }
        EventBus.getDefault().post(new CityEvent(type, p, c, q));
        finish();
    }

    @Override
    public void initListener() {
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // 清空：城市为空，调用方清除该项
        title_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCity("", "", "", false);
            }
        });
        gv_common.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String[] strs = ((CommonCityBean) parent.getItemAtPosition(position)).getCity().split(",");
                selectCity(strs[0], strs[1], strs[2], true);
            }
        });
        gv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = cityList.get(position);
                switch (level) {
                    case 0:
                        province = name;
                        showLevel(1);
                        break;
                    case 1:
                        if ("全部".equals(name)) {
                            selectCity(province, name, name, false);
                        } else {
                            city = name;
                            showLevel(2);
                        }
                        break;
                    case 2:
                        if (cb_mulSel.isChecked()) {
                            quAdapter.updateSelectPosition(position);
                            quAdapter.notifyDataSetInvalidated();
                        } else {
                            selectCity(province, city, name, true);
                        }
                        break;
                }
            }
        });
        cb_mulSel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) tv_selAll.setText("全选");
                quAdapter.setMultiSel(isChecked);
                quAdapter.notifyDataSetInvalidated();
            }
        });
        tv_selAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean sel = tv_selAll.getText().toString().equals("全选");
                tv_selAll.setText(sel ? "全不选" : "全选");
                if (sel) cb_mulSel.setChecked(true);
                quAdapter.setAllSel(sel);
                quAdapter.notifyDataSetInvalidated();
            }
        });
        // 多选完成：区县以空格分隔，未选时为整个城市
        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sel = cb_mulSel.isChecked() ? quAdapter.getSel().trim() : "";
                selectCity(province, city, "".equals(sel) ? "全部" : sel, false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (level > 0) {
            showLevel(level - 1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void initHandler() {
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public void initHttp(String url, Map<String, String> params, int what, int type) {
    }

    @Override
    public boolean validate() {
        return true;
    }
}
