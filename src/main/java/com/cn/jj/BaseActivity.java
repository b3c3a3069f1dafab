package com.cn.jj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.cn.wt.wtutils.AppManager;
import com.cn.wt.wtutils.http.test.MygetWebInfo;

import java.util.Map;

/**
 * 所有页面的基类。子类在 onCreate 里 setContentView 之后调用 initActivity，
 * 再按自己需要的顺序调用 initHandler/initView/initData/initListener/initHttp。
 */
public abstract class BaseActivity extends Activity {

    protected Activity context; //当前页面
    protected Intent myIntent; //全局的intent对象
    protected Handler myHandler; //主线程handler
    protected MygetWebInfo mygetWebInfo; //网络请求

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 配置页面，在 setContentView 之后调用
     *
     * @param isShowBack 是否显示标题栏的返回按钮(title_back)，为 false 时由页面自己决定
     */
    protected void initActivity(boolean isShowBack) {
        context = this;
        View back = findViewById(R.id.title_back);
        if (isShowBack && back != null) {
            back.setVisibility(View.VISIBLE);
        }
    }

    /** 打开新页面并关闭当前页面 **/
    protected void startActivityAndFinish(Intent intent) {
        startActivity(intent);
        finish();
    }

    /** 初始化主线程 handler **/
    protected abstract void initHandler();

    /** 初始化控件 **/
    public abstract void initView();

    /** 初始化数据 **/
    public abstract void initData();

    /** 初始化监听事件 **/
    public abstract void initListener();

    /** 页面打开时的网络请求 **/
    public abstract void initHttp();

    /** 网络请求 **/
    public abstract void initHttp(String url, Map<String, String> params, int what, int type);

    /** 提交前的校验 **/
    public abstract boolean validate();
}
