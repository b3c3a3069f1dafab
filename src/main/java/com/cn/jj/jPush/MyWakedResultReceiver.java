/*
 * Subclasses JPush's WakedResultReceiver without overrides, keeping its inherited behavior.
 */
package com.cn.jj.jPush;

import cn.jpush.android.service.WakedResultReceiver;

public class MyWakedResultReceiver extends WakedResultReceiver {
}
