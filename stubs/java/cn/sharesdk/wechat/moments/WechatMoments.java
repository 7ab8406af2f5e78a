/*
 * 替身：ShareSDK (cn.sharesdk) 是一个分享服务，这里无法获得。这是应用所调用成员的简单替身。
 */
package cn.sharesdk.wechat.moments;

// 微信朋友圈
public class WechatMoments {

	public static final String NAME = "WechatMoments";
}
