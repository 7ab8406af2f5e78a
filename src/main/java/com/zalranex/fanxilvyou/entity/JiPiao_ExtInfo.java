package com.zalranex.fanxilvyou.entity;

import java.io.Serializable;

/**
 * 应用中没有读取它的任何字段
 */
public class JiPiao_ExtInfo implements Serializable {

}
