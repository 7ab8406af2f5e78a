/*
 * Wraps one TQ_Today, which is null until setToday stores it.
 */
package com.zalranex.fanxilvyou.entity;

public class TQ_Result {
    private TQ_Today today;

    public void setToday(TQ_Today today) {
        this.today = today;
    }

    public TQ_Today getToday() {
        return today;
    }
}
