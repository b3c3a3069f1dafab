/*
 * Holds one driver's profile as 25 fields: 19 Strings and six Integers. The only constructor fills
 * 24 of them in declaration order and leaves driveArea null. Getters and setters expose each
 * field, and toString prints all of them. Because a constructor is declared, no no-argument
 * constructor exists, so each instance must be built with the full argument list.
 */
package com.cn.jj.bean.mine;

import java.io.Serializable;

/**
 * Every field is a String or an Integer, both serializable types, so the whole profile can pass
 * through Java serialization.
 */
public class DriverBean implements Serializable {

    private String id;
    private String username;
    private String name;
    private String age;
    private String msg;
    private String trustLevel;
    private String signedphoto;
    private String province;
    private String city;
    private String county;
    /**
     * The six Integer fields can hold null when set through their setters, though the
     * constructor's int parameters always give them a value.
     */
    private Integer choiceCla;
    private String skills;
    private String tType;
    private String driveAge;
    private String health;
    private String minzu;
    private Integer drvValid;
    private String phone;
    private Integer bangua;
    private Integer danche;
    private Integer xiaoche;
    private Integer daoche;
    private String createTim;
    private String idCard;
    private String driveArea;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTrustLevel() {
        return trustLevel;
    }

    public void setTrustLevel(String trustLevel) {
        this.trustLevel = trustLevel;
    }

    public String getSignedphoto() {
        return signedphoto;
    }

    public void setSignedphoto(String signedphoto) {
        this.signedphoto = signedphoto;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    /**
     * Returns the boxed value; assigning it to an int throws NullPointerException if the field was
     * set to null.
     */
    public Integer getChoiceCla() {
        return choiceCla;
    }

    public void setChoiceCla(Integer choiceCla) {
        this.choiceCla = choiceCla;
    }

    public String getSkills() {
        return skills;
    }

    public void setSkills(String skills) {
        this.skills = skills;
    }

    /**
     * These accessors are named gettType and settType with a lower-case t, so code expecting
     * getTType, as in HistoryGoodAddBean, will not find them.
     */
    public String gettType() {
        return tType;
    }

    public void settType(String tType) {
        this.tType = tType;
    }

    public String getDriveAge() {
        return driveAge;
    }

    public void setDriveAge(String driveAge) {
        this.driveAge = driveAge;
    }

    public String getHealth() {
        return health;
    }

    public void setHealth(String health) {
        this.health = health;
    }

    public String getMinzu() {
        return minzu;
    }

    public void setMinzu(String minzu) {
        this.minzu = minzu;
    }

    /**
     * The null rule of getChoiceCla applies to this getter and to the other Integer getters.
     */
    public Integer getDrvValid() {
        return drvValid;
    }

    public void setDrvValid(Integer drvValid) {
        this.drvValid = drvValid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Integer getBangua() {
        return bangua;
    }

    public void setBangua(Integer bangua) {
        this.bangua = bangua;
    }

    public Integer getDanche() {
        return danche;
    }

    public void setDanche(Integer danche) {
        this.danche = danche;
    }

    public Integer getXiaoche() {
        return xiaoche;
    }

    public void setXiaoche(Integer xiaoche) {
        this.xiaoche = xiaoche;
    }

    public Integer getDaoche() {
        return daoche;
    }

    public void setDaoche(Integer daoche) {
        this.daoche = daoche;
    }

    public String getCreateTim() {
        return createTim;
    }

    public void setCreateTim(String createTim) {
        this.createTim = createTim;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    /**
     * Returns null on any constructed instance until setDriveArea is called.
     */
    public String getDriveArea() {
        return driveArea;
    }

    public void setDriveArea(String driveArea) {
        this.driveArea = driveArea;
    }

    /**
     * Takes every field except driveArea, in declaration order; with long runs of String
     * parameters, swapped arguments still compile and land in the wrong fields.
     */
    public DriverBean(String id, String username, String name, String age, String msg, String trustLevel, String signedphoto, String province, String city, String county, int choiceCla, String skills, String tType, String driveAge, String health, String minzu, int drvValid, String phone, int bangua, int danche, int xiaoche, int daoche, String createTim, String idCard) {
        this.id = id;
        this.username = username;
        this.name = name;
        this.age = age;
        this.msg = msg;
        this.trustLevel = trustLevel;
        this.signedphoto = signedphoto;
        this.province = province;
        this.city = city;
        this.county = county;
        // Autoboxes the int argument, so choiceCla, drvValid, bangua, danche, xiaoche and daoche
        // are never null right after construction; each is 0 only if the caller passed 0.
        this.choiceCla = choiceCla;
        this.skills = skills;
        this.tType = tType;
        this.driveAge = driveAge;
        this.health = health;
        this.minzu = minzu;
        this.drvValid = drvValid;
        this.phone = phone;
        this.bangua = bangua;
        this.danche = danche;
        this.xiaoche = xiaoche;
        this.daoche = daoche;
        this.createTim = createTim;
        this.idCard = idCard;
    }

    @Override
    public String toString() {
        // Lists all 25 fields in declaration order, quoting the String ones and printing nulls as
        // the text null; this includes driveArea, which stays null unless setDriveArea has run.
        return "DriverBean{" +
                "id='" + id + '\'' +
                ", username='" + username + '\'' +
                ", name='" + name + '\'' +
                ", age='" + age + '\'' +
                ", msg='" + msg + '\'' +
                ", trustLevel='" + trustLevel + '\'' +
                ", signedphoto='" + signedphoto + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", county='" + county + '\'' +
                ", choiceCla=" + choiceCla +
                ", skills='" + skills + '\'' +
                ", tType='" + tType + '\'' +
                ", driveAge='" + driveAge + '\'' +
                ", health='" + health + '\'' +
                ", minzu='" + minzu + '\'' +
                ", drvValid=" + drvValid +
                ", phone='" + phone + '\'' +
                ", bangua=" + bangua +
                ", danche=" + danche +
                ", xiaoche=" + xiaoche +
                ", daoche=" + daoche +
                ", createTim='" + createTim + '\'' +
                ", idCard='" + idCard + '\'' +
                ", driveArea='" + driveArea + '\'' +
                '}';
    }
}
