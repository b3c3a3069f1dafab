/*
 * Holds three plain string values, each with a matching getter and setter. Nothing is parsed or
 * checked, so each getter returns exactly what was last set.
 */
package com.cn.jj.bean;

import java.io.Serializable;

/**
 * 装载了各个车系 下拉框数据
 */
public class GlobalVarBean implements Serializable {

	private String CARTYPE;
	private String CARLEN;
	private String CAEGOTYPE;

	public String getCARTYPE() {
		return CARTYPE;
	}

	public void setCARTYPE(String cARTYPE) {
		CARTYPE = cARTYPE;
	}

	public String getCARLEN() {
		return CARLEN;
	}

	public void setCARLEN(String cARLEN) {
		CARLEN = cARLEN;
	}

	public String getCAEGOTYPE() {
		return CAEGOTYPE;
	}

	public void setCAEGOTYPE(String cAEGOTYPE) {
		CAEGOTYPE = cAEGOTYPE;
	}

}
