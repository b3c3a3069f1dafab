package com.cn.jj.bean.event;

/**
 * 选择器(城市、车型、车长等)的返回结果，也用作页面之间的通知。
 * type 是打开选择器时传入的类型，原样带回，接收方按它区分字段；
 * province/shi/qu 为省、市、区县，非地区选择时 shi、qu 放选中的文字。
 */
public class CityEvent {

    private String type;
    private String province;
    private String shi;
    private String qu;

    public CityEvent(String type, String province, String shi, String qu) {
        this.type = type;
        this.province = province;
        this.shi = shi;
        this.qu = qu;
    }

    public String getType() {
        return type;
    }

    /** 与 getType 相同 **/
    public String getKey() {
        return type;
    }

    public String getProvince() {
        return province;
    }

    public String getShi() {
        return shi;
    }

    public String getQu() {
        return qu;
    }
}
