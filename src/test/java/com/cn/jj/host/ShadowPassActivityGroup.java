package com.cn.jj.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/** Host part: lets the framework's own ActivityGroup code run (LocalActivityManager starts the tabs). */
@Implements(ActivityGroup.class)
public class ShadowPassActivityGroup extends ShadowParentActivity {
}
