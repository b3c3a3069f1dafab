/*
 * Int flags for goods source sound alerts: 0 off, 1 on.
 */
package com.cn.jj.data.otherCode;

/**
 * 货源声音提示
 */
public interface GoodSoudType {
    int soundOff=0;
    int soundOn=1;
}
