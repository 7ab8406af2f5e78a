/*
 * A plain holder for two String properties, nil and xsi, each stored and returned unchanged. This
 * class does not implement Serializable.
 */
package com.zalranex.fanxilvyou.entity;

public class JiPiao_ShareFlightNum {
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
