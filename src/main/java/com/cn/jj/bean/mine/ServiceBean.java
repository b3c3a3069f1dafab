package com.cn.jj.bean.mine;

/**
 * 联系方式列表的一项：contact 为号码，contactType 为 "phone"(拨号)或 "qq"(复制)，默认电话
 */
public class ServiceBean {

    private String contact;
    private String contactType = "phone";

    public ServiceBean() {
    }

    public ServiceBean(String contact) {
        this.contact = contact;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContactType() {
        return contactType;
    }
}
