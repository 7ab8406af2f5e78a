/*
 * Wraps one TQ_Data2, which is null until setData stores it.
 */
package com.zalranex.fanxilvyou.entity;

public class TQ_Result2 {
    private TQ_Data2 data;

    public TQ_Data2 getData() {
        return data;
    }

    public void setData(TQ_Data2 data) {
        this.data = data;
    }
}
