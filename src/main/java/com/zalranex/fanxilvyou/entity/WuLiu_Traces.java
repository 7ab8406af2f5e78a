/*
 * Holds one trace entry of a WuLiu_Data list, with AcceptStation and AcceptTime stored as Strings
 * exactly as given. AcceptTime is not parsed, and nothing orders entries by it.
 */
package com.zalranex.fanxilvyou.entity;

public class WuLiu_Traces {
    private String AcceptStation;
    private String AcceptTime;

    public void setAcceptTime(String AcceptTime) {
        this.AcceptTime = AcceptTime;
    }

    public String getAcceptTime() {
        return AcceptTime;
    }

    public void setAcceptStation(String AcceptStation) {
        this.AcceptStation = AcceptStation;
    }

    public String getAcceptStation() {
        return AcceptStation;
    }
}
