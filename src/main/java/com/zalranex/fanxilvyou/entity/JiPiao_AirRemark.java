/*
 * A Serializable holder for two String properties, nil and xsi, used as the airRemark field of
 * JiPiao_CabinInfos, so that nested object stays serializable too.
 */
package com.zalranex.fanxilvyou.entity;

import java.io.Serializable;

public class JiPiao_AirRemark implements Serializable{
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
