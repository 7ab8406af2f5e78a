/*
 * Holds one JiPiao_CabinInfos record as twenty-one properties, each with a plain getter and setter
 * that store or return the value unchanged. Twenty are Strings, and airRemark nests a
 * JiPiao_AirRemark. Because that class is also Serializable, an instance with airRemark set still
 * passes through Java serialization as a whole. No field is validated or derived from another, so
 * the object reflects exactly what its setters were given.
 */
package com.zalranex.fanxilvyou.entity;

import java.io.Serializable;

public class JiPiao_CabinInfos implements Serializable{
	private String cabin;
	private String baseCabin;
	/**
	 * Price-like values here and below (discount, protocolTicketPrice, rebateAmount,
	 * standardPrice, initTicketPrice, finallyPrice) are text, and the class computes none of them
	 * from the others. For example, finallyPrice is not checked against initTicketPrice minus
	 * rebateAmount.
	 */
	private String discount;
	/**
	 * This field is null until setAirRemark is called, and the setter keeps the given object
	 * reference, so later changes to that JiPiao_AirRemark show through getAirRemark.
	 */
	private JiPiao_AirRemark airRemark;
	/**
	 * The policy fields form a three-by-three set: back, change and sign policies each exist in a
	 * plain form and in child and baby forms, nine Strings in all. A null child or baby form does
	 * not fall back to the plain one.
	 */
	private String babyChangePolicy;
	private String protocolTicketPrice;
	private String backPolicy;
	private String seating;
	private String rebateAmount;
	private String changePolicy;
	private String standardPrice;
	private String childChangePolicy;
	private String babySignPolicy;
	private String cabinGrade;
	private String initTicketPrice;
	private String finallyPrice;
	private String babyBackPolicy;
	private String signPolicy;
	/**
	 * patFlag is kept as a String, not a boolean, so whatever text it is given is returned
	 * unchanged.
	 */
	private String patFlag;
	private String childSignPolicy;
	private String childBackPolicy;
	public void setAirRemark(JiPiao_AirRemark airRemark) {
		this.airRemark = airRemark;
	}
	public JiPiao_AirRemark getAirRemark() {
		return airRemark;
	}
	public void setBabyBackPolicy(String babyBackPolicy) {
		this.babyBackPolicy = babyBackPolicy;
	}
	public String getBabyBackPolicy() {
		return babyBackPolicy;
	}
	public void setBabyChangePolicy(String babyChangePolicy) {
		this.babyChangePolicy = babyChangePolicy;
	}
	public String getBabyChangePolicy() {
		return babyChangePolicy;
	}
	public void setBabySignPolicy(String babySignPolicy) {
		this.babySignPolicy = babySignPolicy;
	}
	public String getBabySignPolicy() {
		return babySignPolicy;
	}
	public void setBackPolicy(String backPolicy) {
		this.backPolicy = backPolicy;
	}
	public String getBackPolicy() {
		return backPolicy;
	}
	public void setBaseCabin(String baseCabin) {
		this.baseCabin = baseCabin;
	}
	public String getBaseCabin() {
		return baseCabin;
	}
	public void setCabin(String cabin) {
		this.cabin = cabin;
	}
	public String getCabin() {
		return cabin;
	}
	public void setCabinGrade(String cabinGrade) {
		this.cabinGrade = cabinGrade;
	}
	public String getCabinGrade() {
		return cabinGrade;
	}
	public void setChangePolicy(String changePolicy) {
		this.changePolicy = changePolicy;
	}
	public String getChangePolicy() {
		return changePolicy;
	}
	public void setChildBackPolicy(String childBackPolicy) {
		this.childBackPolicy = childBackPolicy;
	}
	public String getChildBackPolicy() {
		return childBackPolicy;
	}
	public void setChildChangePolicy(String childChangePolicy) {
		this.childChangePolicy = childChangePolicy;
	}
	public String getChildChangePolicy() {
		return childChangePolicy;
	}
	public void setChildSignPolicy(String childSignPolicy) {
		this.childSignPolicy = childSignPolicy;
	}
	public String getChildSignPolicy() {
		return childSignPolicy;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public String getDiscount() {
		return discount;
	}
	public void setFinallyPrice(String finallyPrice) {
		this.finallyPrice = finallyPrice;
	}
	public String getFinallyPrice() {
		return finallyPrice;
	}
	public void setInitTicketPrice(String initTicketPrice) {
		this.initTicketPrice = initTicketPrice;
	}
	public String getInitTicketPrice() {
		return initTicketPrice;
	}
	public void setPatFlag(String patFlag) {
		this.patFlag = patFlag;
	}
	public String getPatFlag() {
		return patFlag;
	}
	public void setProtocolTicketPrice(String protocolTicketPrice) {
		this.protocolTicketPrice = protocolTicketPrice;
	}
	public String getProtocolTicketPrice() {
		return protocolTicketPrice;
	}
	public void setRebateAmount(String rebateAmount) {
		this.rebateAmount = rebateAmount;
	}
	public String getRebateAmount() {
		return rebateAmount;
	}
	public void setSeating(String seating) {
		this.seating = seating;
	}
	public String getSeating() {
		return seating;
	}
	public void setSignPolicy(String signPolicy) {
		this.signPolicy = signPolicy;
	}
	public String getSignPolicy() {
		return signPolicy;
	}
	public void setStandardPrice(String standardPrice) {
		this.standardPrice = standardPrice;
	}
	public String getStandardPrice() {
		return standardPrice;
	}
}
