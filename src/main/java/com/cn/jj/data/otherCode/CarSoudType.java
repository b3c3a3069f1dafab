/*
 * Int flags for car source sound alerts: 0 off, 1 on.
 */
package com.cn.jj.data.otherCode;

/**
 * 车源声音提示
 */
public interface CarSoudType {
    int soundOff=0;
    int soundOn=1;
}
