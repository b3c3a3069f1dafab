/*
 * Collects the data for a contract between party A and party B: representative details for each
 * side, the route and cargo, price fields, the carrier fields and two reason texts. Each field has
 * a plain getter and setter, except the two reason getters. These turn an empty value or the
 * literal text "null" into an empty string without changing the stored field. toString lists the
 * party, route, cargo and carrier fields but leaves out price, note, totalPrice and both reasons.
 */
package com.cn.jj.bean.mine;

import com.cn.wt.wtutils.utils.StringUtils;

public class SignContractBean {

    /*甲方代表*/
    private String usernameA;
    /**
     * The A fields and the B fields below mirror each other name for name, differing only in the
     * final letter.
     */
    private String nameA;
    private String departA;
    private String companyIDA;
    private String phoneA;
    private String idCardA;

    /*乙方代表*/
    private String usernameB;
    private String nameB;
    private String departB;
    private String companyIDB;
    private String phoneB;
    private String idCardB;


    /**
     * The route and cargo values are all Strings declared in one statement; their accessors follow
     * the same order, with getcWeight and getcType spelt with a lower-case c.
     */
    private String startProv, startCity, startCounty, endProv, endCity, endCounty, cWeight, cType;
    /**
     * Kept as Strings, so any arithmetic on price or totalPrice needs parsing by the caller, and
     * nothing here checks that totalPrice agrees with price.
     */
    private String price, note, totalPrice;

    /*承运商*/
    private String licNumberB;
    private String driveNameB;
    private String driverphoneB;

    /*合同详情*/
    private String cancleReason;
    /**
     * Holds the raw values as set; read them through getCancleReason and getNoCancleReason to get
     * the normalised form.
     */
    private String noCancleReason;


    public String getUsernameA() {
        return usernameA;
    }

    public void setUsernameA(String usernameA) {
        this.usernameA = usernameA;
    }

    public String getNameA() {
        return nameA;
    }

    public void setNameA(String nameA) {
        this.nameA = nameA;
    }

    public String getDepartA() {
        return departA;
    }

    public void setDepartA(String departA) {
        this.departA = departA;
    }

    public String getCompanyIDA() {
        return companyIDA;
    }

    public void setCompanyIDA(String companyIDA) {
        this.companyIDA = companyIDA;
    }

    public String getPhoneA() {
        return phoneA;
    }

    public void setPhoneA(String phoneA) {
        this.phoneA = phoneA;
    }

    public String getIdCardA() {
        return idCardA;
    }

    public void setIdCardA(String idCardA) {
        this.idCardA = idCardA;
    }

    public String getUsernameB() {
        return usernameB;
    }

    public void setUsernameB(String usernameB) {
        this.usernameB = usernameB;
    }

    public String getNameB() {
        return nameB;
    }

    public void setNameB(String nameB) {
        this.nameB = nameB;
    }

    public String getDepartB() {
        return departB;
    }

    public void setDepartB(String departB) {
        this.departB = departB;
    }

    public String getCompanyIDB() {
        return companyIDB;
    }

    public void setCompanyIDB(String companyIDB) {
        this.companyIDB = companyIDB;
    }

    public String getPhoneB() {
        return phoneB;
    }

    public void setPhoneB(String phoneB) {
        this.phoneB = phoneB;
    }

    public String getIdCardB() {
        return idCardB;
    }

    public void setIdCardB(String idCardB) {
        this.idCardB = idCardB;
    }

    public String getStartProv() {
        return startProv;
    }

    public void setStartProv(String startProv) {
        this.startProv = startProv;
    }

    public String getStartCity() {
        return startCity;
    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public String getStartCounty() {
        return startCounty;
    }

    public void setStartCounty(String startCounty) {
        this.startCounty = startCounty;
    }

    public String getEndProv() {
        return endProv;
    }

    public void setEndProv(String endProv) {
        this.endProv = endProv;
    }

    public String getEndCity() {
        return endCity;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }

    public String getEndCounty() {
        return endCounty;
    }

    public void setEndCounty(String endCounty) {
        this.endCounty = endCounty;
    }

    public String getcWeight() {
        return cWeight;
    }

    public void setcWeight(String cWeight) {
        this.cWeight = cWeight;
    }

    public String getcType() {
        return cType;
    }

    public void setcType(String cType) {
        this.cType = cType;
    }

    public String getLicNumberB() {
        return licNumberB;
    }

    public void setLicNumberB(String licNumberB) {
        this.licNumberB = licNumberB;
    }

    public String getDriveNameB() {
        return driveNameB;
    }

    public void setDriveNameB(String driveNameB) {
        this.driveNameB = driveNameB;
    }

    public String getDriverphoneB() {
        return driverphoneB;
    }

    public void setDriverphoneB(String driverphoneB) {
        this.driverphoneB = driverphoneB;
    }

    @Override
    public String toString() {
        // Omits price, note, totalPrice, cancleReason and noCancleReason, so a log of this string
        // will not show them; null fields print as the text null.
        return "SignContractBean{" +
                "usernameA='" + usernameA + '\'' +
                ", nameA='" + nameA + '\'' +
                ", departA='" + departA + '\'' +
                ", companyIDA='" + companyIDA + '\'' +
                ", phoneA='" + phoneA + '\'' +
                ", idCardA='" + idCardA + '\'' +
                ", usernameB='" + usernameB + '\'' +
                ", nameB='" + nameB + '\'' +
                ", departB='" + departB + '\'' +
                ", companyIDB='" + companyIDB + '\'' +
                ", phoneB='" + phoneB + '\'' +
                ", idCardB='" + idCardB + '\'' +
                ", startProv='" + startProv + '\'' +
                ", startCity='" + startCity + '\'' +
                ", startCounty='" + startCounty + '\'' +
                ", endProv='" + endProv + '\'' +
                ", endCity='" + endCity + '\'' +
                ", endCounty='" + endCounty + '\'' +
                ", cWeight='" + cWeight + '\'' +
                ", cType='" + cType + '\'' +
                ", licNumberB='" + licNumberB + '\'' +
                ", driveNameB='" + driveNameB + '\'' +
                ", driverphoneB='" + driverphoneB + '\'' +
                '}';
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    /**
     * Stored as given with no format enforced, so "12.5" and "abc" are both accepted.
     */
    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getNoCancleReason() {
        // The || short-circuits, so equalsIgnoreCase runs only when StringUtils.isEmpty returned
        // false. "null", "NULL" and "Null" all yield "", and the field keeps its stored value.
        if (StringUtils.isEmpty(noCancleReason) || noCancleReason.equalsIgnoreCase("null")) {
            return "";
        }
        return noCancleReason;
    }

    public void setNoCancleReason(String noCancleReason) {
        this.noCancleReason = noCancleReason;
    }

    public String getCancleReason() {
        // Follows the same rule as getNoCancleReason: an empty value or "null" in any case reads
        // back as "", and other text is returned unchanged.
        if (StringUtils.isEmpty(cancleReason) || cancleReason.equalsIgnoreCase("null")) {
            return "";
        }
        return cancleReason;
    }

    /**
     * Stores the value unfiltered; the getter, not the setter, does the normalising.
     */
    public void setCancleReason(String cancleReason) {
        this.cancleReason = cancleReason;
    }


}
