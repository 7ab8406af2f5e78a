package com.zalranex.fanxilvyou.entity;

/**
 * 营地详情，字段与文化遗址详情相同
 */
public class YingDiInfo extends WenHuaYiZhiInfo {
}
