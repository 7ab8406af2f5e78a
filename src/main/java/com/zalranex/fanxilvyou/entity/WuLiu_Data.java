/*
 * Holds one WuLiu_Data result: identifying Strings, a success flag, a State string and a list of
 * WuLiu_Traces, with plain accessors that store and return values unchanged.
 */
package com.zalranex.fanxilvyou.entity;

import java.util.List;

public class WuLiu_Data {

	private String EBusinessID;
	private String ShipperCode;
	/**
	 * Success is a primitive boolean, so it reads false until setSuccess(true) is called and can
	 * never be null. Its getter is named getSuccess rather than isSuccess.
	 */
	private boolean Success;
	private String LogisticCode;
	private String State;
	private List<WuLiu_Traces> Traces;
	public void setEBusinessID(String EBusinessID) {
		this.EBusinessID = EBusinessID;
	}
	public String getEBusinessID() {
		return EBusinessID;
	}
	public void setShipperCode(String ShipperCode) {
		this.ShipperCode = ShipperCode;
	}
	public String getShipperCode() {
		return ShipperCode;
	}
	public void setSuccess(boolean Success) {
		this.Success = Success;
	}
	public boolean getSuccess() {
		return Success;
	}
	public void setLogisticCode(String LogisticCode) {
		this.LogisticCode = LogisticCode;
	}
	public String getLogisticCode() {
		return LogisticCode;
	}
	public void setState(String State) {
		this.State = State;
	}
	public String getState() {
		return State;
	}
	public void setTraces(List<WuLiu_Traces> Traces) {
		this.Traces = Traces;
	}
	public List<WuLiu_Traces> getTraces() {
		return Traces;
	}

}
