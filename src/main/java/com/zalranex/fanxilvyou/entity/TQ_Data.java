/*
 * Groups a TQ_Realtime, a list of TQ_Weather entries and three String properties behind plain
 * accessors. Unlike TQ_Data2, it carries the weather list.
 */
package com.zalranex.fanxilvyou.entity;

import java.util.List;

public class TQ_Data {
    private TQ_Realtime realtime;
    private List<TQ_Weather> weather;
    private String jingqu;
    private String date;
    private String isForeign;

    public void setRealtime(TQ_Realtime realtime) {
        this.realtime = realtime;
    }

    public TQ_Realtime getRealtime() {
        return realtime;
    }

    /**
     * The setter stores the list reference itself, so later changes the caller makes to that list
     * show through getWeather. A null argument makes getWeather return null.
     */
    public void setWeather(List<TQ_Weather> weather) {
        this.weather = weather;
    }

    public List<TQ_Weather> getWeather() {
        return weather;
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
