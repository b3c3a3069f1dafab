package com.cn.jj.view;

import android.view.View;

/**
 * 版本检查和弹窗的回调
 */
public interface VersionCallBackInterface {
    void onSuccess();

    void onFail();

    void doSure();

    void doCancel();

    void doShare(View view);
}
