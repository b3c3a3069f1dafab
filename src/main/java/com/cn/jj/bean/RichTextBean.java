/*
 * Response wrapper holding error text, a total count, a status and a list of rich-text entries,
 * each with a title, detail content, type, delete flag, id and timestamps. setError and every
 * DataBean setter return this so calls can be chained; the outer class's other setters return
 * void. It does not implement Serializable, unlike the other beans in this package.
 */
package com.cn.jj.bean;

import java.util.List;

/**
 * PackageName   : com.cn.jj.bean
 */

public class RichTextBean {

    private String error;
    /**
     * Set independently of data; nothing here ties it to data.size().
     */
    private int totalCount;
    private int status;
    private List<DataBean> data;

    public String getError() {
        return error;
    }

    /**
     * Returns this so it can be chained, e.g. new RichTextBean().setError("e").getError() yields
     * "e".
     */
    public RichTextBean setError(String error) {
        this.error = error;
        return this;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String detailContent;
        /**
         * delFlag and type are primitive ints, so they read as 0 when unset.
         */
        private int delFlag;
        private String title;
        private int type;
        /**
         * id, createTim and updateTime are boxed Long, so they stay null when absent, and
         * assigning them to a long without a check throws NullPointerException.
         */
        private Long id;
        private Long createTim;
        private String sysCustomer;
        private Long updateTime;

        public String getDetailContent() {
            return detailContent;
        }

        /**
         * Every DataBean setter returns the same instance, so new
         * DataBean().setTitle("t").setType(1) sets both fields on one object.
         */
        public DataBean setDetailContent(String detailContent) {
            this.detailContent = detailContent;
            return this;
        }

        public Long getCreateTim() {
            return createTim;
        }

        public DataBean setCreateTim(Long createTim) {
            this.createTim = createTim;
            return this;
        }

        public String getSysCustomer() {
            return sysCustomer;
        }

        public DataBean setSysCustomer(String sysCustomer) {
            this.sysCustomer = sysCustomer;
            return this;
        }

        public Long getUpdateTime() {
            return updateTime;
        }

        public DataBean setUpdateTime(Long updateTime) {
            this.updateTime = updateTime;
            return this;
        }

        public Long getId() {
            return id;
        }

        public DataBean setId(Long id) {
            this.id = id;
            return this;
        }

        public int getDelFlag() {
            return delFlag;
        }

        public DataBean setDelFlag(int delFlag) {
            this.delFlag = delFlag;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public DataBean setTitle(String title) {
            this.title = title;
            return this;
        }

        public int getType() {
            return type;
        }

        public DataBean setType(int type) {
            this.type = type;
            return this;
        }
    }
}
