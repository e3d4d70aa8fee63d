package com.pelvavex.android.slpg.entity;

/**
 * 公告栏轮播图: {"id","url","content"}; content is the image URL, url the page a tap opens.
 */
public class Bannar {
	private String id;
	private String url;
	private String content;

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public String getContent() {
		return content;
	}
}
