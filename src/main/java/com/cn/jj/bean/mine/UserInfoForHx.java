package com.cn.jj.bean.mine;

/**
 * 环信账号对应的系统用户(/user/find/hxUser/list)
 */
public class UserInfoForHx {

    private String hxUsername;
    private String name;
    private String signedPhoto;

    public String getHxUsername() {
        return hxUsername;
    }

    public String getName() {
        return name;
    }

    public String getSignedPhoto() {
        return signedPhoto;
    }
}
