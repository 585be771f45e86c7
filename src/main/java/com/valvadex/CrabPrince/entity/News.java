/*
 * Read-only article record; publishTime is a boxed Long that may be null, so check it before
 * unboxing.
 */
package com.valvadex.CrabPrince.entity;

/**
 * 资讯文章
 */
public class News {
	private String id; //文章id
	private String title; //标题
	private String imageUrl; //封面图
	private Long publishTime; //发布时间（毫秒）
	private String content; //正文HTML

	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public Long getPublishTime() {
		return publishTime;
	}
	public String getContent() {
		return content;
	}
}
