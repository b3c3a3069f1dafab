/*
 * Int user role codes: GOOD 1, CAR 2, DRIVER 3.
 */
package com.cn.jj.data.otherCode;

public interface IdentityType {
    int GOOD=1;
    int CAR=2;
    /**
     * 城配
     */
    int DRIVER=3;
}
