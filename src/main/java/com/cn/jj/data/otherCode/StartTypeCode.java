/*
 * Launch routing codes: guide 1, login 2, main 3.
 */
package com.cn.jj.data.otherCode;

public interface StartTypeCode {
    int enterGuide=1;
    int enterLogin=2;
    int enterMain=3;
}
