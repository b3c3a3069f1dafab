package com.cn.jj.data.otherCode;

/**
 * 注册和登录表示
 */
public interface LoginCode {
    /**
     * 第一次启动
     */
    String firstInstall="1";
    /**
     * 启动应用
     */
    String startApp="2";
    /**
     * 用户登录
     */
    String userLogin="3";
    /**
     * 用户注册
     */
    String userRegist="4";
}
