/*
 * Search target codes: good 1, car 2.
 */
package com.cn.jj.data.otherCode;

public interface SearchType {
    int good=1;
    int car=2;
}
