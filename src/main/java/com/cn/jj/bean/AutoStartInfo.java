package com.cn.jj.bean;

import android.graphics.drawable.Drawable;

/**
 * 响应开机/自启动广播的应用(MainActivity.fetchAutoApps)
 */
public class AutoStartInfo {

    private String label;
    private boolean system;
    private boolean enable;
    private Drawable icon;
    private String packageName;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
