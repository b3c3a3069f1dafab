/*
 * Int flags for car source auto-refresh: 1 on, 0 off.
 */
package com.cn.jj.data.otherCode;

/**
 * 车源自动更新
 */
public interface CarAutoRefreshType {
    int autoRefresh=1;
    int notAutoRefresh=0;
}
