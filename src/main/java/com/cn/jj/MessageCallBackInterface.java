/*
 * Callback contract for a messaging operation: success id, error text, received EMMessage lists.
 */
package com.cn.jj;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface MessageCallBackInterface {
    public void doSome();
    public void onSuccess(String callInfoId);
    public void onFail(String error);
    public void listener(List<EMMessage> messages);
}
