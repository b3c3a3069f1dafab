/*
 * String keys that tag events passed around the app for location, login, messaging, payment, H5
 * and route changes. Each value must stay unique, because two keys with equal strings cannot be
 * told apart by comparison.
 */
package com.cn.jj.data.otherCode;

/**
 * 各类key
 */
public interface CommonEventKey {
    String UPDATE_LOCATION = "updateLocation";
    String UPDATE_MAIN_PAGE = "updateMainPage";
    String SEARCH_ADDRESS_SELECT = "SEARCH_ADDRESS_SELECT";
    String login="login";
    String logout="logout";
    String hasNewMessage="hasNewMessage";
    String hasNewHxMessage="hasNewHxMessage";
    String hasNewHxMessageList="hasNewHxMessageList";
    String loginInitHx="loginInitHx";
    String updateMainMessageCount="updateMainMessageCount";
    String closeHxChatActivity="closeHxChatActivity";

    /**
     * 充值成功
     */
    String PAY_SUCCESS = "PAY_SUCCESS";
    /**
     * 充值取消
     */
    String PAY_CANCEL = "PAY_CANCEL";
    /**
     * 充值失败
     */
    String PAY_FAIL = "PAY_FAIL";
    /**
     * 刷新H5
     */
    String REFREH_H5 = "refreshH5";

    /**
     * The value is Mall_PAY_SUCCESS in mixed case while PAY_SUCCESS is all caps; string equality
     * is case-sensitive, so the two never match.
     */
    String MALL_PAY_SUCCESS="Mall_PAY_SUCCESS";

    /**
     * js 传过来的请求
     */
    String H5_REQUEST_PASS_THROUGH="H5_REQUEST_PASS_THROUGH";

    String ADD_GROUP = "addGroup";

    String OP_ROAD = "opRoad";

    String OP_ROAD_CAR = "opRoadCar";

    String SELECT_AGENT = "select_agent";

    String publishWork = "publishWork";
}
