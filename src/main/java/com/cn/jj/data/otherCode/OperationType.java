package com.cn.jj.data.otherCode;

/**
 * 各类页面操作，比如货车支持增加，删除，修改，查看的基础页面使用
 */
public interface OperationType {
    /**
     * 增加
     */
    int ADD=1;
    /**
     * 修改
     */
    int EDIT=2;
    /**
     * 删除
     */
    int DELETE=3;
    /**
     * 查看
     */
    int VIEW=4;
}
