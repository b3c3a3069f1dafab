/*
 * Carries one vehicle listing as a serializable holder of strings, a pair of coordinates and a
 * display flag. Setters store whatever they are given. Several getters clean up values: when a
 * field holds the literal text "null" in any letter case, they overwrite it with an empty string
 * before returning, so the cleanup sticks for later reads. Most of these getters leave a real null
 * untouched, while getStartCounty also maps null to an empty string. All other getters return
 * fields exactly as they were set.
 */
package com.cn.jj.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class CarBean implements Serializable {

	/**
	 * All these fields start as null and change only through their setters; ids, timestamps, trust
	 * level and price are kept as strings, so any numeric use needs parsing by the caller.
	 */
	private String createTim, // : "2016-04-28 17:21:34",（车辆发布时间）
			endCity, // : "PENGSHAN",（终点城市）
			endCounty, // : "GONGTANG",（终点区县）
			endProv, // : "SICHUAN",（终点省份）
			id, // : "80",
			isAuth, // : null,
			midCity, // : "LUSHAN",（经过城县）
			msg, // : "成功",
			note, // : "",（备注信息）
			price, // : "",（运费价格）
			signedPhoto, // : "",（签约电子版图片）
			startCity, // : "LUSHAN",（起点城市）
			startCounty, // : "JINGYANG",（起点区县）
			startProv, // : "SICHUAN",（起点省份）
			trunkinfoid, // : 47,
			timestamped, // : 1461835149000,
			trustLevel, // : "0",（强项）
			username, // : null
			driveCode,// (行驶证号)
			drivePhoto,// (行驶证电子版)
			drivingCode,// (驾驶证号)
			drivingPhoto,// (驾驶证电子版)
			carLength,// (厢长)
			carTons,// (厢载重)
			carType,// (车型)
			checkStatusName,// (审核状态名称)
			driverName,// (司机名称)
			licNumber,// (车牌)
			telephone,// (联系方式)
			vehiclePhoto,// (车辆电子版)
			wishFlow,// (意向流向)
			shortPhone,
			agentID;

	private boolean showTypeState;// 是否显示条目的分类标题
	/**
	 * Primitive doubles, so an unset position reads as 0.0 and cannot be told apart from a real
	 * 0,0 by value alone.
	 */
	private double lat, lng;
	/**
	 * cType and cWeight start as "" rather than null, so their getters return null only after a
	 * setter has stored null.
	 */
	private String cType = ""; // : "PINGBAN",（货物类型）
	private String cWeight = ""; // : "",（车辆载重）

	/**
	 * Overwrites the field with "" when it holds the text "null" in any case, e.g. "Null" becomes
	 * ""; because the cleaned value is written back, later reads and serialization see it too. An
	 * empty or null value skips the check and is returned as is.
	 */
	public String getcType() {
		if (!TextUtils.isEmpty(cType)) {
			if ("null".equalsIgnoreCase(cType)) {
				cType = "";
			}
		}
		return cType;
	}

	public void setcType(String cType) {
		this.cType = cType;
	}

	/**
	 * Same "null"-text cleanup as getcType, applied to the weight.
	 */
	public String getcWeight() {
		if (!TextUtils.isEmpty(cWeight)) {
			if ("null".equalsIgnoreCase(cWeight)) {
				cWeight = "";
			}
		}
		return cWeight;
	}

	public void setcWeight(String cWeight) {
		this.cWeight = cWeight;
	}

	/**
	 * All three start as "", and their getters apply the same "null"-text cleanup as getcType.
	 */
	private String tLength = "", tNum = "", tType = ""; // 具体车长车型车牌号

	public String getCreateTim() {
		return createTim;
	}

	public void setCreateTim(String createTim) {
		this.createTim = createTim;
	}

	public boolean isShowTypeState() {
		return showTypeState;
	}

	public void setShowTypeState(boolean showTypeState) {
		this.showTypeState = showTypeState;
	}

	public String getEndCity() {
		return endCity;
	}

	public void setEndCity(String endCity) {
		this.endCity = endCity;
	}

	/**
	 * A null endCounty is returned as null; only the text "null" is replaced.
	 */
	public String getEndCounty() {
		// The replacement is written back into the field, so the stored value changes on the first
		// read.
		if ("null".equalsIgnoreCase(endCounty)) {
			endCounty = "";
		}
		return endCounty;
	}

	public void setEndCounty(String endCounty) {
		this.endCounty = endCounty;
	}

	public String getEndProv() {
		return endProv;
	}

	public void setEndProv(String endProv) {
		this.endProv = endProv;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsAuth() {
		return isAuth;
	}

	public void setIsAuth(String isAuth) {
		this.isAuth = isAuth;
	}

	public String getMidCity() {
		// The null test comes first because calling equalsIgnoreCase on a null field would throw;
		// a null itself is returned unchanged.
		if (midCity != null && midCity.equalsIgnoreCase("null")) {
			midCity = "";
		}
		return midCity;
	}

	public void setMidCity(String midCity) {
		this.midCity = midCity;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSignedPhoto() {
		return signedPhoto;
	}

	public void setSignedPhoto(String signedPhoto) {
		this.signedPhoto = signedPhoto;
	}

	public String getStartCity() {
		return startCity;
	}

	public void setStartCity(String startCity) {
		this.startCity = startCity;
	}

	public String getStartCounty() {
		// Unlike the other cleaning getters, this one also turns null into "", so it never returns
		// null; both cases are written back to the field.
		if (startCounty == null) {
			startCounty = "";
		} else if (startCounty.equalsIgnoreCase("null")) {
			startCounty = "";
		}
		return startCounty;
	}

	public void setStartCounty(String startCounty) {
		this.startCounty = startCounty;
	}

	public String getStartProv() {
		return startProv;
	}

	public void setStartProv(String startProv) {
		this.startProv = startProv;
	}

	public String gettLength() {
		// Same cleanup as getcType: only non-empty "null" text becomes "".
		if (!TextUtils.isEmpty(tLength)) {
			if ("null".equalsIgnoreCase(tLength)) {
				tLength = "";
			}
		}
		return tLength;
	}

	public void settLength(String tLength) {
		this.tLength = tLength;
	}

	public String gettNum() {
		// Same cleanup as getcType.
		if (!TextUtils.isEmpty(tNum)) {
			if ("null".equalsIgnoreCase(tNum)) {
				tNum = "";
			}
		}
		return tNum;
	}

	public void settNum(String tNum) {
		this.tNum = tNum;
	}

	public String gettType() {
		// Same cleanup as getcType.
		if (!TextUtils.isEmpty(tType)) {
			if ("null".equalsIgnoreCase(tType)) {
				tType = "";
			}
		}
		return tType;
	}

	public void settType(String tType) {
		this.tType = tType;
	}

	public String getTimestamped() {
		return timestamped;
	}

	public void setTimestamped(String timestamped) {
		this.timestamped = timestamped;
	}

	public String getTrunkinfoid() {
		return trunkinfoid;
	}

	public void setTrunkinfoid(String trunkinfoid) {
		this.trunkinfoid = trunkinfoid;
	}

	public String getTrustLevel() {
		return trustLevel;
	}

	public void setTrustLevel(String trustLevel) {
		this.trustLevel = trustLevel;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getLicNumber() {
		return licNumber;
	}

	public void setLicNumber(String licNumber) {
		this.licNumber = licNumber;
	}

	public String getCheckStatusName() {
		return checkStatusName;
	}

	public void setCheckStatusName(String checkStatusName) {
		this.checkStatusName = checkStatusName;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getVehiclePhoto() {
		return vehiclePhoto;
	}

	public void setVehiclePhoto(String vehiclePhoto) {
		this.vehiclePhoto = vehiclePhoto;
	}

	public String getDriveCode() {
		return driveCode;
	}

	public void setDriveCode(String driveCode) {
		this.driveCode = driveCode;
	}

	public String getDrivePhoto() {
		return drivePhoto;
	}

	public void setDrivePhoto(String drivePhoto) {
		this.drivePhoto = drivePhoto;
	}

	public String getDrivingCode() {
		return drivingCode;
	}

	public void setDrivingCode(String drivingCode) {
		this.drivingCode = drivingCode;
	}

	public String getDrivingPhoto() {
		return drivingPhoto;
	}

	public void setDrivingPhoto(String drivingPhoto) {
		this.drivingPhoto = drivingPhoto;
	}

	public String getCarLength() {
		// Same cleanup as getcType, whereas getCarTons below returns its value raw.
		if (!TextUtils.isEmpty(carLength)) {
			if ("null".equalsIgnoreCase(carLength)) {
				carLength = "";
			}
		}
		return carLength;
	}

	public void setCarLength(String carLength) {
		this.carLength = carLength;
	}

	public String getCarTons() {
		return carTons;
	}

	public void setCarTons(String carTons) {
		this.carTons = carTons;
	}

	public String getCarType() {
		// Same cleanup as getcType, applied to the vehicle type.
		if (!TextUtils.isEmpty(carType)) {
			if ("null".equalsIgnoreCase(carType)) {
				carType = "";
			}
		}
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getWishFlow() {
		return wishFlow;
	}

	public void setWishFlow(String wishFlow) {
		this.wishFlow = wishFlow;
	}

	public String getShortPhone() {
		return shortPhone;
	}

	public void setShortPhone(String shortPhone) {
		this.shortPhone = shortPhone;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String getAgentID() {
		return agentID;
	}

	public void setAgentID(String agentID) {
		this.agentID = agentID;
	}

	
}
