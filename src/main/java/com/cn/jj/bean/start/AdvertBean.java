package com.cn.jj.bean.start;

/**
 * 启动页广告(/user/adv/info02)：status 为 1 时 info 为当前的广告
 */
public class AdvertBean {

    private int status;
    private InfoBean info;

    public int getStatus() {
        return status;
    }

    public InfoBean getInfo() {
        return info;
    }

    /**
     * 一条广告
     */
    public static class InfoBean {

        private String id;
        private String agentId;
        private String versionCode;
        private String adName; // 标题
        private String adDesc; // 内容
        private String adHref; // 详情网页
        private String imageUrl;
        private String btnName;
        private int adType; // 0 打开详情网页，其他为商城商品ID
        private int everyLoginShow; // 1 每次登录都显示
        private String expirationTim; // 有效期 yyyy-MM-dd HH:mm:ss
        private String note;
        private String companyName;

        public String getId() {
            return id;
        }

        public String getAgentId() {
            return agentId;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public String getAdName() {
            return adName;
        }

        public String getAdDesc() {
            return adDesc;
        }

        public String getAdHref() {
            return adHref;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getBtnName() {
            return btnName;
        }

        public int getAdType() {
            return adType;
        }

        public int getEveryLoginShow() {
            return everyLoginShow;
        }

        public String getExpirationTim() {
            return expirationTim;
        }

        public String getNote() {
            return note;
        }

        public String getCompanyName() {
            return companyName;
        }
    }
}
