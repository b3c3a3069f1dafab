package com.cn.jj.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host part: lets the framework's own TabSpec code run. */
@Implements(TabHost.TabSpec.class)
public class ShadowPassTabSpec {
}
