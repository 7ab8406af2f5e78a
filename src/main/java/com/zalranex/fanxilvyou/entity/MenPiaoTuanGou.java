package com.zalranex.fanxilvyou.entity;

/**
 * 门票套餐，字段与美食团购相同
 */
public class MenPiaoTuanGou extends MeiShiTuanGou {
}
