// Stand-in for ShareSDK's WeChat message cn.sharesdk.wechat.utils.WXMediaMessage.
package cn.sharesdk.wechat.utils;

/**
 * Keeps only title and mediaObject, unlike WeChat's fuller message.
 */
public class WXMediaMessage {
	public String title;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	public interface IMediaObject {
	}
}
