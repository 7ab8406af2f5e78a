package com.zalranex.fanxilvyou.utils;

/**
 * 第三方平台的 key
 */
public class KeyLibs {

	// 微信开放平台的 AppID，由平台分配，代码中没有给出
	public static String weixin_appId = "";
}
