package com.cn.jj.entity;

/**
 * 地址搜索/周边列表选中的地点，选中后转为 JSON 交给 H5(SEARCH_ADDRESS_SELECT)
 */
public class SiteBean {

    private String name;
    private String adress;
    private String snippet;
    private String province;
    private String city;
    private String county;
    private Double lat;
    private Double lng;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }
}
