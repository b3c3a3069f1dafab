package com.cn.jj.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.cn.jj.AppContext;
import com.cn.jj.BaseActivity;
import com.cn.jj.CallBackInterface;
import com.cn.jj.R;
import com.cn.jj.adapter.CityShiAdapter;
import com.cn.jj.bean.event.CityEvent;
import com.cn.jj.utils.CityUtils;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

/**
 * 按省选择：发送 CityEvent(type, 省, 省, "全部")，城市位置也填省名（与冷链切换城市一致），然后关闭。
 */
public class CityActivity1 extends BaseActivity {
    private Button title_back, title_setting;
    private TextView title_title;
    private GridView gv_city;
    private String type;
    private List<String> provinceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city1);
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
        gv_city.setSelector(new ColorDrawable(0));
    }

    @Override
    public void initData() {
        type = getIntent().getStringExtra("type");
        title_title.setText("选择省份");
        showProvince();
    }

    private void showProvince() {
        provinceList = CityUtils.listProvince();
        CityShiAdapter adapter = new CityShiAdapter(context, provinceList);
        adapter.setSelectPosition(-1);
        gv_city.setAdapter(adapter);
    }

    @Override
    public void initHttp() {
        // 省市数据未加载时重新获取
        if (provinceList.size() == 0) {
            CityUtils.initRegion((AppContext) getApplication(), new CallBackInterface() {
                @Override
                public void doSome() {
                }

                @Override
                public void onSuccess() {
                    showProvince();
                }

                @Override
                public void onFail() {
                }
            });
        }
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
                EventBus.getDefault().post(new CityEvent(type, "", "", ""));
                finish();
            }
        });
        gv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String province = provinceList.get(position);
                EventBus.getDefault().post(new CityEvent(type, province, province, "全部"));
                finish();
            }
        });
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
