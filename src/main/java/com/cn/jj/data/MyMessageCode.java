/*
 * Integer status codes for operation results, kept as interface constants so each field is
 * implicitly public static final. The values must stay distinct for results to be told apart.
 */
package com.cn.jj.data;

/**
 * 各种返回消息状态码
 */
public interface MyMessageCode {
    /**
     * In this first block each operation pairs a failure code ending in 0 with a success code one
     * higher, e.g. delete uses 10020 and 10021.
     */
    int FAILURE_CODE = 10010;
    int SUCCESS_CODE = 10011;
    int DEL_FAILURE_CODE = 10020;
    int DEL_SUCCESS_CODE = 10021;
    int UPDATE_FAILURE_CODE = 10030;
    int UPDATE_SUCCESS_CODE = 10031;
    int ADD_FAILURE_CODE = 10040;
    int ADD_SUCCESS_CODE = 10041;
    int LOAD_FAILURE_CODE = 10050;
    int LOAD_SUCCESS_CODE = 10051;

    int GET_TEL_SUCCESS_CODE = 10061;
    int GET_GLOBAL_SUCCESS_CODE = 10071;
    int LOOP_SUCCESS_CODE = 10081;
    int RELOAD_SUCCESS_CODE = 10091;

    /**
     * From here codes step by ten: goods use 101xx, cars 102xx, and road, cancel, finish and edit
     * results continue in 103xx and 104xx.
     */
    int GOODS_SOURCE_SUCCESS_CODE = 10100;
    int GOODS_SOURCE_FAILURE_CODE = 10110;
    int GOODS_SOURCE_LOOP_SUCCESS_CODE = 10120;
    int GOODS_SOURCE_LOAD_FAILURE_CODE = 10130;

    int CARS_SOURCE_SUCCESS_CODE = 10200;
    int CARS_SOURCE_FAILURE_CODE = 10210;
    int CARS_SOURCE_LOOP_SUCCESS_CODE = 10220;
    int CARS_SOURCE_LOAD_FAILURE_CODE = 10230;

    int ROAD_SUCCESS_CODE = 10320;
    int ROAD_FAILURE_CODE = 10330;

    int CANCEL_SUCCESS_CODE = 10340;
    int CANCEL_FAILURE_CODE = 10350;

    int FINISH_SUCCESS_CODE = 10370;
    int AGREE_CANCEL_SUCCESS_CODE = 10380;
    int REFUSE_CANCEL_SUCCESS_CODE = 10390;

    int EDIT_SUCCESS_CODE = 10420;
    int EDIT_FAILURE_CODE = 10430;

    int ROAD_GOOD_SUCCESS_CODE=10410;

    int ROAD_GOOD_LOOP_SUCCESS_CODE=10440;
}
