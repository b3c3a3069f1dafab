package com.cn.jj.data.otherCode;

/**
 * 车源显示类型
 */
public interface CarShowType {
    /**
     * 正常
     */
    int normal =1;
    /**
     * 推荐显示
     */
    int good =2;
}
