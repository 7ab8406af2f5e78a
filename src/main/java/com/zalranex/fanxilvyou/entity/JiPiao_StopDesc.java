/*
 * Has the same two-String shape as JiPiao_ShareFlightNum, nil and xsi with plain accessors, and
 * likewise does not implement Serializable.
 */
package com.zalranex.fanxilvyou.entity;

public class JiPiao_StopDesc {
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
