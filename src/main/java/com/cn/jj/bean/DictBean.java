package com.cn.jj.bean;

/**
 * 数据字典(/system/dict/list)的一项：displayText 为显示的文字，strValue 为选中后提交的值
 */
public class DictBean {

    private String displayText;
    private String strValue;

    public String getDisplayText() {
        return displayText;
    }

    public String getStrValue() {
        return strValue;
    }
}
