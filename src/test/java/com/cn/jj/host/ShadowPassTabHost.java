package com.cn.jj.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host part: lets the framework's own TabHost code run, so a tab starts its activity. */
@Implements(TabHost.class)
public class ShadowPassTabHost extends ShadowViewGroup {
}
