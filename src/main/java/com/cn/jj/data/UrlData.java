/*
 * Two absolute web page addresses, unlike the relative paths in MyUrls.
 */
package com.cn.jj.data;

public interface UrlData {
    String YINSI = "http://www.freight-app.example/xieyi.htm";
    String XIEYI = "http://www.freight-app.example/chengnuo.htm";
}
