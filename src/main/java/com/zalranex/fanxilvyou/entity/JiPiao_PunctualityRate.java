/*
 * Holds two String properties, nil and xsi, with plain accessors. It has the same shape as
 * JiPiao_AirRemark but does not implement Serializable.
 */
package com.zalranex.fanxilvyou.entity;

public class JiPiao_PunctualityRate {

    private String nil;
    private String xsi;

    public void setNil(String nil) {
        this.nil = nil;
    }

    public String getNil() {
        return nil;
    }

    public void setXsi(String xsi) {
        this.xsi = xsi;
    }

    public String getXsi() {
        return xsi;
    }
}
