package com.cn.jj.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Host part: an activity started inside a TabActivity sees its real parent (Robolectric keeps its own field). */
@Implements(Activity.class)
public class ShadowParentActivity extends ShadowActivity {
    @RealObject
    Activity real;

    @Implementation
    @Override
    protected Activity getParent() {
        Activity parent = super.getParent();
        return parent != null ? parent : ReflectionHelpers.<Activity>getField(real, "mParent");
    }
}
