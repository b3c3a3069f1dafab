/*
 * Holds an order-submission reply made of an error string, an int status and a single InfoBean
 * describing the created order. Every InfoBean setter returns the same instance, so a caller can
 * fill an order in one chained expression.
 */
package com.cn.jj.bean.mine;

public class SubmitOrderBean {

    private String error;

    public String getError() {
        return error;
    }

    /**
     * Returns this for chaining, while setStatus and setInfo return nothing, so a chain must end
     * before either of them.
     */
    public SubmitOrderBean setError(String error) {
        this.error = error;
        return this;
    }

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Holds a single InfoBean where ChongZhiListBean holds a list; it stays null until setInfo
     * runs.
     */
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }


    public static class InfoBean {

        /**
         * Boxed Long, so an unset time reads as null rather than 0.
         */
        private Long createTim;
        private String orderDesc;
        /**
         * Boxed Double, so unboxing an unset amount throws NullPointerException.
         */
        private Double orderMoney;
        private String orderNo;
        /**
         * Primitive int, so an unset state reads as 0 and cannot be told apart from a state set to
         * 0.
         */
        private int orderState;
        private String orderType;
        private String userBuyFile;
        private Long userBuyId;
        private String username;

        public Long getCreateTim() {
            return createTim;
        }

        public InfoBean setCreateTim(Long createTim) {
            this.createTim = createTim;
            return this;
        }

        public String getOrderDesc() {
            return orderDesc;
        }

        public InfoBean setOrderDesc(String orderDesc) {
            this.orderDesc = orderDesc;
            return this;
        }

        public Double getOrderMoney() {
            return orderMoney;
        }

        public InfoBean setOrderMoney(Double orderMoney) {
            this.orderMoney = orderMoney;
            return this;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public InfoBean setOrderNo(String orderNo) {
            this.orderNo = orderNo;
            return this;
        }

        public int getOrderState() {
            return orderState;
        }

        /**
         * Example: new InfoBean().setOrderNo("A1").setOrderState(2).getOrderState() returns 2,
         * with every call acting on one object.
         */
        public InfoBean setOrderState(int orderState) {
            this.orderState = orderState;
            return this;
        }

        public String getOrderType() {
            return orderType;
        }

        public InfoBean setOrderType(String orderType) {
            this.orderType = orderType;
            return this;
        }

        public String getUserBuyFile() {
            return userBuyFile;
        }

        public InfoBean setUserBuyFile(String userBuyFile) {
            this.userBuyFile = userBuyFile;
            return this;
        }

        public Long getUserBuyId() {
            return userBuyId;
        }

        public InfoBean setUserBuyId(Long userBuyId) {
            this.userBuyId = userBuyId;
            return this;
        }

        public String getUsername() {
            return username;
        }

        public InfoBean setUsername(String username) {
            this.username = username;
            return this;
        }
    }
}
