/*
 * Numeric codes for rich-text pages, with sparse values: 1, 4, 5, 7 and 51.
 */
package com.cn.jj.data;

public interface RICH_TEXT_TYPE {
    /**
     * 注册
     */
    int RICH_TEXT_ZHUCE = 1;
    /**
     * 隐私
     */
    int RICH_TEXT_YINSI = 4;
    /**
     * 服务
     */
    int RICH_TEXT_FUWU = 5;
    int RICH_TEXT_MZ = 51;
    /**
     * 协议
     */
    int RICH_TEXT_AGREEMENT = 7;
}
