/*
 * String filters for nearby lists: all, cargo, vehicle, aroudp, sos.
 */
package com.cn.jj.data.otherCode;

/**
 * 附近的类型
 */
public interface NearType {
    String all="all";
    String cargo="cargo";
    String vehicle="vehicle";
    String aroudp="aroudp";
    String sos="sos";
}
