/*
 * Describes one JiPiao_Result entry as a set of properties, each with a getter and setter that
 * store and return the value as given. Route data comes in pairs of a plain field and a matching
 * Name field (fromCity and fromCityName, takeoffPort and takeoffPortName, and so on). Taxes are
 * split by passenger kind into adult, child and baby airport and fuel prices. The class implements
 * Serializable, so Java serialization of an instance with extInfo set needs JiPiao_ExtInfo to be
 * serializable as well.
 */
package com.zalranex.fanxilvyou.entity;

import java.io.Serializable;

public class JiPiao_Result implements Serializable{
	
    private String toCity;
    private String airlineName;
    /**
     * takeoffTime and landingTime are plain text, and nothing here parses them or checks that
     * landing comes after takeoff.
     */
    private String takeoffTime;
    private String shareFlag;
    private String takeoffPort;
    private String fromTerminal;
    private String flightNum;
    private String fromCity;
    private String airline;
    private String landingTime;
    /**
     * stops is a String, not a number, and no arithmetic is done on it here.
     */
    private String stops;
    private String landingPort;
    /**
     * cabinInfos is held as a single String, not as a JiPiao_CabinInfos object, so the caller must
     * parse any structure inside it.
     */
    private String cabinInfos;

    public void setToCity(String toCity) {
        this.toCity = toCity;
    }

    public String getToCity() {
        return toCity;
    }

    public void setAirlineName(String airlineName) {
        this.airlineName = airlineName;
    }

    public String getAirlineName() {
        return airlineName;
    }

    public void setTakeoffTime(String takeoffTime) {
        this.takeoffTime = takeoffTime;
    }

    public String getTakeoffTime() {
        return takeoffTime;
    }

    public void setShareFlag(String shareFlag) {
        this.shareFlag = shareFlag;
    }

    public String getShareFlag() {
        return shareFlag;
    }

    public void setTakeoffPort(String takeoffPort) {
        this.takeoffPort = takeoffPort;
    }

    public String getTakeoffPort() {
        return takeoffPort;
    }

    public void setFromTerminal(String fromTerminal) {
        this.fromTerminal = fromTerminal;
    }

    public String getFromTerminal() {
        return fromTerminal;
    }

    public void setFlightNum(String flightNum) {
        this.flightNum = flightNum;
    }

    public String getFlightNum() {
        return flightNum;
    }

    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    public String getFromCity() {
        return fromCity;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }

    public String getAirline() {
        return airline;
    }

    public void setLandingTime(String landingTime) {
        this.landingTime = landingTime;
    }

    public String getLandingTime() {
        return landingTime;
    }

    public void setStops(String stops) {
        this.stops = stops;
    }

    public String getStops() {
        return stops;
    }

    public void setLandingPort(String landingPort) {
        this.landingPort = landingPort;
    }

    public String getLandingPort() {
        return landingPort;
    }

    public void setCabinInfos(String cabinInfos) {
        this.cabinInfos = cabinInfos;
    }

    public String getCabinInfos() {
        return cabinInfos;
    }

    /**
     * This second group of fields is declared after the first group's accessors. Declaration order
     * has no effect on behaviour, and each field still has its own getter and setter below.
     */
    private String babyAirportPrice;
    /**
     * This is the only non-String field. It is null until setExtInfo is called, and the setter
     * keeps the passed reference rather than a copy.
     */
    private JiPiao_ExtInfo extInfo;
    private String childAirportPrice;
    private String childFuelPrice;
    /**
     * Six fare parts, the airport and fuel price for each of adult, child and baby, are stored
     * separately as text, and the class adds none of them together. A per-passenger total, such as
     * adultAirportPrice plus adultFuelPrice, must be parsed and added by the caller.
     */
    private String adultFuelPrice;
    private String toCityName;
    private String planeType;
    private String babyFuelPrice;
    private String adultAirportPrice;
    /**
     * Nothing links planeTypeDesc to planeType, so setting one leaves the other unchanged.
     */
    private String planeTypeDesc;
    private String fromCityName;
    /**
     * toTerminal pairs with fromTerminal from the first group, and either may be null on its own.
     */
    private String toTerminal;
    private String landingPortName;
    private String takeoffPortName;

    public void setBabyAirportPrice(String babyAirportPrice) {
        this.babyAirportPrice = babyAirportPrice;
    }

    public String getBabyAirportPrice() {
        return babyAirportPrice;
    }

    public void setExtInfo(JiPiao_ExtInfo extInfo) {
        this.extInfo = extInfo;
    }

    public JiPiao_ExtInfo getExtInfo() {
        return extInfo;
    }

    public void setChildAirportPrice(String childAirportPrice) {
        this.childAirportPrice = childAirportPrice;
    }

    public String getChildAirportPrice() {
        return childAirportPrice;
    }

    public void setChildFuelPrice(String childFuelPrice) {
        this.childFuelPrice = childFuelPrice;
    }

    public String getChildFuelPrice() {
        return childFuelPrice;
    }

    public void setAdultFuelPrice(String adultFuelPrice) {
        this.adultFuelPrice = adultFuelPrice;
    }

    public String getAdultFuelPrice() {
        return adultFuelPrice;
    }

    public void setToCityName(String toCityName) {
        this.toCityName = toCityName;
    }

    public String getToCityName() {
        return toCityName;
    }

    public void setPlaneType(String planeType) {
        this.planeType = planeType;
    }

    public String getPlaneType() {
        return planeType;
    }

    public void setBabyFuelPrice(String babyFuelPrice) {
        this.babyFuelPrice = babyFuelPrice;
    }

    public String getBabyFuelPrice() {
        return babyFuelPrice;
    }

    public void setAdultAirportPrice(String adultAirportPrice) {
        this.adultAirportPrice = adultAirportPrice;
    }

    public String getAdultAirportPrice() {
        return adultAirportPrice;
    }

    public void setPlaneTypeDesc(String planeTypeDesc) {
        this.planeTypeDesc = planeTypeDesc;
    }

    public String getPlaneTypeDesc() {
        return planeTypeDesc;
    }

    public void setFromCityName(String fromCityName) {
        this.fromCityName = fromCityName;
    }

    public String getFromCityName() {
        return fromCityName;
    }

    public void setToTerminal(String toTerminal) {
        this.toTerminal = toTerminal;
    }

    public String getToTerminal() {
        return toTerminal;
    }

    public void setLandingPortName(String landingPortName) {
        this.landingPortName = landingPortName;
    }

    public String getLandingPortName() {
        return landingPortName;
    }

    public void setTakeoffPortName(String takeoffPortName) {
        this.takeoffPortName = takeoffPortName;
    }

    public String getTakeoffPortName() {
        return takeoffPortName;
    }
}
