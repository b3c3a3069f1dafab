/*
 * Holds a reply made of an error string, an int status and a list of InfoBean entries, each
 * pairing a field name, a funds amount, an id and a note with a local checked flag.
 */
package com.cn.jj.bean.mine;

import java.util.List;

public class ChongZhiListBean {

    private String error;

    public String getError() {
        return error;
    }

    /**
     * Returns this so calls can be chained, unlike setStatus and setInfo, which return nothing.
     */
    public ChongZhiListBean setError(String error) {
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

    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }


    public static class InfoBean {

        private String fieldname;
        /**
         * Boxed, so it may be null; unboxing a null into a double throws NullPointerException.
         */
        private Double funds;
        private Long id;
        private String note;
        /**
         * Starts false and changes only through setChecked; every InfoBean setter returns this for
         * chaining.
         */
        private boolean isChecked;

        public boolean isChecked() {
            return isChecked;
        }

        public InfoBean setChecked(boolean checked) {
            isChecked = checked;
            return this;
        }

        public String getFieldname() {
            return this.fieldname;
        }

        public InfoBean setFieldname(String fieldname) {
            this.fieldname = fieldname;
            return this;
        }

        public Double getFunds() {
            return funds;
        }

        public InfoBean setFunds(Double funds) {
            this.funds = funds;
            return this;
        }

        public Long getId() {
            return id;
        }

        public InfoBean setId(Long id) {
            this.id = id;
            return this;
        }

        public String getNote() {
            return note;
        }

        public InfoBean setNote(String note) {
            this.note = note;
            return this;
        }
    }
}
