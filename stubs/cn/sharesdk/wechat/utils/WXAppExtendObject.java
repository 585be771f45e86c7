// Stand-in for ShareSDK's WeChat app-extend media cn.sharesdk.wechat.utils.WXAppExtendObject.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
	public String extInfo;

	public WXAppExtendObject(String extInfo) {
		this.extInfo = extInfo;
	}
}
