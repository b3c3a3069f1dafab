/*
 * List load modes: Load 1, LoadMore 2, Refresh 3, Loop 4.
 */
package com.cn.jj.data.otherCode;

/**
 * 下拉列表上拉和下拉的type
 */
public interface LoadType {
    int Load=1;
    int LoadMore=2;
    int Refresh=3;
    int Loop=4;
}
