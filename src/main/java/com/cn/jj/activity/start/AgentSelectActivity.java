package com.cn.jj.activity.start;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.jj.BaseActivity;
import com.cn.jj.R;
import com.cn.jj.bean.event.CommonEvent;
import com.cn.jj.bean.start.AgentSelectBean;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.jj.view.MyProgressDialog;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择运营商：点击后发送 CommonEvent("select_agent", agentID, 运营商名称) 并关闭
 */
public class AgentSelectActivity extends BaseActivity {
    private Button title_back;
    private TextView title_title;
    private ListView lv_agent;
    private AgentSelectBean mAgentBean;
    private MyProgressDialog myProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_select);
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
        title_title = (TextView) findViewById(R.id.title_title);
        lv_agent = (ListView) findViewById(R.id.lv_agent);
    }

    @Override
    public void initData() {
        title_title.setText("选择运营商");
        myProgressDialog = new MyProgressDialog(context);
    }

    @Override
    public void initListener() {
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        lv_agent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventBus.getDefault().post(new CommonEvent("select_agent",
                        mAgentBean.getData().get(position).getAgentID(), mAgentBean.getData().get(position).getCity()));
                finish();
            }
        });
    }

    /**
     * 获取运营商列表
     */
    @Override
    public void initHttp() {
        myProgressDialog.show();
        Map<String, String> params = new HashMap<>();
        HttpUtilsAction.getAgentList(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                myProgressDialog.dismiss();
                String result = responseInfo.result;
                if (!TextUtils.isEmpty(result)) {
                    mAgentBean = new Gson().fromJson(result, AgentSelectBean.class);
                    if (mAgentBean.getStatus() == 1 && mAgentBean.getData() != null) {
                        List<String> names = new ArrayList<>();
                        for (int i = 0; i < mAgentBean.getData().size(); i++) {
                            names.add(mAgentBean.getData().get(i).getCity());
                        }
                        lv_agent.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
                    } else {
                        ToastUtils.show(context, mAgentBean.getError());
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                myProgressDialog.dismiss();
                ToastUtils.show(context, "请求失败，请稍后重试！");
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
