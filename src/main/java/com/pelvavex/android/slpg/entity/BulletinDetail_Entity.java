/*
 * Holds a bulletin's title and content; it has no setters, so callers can only read them.
 */
package com.pelvavex.android.slpg.entity;

/**
 * 公告详情: {"c_title","c_content"} (both HTML).
 */
public class BulletinDetail_Entity {
	private String c_title;
	private String c_content;

	public String getC_title() {
		return c_title;
	}

	public String getC_content() {
		return c_content;
	}
}
