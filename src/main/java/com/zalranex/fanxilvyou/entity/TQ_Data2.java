/*
 * Has the same shape as TQ_Data without the weather list: a TQ_Realtime plus jingqu, date and
 * isForeign as Strings, each stored and returned unchanged.
 */
package com.zalranex.fanxilvyou.entity;

public class TQ_Data2 {
    private TQ_Realtime realtime;

    private String jingqu;
    private String date;
    /**
     * isForeign is a String, not a boolean, so callers must compare its text themselves.
     */
    private String isForeign;

    public void setRealtime(TQ_Realtime realtime) {
        this.realtime = realtime;
    }

    public TQ_Realtime getRealtime() {
        return realtime;
    }

    public void setJingqu(String jingqu) {
        this.jingqu = jingqu;
    }

    public String getJingqu() {
        return jingqu;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setIsForeign(String isForeign) {
        this.isForeign = isForeign;
    }

    public String getIsForeign() {
        return isForeign;
    }
}
