/*
 * Shows the signed-in user's own job-seeking posts in a pull-to-refresh list, fetched 20 rows per
 * page with the stored access token. Pulling down sets page to 1 and replaces mList, while pulling
 * up increments page and appends, undoing the increment when nothing new arrives. Row callbacks
 * from the adapter resend, delete, or open DriverIntroducedApplyInfoActivity with an operationType
 * extra: 1 from the publish button, 2 from edit and 4 from the detail view. A successful delete or
 * resend, or a "publishWork" CityEvent from EventBus, resets page to 1 and reloads the first page.
 * EventBus registration in onCreate is paired with unregistration in onDestroy.
 */
package com.cn.jj.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cn.jj.BaseActivity;
import com.cn.jj.R;
import com.cn.jj.adapter.mine.MyWorkInfoListAdapter;
import com.cn.jj.bean.event.CityEvent;
import com.cn.jj.bean.mine.DriverBean;
import com.cn.jj.data.MyUrls;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.jj.view.MyWorkMorePopWindow;
import com.cn.jj.view.listview.PullToRefreshListView;
import com.cn.wt.wtutils.http.RequestParams;
import com.cn.wt.wtutils.http.test.MygetWebInfo;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *    Description:我的求职信息列表
 */
public class MyWorkInfoListActivity extends BaseActivity implements MyWorkInfoListAdapter.OnMyWorkClick {

    /**
     * Each request callback calls onLoad() on this list, on success and on failure, so its refresh
     * or load-more indicator is ended either way.
     */
    private PullToRefreshListView mListView; //刷新列表 原始资源列表
    /**
     * This is the same instance handed to the adapter in initView; the callbacks change it in
     * place with clear and addAll and then call notifyDataSetChanged.
     */
    private List<DriverBean> mList; // 从后台得到的原始资源列表
    private TextView txt_title;
    private Button btn_back;
    private Button btn_setting;
    private MyWorkInfoListAdapter mAdapter;
    //当前页
    private int page = 1;
    //每页的记录数
    private int size = Integer.parseInt("20");

    /**
     * One popup is shared by all rows; showMore moves it to the tapped row and replaces its click
     * listener each time, so edit and delete act on the row tapped last.
     */
    private MyWorkMorePopWindow mPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work_info_list);
        // Registration is what lets onEventMainThread receive CityEvent posts; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        // The handler is created before any request is started, so that its failure message 10010
        // has a receiver.
        initHandler();
        // 初始化视图
        initView();
        // 初始化数据
        initData();
        // 加载数据
        initHttp();
        // 初始化相应点击事件
        initListener();
    }

    /**
     * Builds the list, popup and adapter before looking up views, because the adapter needs the
     * popup and this activity as its row-click callback.
     */
    @Override
    public void initView() {
        mList = new ArrayList<>(); // 存储从后台得到的对应的原始资源
        mPopWindow = new MyWorkMorePopWindow(this);
        mAdapter = new MyWorkInfoListAdapter(this,mList,this,mPopWindow);
        txt_title = (TextView) findViewById(R.id.title_title);
        btn_back = (Button) findViewById(R.id.title_back);
        btn_setting = (Button) findViewById(R.id.title_setting);
        // 原始资源列表
        mListView = (PullToRefreshListView) findViewById(R.id.list_work);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        txt_title.setText("我的求职信息");
        // 设置上拉加载更多
        mListView.setPullLoadEnable(true);
        //设置下拉刷新
        mListView.setPullRefreshEnable(true);
        //设置发布信息
        btn_setting.setText("发布信息");
        // The title bar's right button is shown here and labelled as the publish action that
        // initListener wires up.
        btn_setting . setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener() {
        // 返回
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //发布信息
        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // operationType 1 is the value this activity sends when a new post is published
                // from the title bar.
                myIntent = new Intent(MyWorkInfoListActivity.this,
                        DriverIntroducedApplyInfoActivity.class);
                myIntent . putExtra("operationType",1);
                startActivity(myIntent);
            }
        });
        // Pull-down and pull-up both go through page: a refresh sets it to 1 first, while
        // load-more advances it before the request goes out.
        mListView.setXListViewListener(new PullToRefreshListView.IXListViewListener() {
            // 下拉刷新
            @Override
            public void onRefresh() {
                // Resetting page before the call makes loadDataList request the first page, and it
                // replaces the list contents rather than appending.
                page = 1;
                loadDataList();
            }

            @Override
            public void onLoadMore() {
                // The increment happens before the response arrives. loadMoreDataList lowers page
                // again when the result is empty or fails, so the next pull-up retries the same
                // page.
                page++;
                loadMoreDataList();
            }
        });
    }

    /**
     * 加载求职信息列表数据
     */
    private void loadDataList(){
        // The access token comes from preferences, with an empty string when none is saved. page
        // and size are sent as strings.
        Map map = new HashMap<String,String>();
        map.put("access_token", PreferencesUtils.getString(MyWorkInfoListActivity.this,"access_token",""));
        map.put("page",String.valueOf(page));
        map.put("size",String.valueOf(size));
        HttpUtilsAction .get_owner_work_info_list(map,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result =  responseInfo.result;
                if(mList!=null){
                    // The list is emptied as soon as any response arrives, before the status is
                    // read, so a refresh always starts from an empty list.
                    mList.clear();
                }
                mListView.onLoad();
                // Only status 1 is parsed. Any other status shows the server's "info" text, or a
                // default message when that field is absent.
                if(JSONUtils . getInt(result,"status",0) == 1) {
                    // The "data" field is parsed into a list of DriverBean through a TypeToken. A
                    // null or empty result adds nothing, and the adapter still redraws.
                    List<DriverBean> mDriverBeanList = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(result,
                            "data", "{}"), new TypeToken<List<DriverBean>>() {
                    });
                    if (mDriverBeanList != null && mDriverBeanList.size() > 0) { //将获取到的信息添加到原始资源列表中
                        mList.addAll(mDriverBeanList);
                    }
                    mAdapter.notifyDataSetChanged();
                }else{
                    ToastUtils.show(MyWorkInfoListActivity.this , JSONUtils.getString(result,
                            "info" , "获取司机列表失败"));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                mListView.onLoad();
                ToastUtils.show(MyWorkInfoListActivity.this, "网络连接失败，请检查网络连接");
            }
        });
    }
    /**
     * 加载更多求职信息列表数据
     */
    private void loadMoreDataList(){
        Map map = new HashMap<String,String>();
        map.put("access_token", PreferencesUtils.getString(MyWorkInfoListActivity.this,"access_token",""));
        map.put("page",String.valueOf(page));
        map.put("size",String.valueOf(size));
        // The parameters are the same as in loadDataList, but here the list is not cleared and
        // rows are appended. For example, if page 3 comes back with no rows, page returns to 2, so
        // the next pull-up asks for page 3 again.
        HttpUtilsAction .get_owner_work_info_list(map,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result =  responseInfo.result;
                mListView.onLoad();
                if(JSONUtils . getInt(result,"status",0) == 1) {
                    List<DriverBean> mDriverBeanList = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(result,
                            "data", "{}"), new TypeToken<List<DriverBean>>() {
                    });
                    // page is lowered when no rows came back, on an error status and on a
                    // network failure.
                    if (mDriverBeanList != null && mDriverBeanList.size() > 0) { //将获取到的信息添加到原始资源列表中
                        mList.addAll(mDriverBeanList);
                        mAdapter.notifyDataSetChanged();
                    }else{ //没有加载到更多数据时将 page 页减一
                        page--;
                    }
                }else{
                    page--;
                    ToastUtils.show(MyWorkInfoListActivity.this , JSONUtils.getString(result,
                            "info" , "获取司机列表失败"));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                mListView.onLoad();
                page--;
                ToastUtils.show(MyWorkInfoListActivity.this, "网络连接失败，请检查网络连接");
            }
        });
    }

    /**
     * 删除求职信息
     * @param source 求职信息 id
     */
    private void deleteSource(String source){
        // The post is deleted by its id. On status 1, page is set to 1 and loadDataList reloads
        // the list, so the removed row disappears. Any other status, or a network failure, only
        // shows a toast.
        Map params = new HashMap<String,String>();
        params.put("access_token", PreferencesUtils.getString(MyWorkInfoListActivity.this,"access_token",""));
        params.put("id",source);
        HttpUtilsAction . delete_owner_work_info(params,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result =  responseInfo.result;
                if(JSONUtils . getInt(result,"status",0) == 1) {
                    ToastUtils.show(MyWorkInfoListActivity.this, "求职信息删除成功");
                    page = 1;
                    //让 列表控件立即刷新
                    loadDataList();
                }else{
                    ToastUtils.show(MyWorkInfoListActivity.this , JSONUtils.getString(result,
                            "info" , "求职信息删除失败"));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(MyWorkInfoListActivity.this, "求职信息删除失败");
            }
        });
    }
    /**
     * The post is resent by its id. On success the list is reloaded from page 1, as after a
     * delete, so its new state shows. Failures only show a toast.
     */
    private void reSendSource(String source){
        Map params = new HashMap<String,String>();
        params.put("access_token", PreferencesUtils.getString(MyWorkInfoListActivity.this,"access_token",""));
        params.put("id",source);
        HttpUtilsAction . re_send_owner_work_info(params,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result =  responseInfo.result;
                if(JSONUtils . getInt(result,"status",0) == 1) {
                    ToastUtils.show(MyWorkInfoListActivity.this, "求职信息重新发送成功");
                    //让 列表控件立即刷新
                    page = 1;
                    loadDataList();
                }else{
                    ToastUtils.show(MyWorkInfoListActivity.this , JSONUtils.getString(result,
                            "info" , "求职信息重新发送失败"));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(MyWorkInfoListActivity.this, "求职信息重新发送失败");
            }
        });
    }
    @Override
    public void initHttp(String s, Map<String, String> map, int i, int i1) {

    }

    /**
     * 请求 服务器数据
     * @param type
     * @param status
     */
    private void loadData(int type, int status){
        mygetWebInfo = new MygetWebInfo(myHandler, this,
                MyUrls.HOST + "/action/user/driverJob/owner/list",
                false, true, "获取我的求职信息列表数据");
        Map map = new HashMap();
        map . put("access_token",PreferencesUtils.getString(this,"access_token",""));
        map.put("page",String.valueOf(page));
        map.put("size",String.valueOf(size));
        RequestParams params = new RequestParams();
        params.put("params", new Gson().toJson(map));
        mygetWebInfo.initPost(params, type, status);
    }

    /**
     * 获取网络数据
     */
    @Override
    public void initHttp(){
        // The first load at startup relies on page still being 1 from its initializer.
        loadDataList();
    }



    @Override
    public boolean validate() {
        return false;
    }

    @Override
    protected void initHandler() {
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 10010 is the network-failure code that this handler turns into a toast.
                if (msg.what == 10010) {
                    ToastUtils.show(MyWorkInfoListActivity.this, "网络连接失败，请检查网络连接");
                }
            }
        };
    }

    @Override
    public void sendSource(DriverBean currentDriverBean) {
        ToastUtils.show(this,"重发求职信息");
        // The resend is keyed by the row's id; the list is reloaded only if the server reports
        // success.
        reSendSource(currentDriverBean.getId());
    }

    @Override
    public void share(DriverBean currentDriverBean) {
        ToastUtils.show(this,"分享求职信息");
    }

    @Override
    public void showMore(final DriverBean currentDriverBean, View view) {
        // The popup is placed with its left edge at the button's horizontal centre and its bottom
        // near the button. For a button at (600, 1000) with width 80 and a popup 300 high, it
        // opens at x 640 and y 1000 - 300 + 55 = 755.
        int[] location = new int[2];
        // 获取点击按钮的坐标
        view.getLocationOnScreen(location);
        mPopWindow.showAtLocation(view, Gravity.NO_GRAVITY,
                (location[0] + view.getWidth() / 2),
                location[1] - mPopWindow.getHeight() + 55*1);
        // The listener captures currentDriverBean, which is declared final for that reason, so
        // edit and delete use the row that opened this popup.
        mPopWindow.set_onTextViewClick(new MyWorkMorePopWindow.OnMyWorkTextViewClick() {
            @Override
            public void editClick() {
                mPopWindow.dismiss();
                // Edit passes the whole bean along with operationType 2, so the target screen
                // receives the existing post.
                myIntent = new Intent(MyWorkInfoListActivity.this, DriverIntroducedApplyInfoActivity.class);
                myIntent.putExtra("currentDriverBean",currentDriverBean);
                myIntent . putExtra("operationType",2);
                startActivity(myIntent);
            }

            @Override
            public void deleteClick() {
                mPopWindow.dismiss();
                deleteSource(currentDriverBean.getId());

            }
        });
    }

    @Override
    public void showDetail(DriverBean currentDriverBean, View view) {
        // The detail view passes the bean with operationType 4 and starts no server call here.
        myIntent = new Intent(this,DriverIntroducedApplyInfoActivity.class);
        myIntent.putExtra("currentDriverBean",currentDriverBean);
        myIntent . putExtra("operationType",4);
        startActivity(myIntent);
    }

    /**
     * Only type "publishWork" (a post published or edited) reloads from page 1; other types are ignored,
     * and a null type throws NullPointerException in the switch.
     */
    public void onEventMainThread(CityEvent event) {
        String type = event.getType();
        switch (type) {
            case "publishWork":
                page = 1;
                loadDataList();
                break;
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
