/*
 * Callback contract with an action hook plus success and failure notifications.
 */
package com.cn.jj;

public interface CallBackInterface {
    void doSome();
    void onSuccess();
    void onFail();

}
