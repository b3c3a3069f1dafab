/*
 * Int flags for goods source auto-refresh: 1 on, 0 off.
 */
package com.cn.jj.data.otherCode;

/**
 * 货源自动更新
 */
public interface GoodAutoRefreshType {
    int autoRefresh=1;
    int notAutoRefresh=0;
}
