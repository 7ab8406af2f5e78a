package com.zalranex.fanxilvyou.entity;

/**
 * 下单后返回的订单号，与 OrderNum 相同
 */
public class DingDanHao extends OrderNum {
}
