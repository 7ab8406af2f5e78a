package com.zalranex.fanxilvyou.entity;

/**
 * 应用中没有读取它的任何字段
 */
public class TQ_Today {

}
