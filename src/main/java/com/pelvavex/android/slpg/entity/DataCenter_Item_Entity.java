/*
 * Holds one downloadable item's title and link, offered through getters only.
 */
package com.pelvavex.android.slpg.entity;

/**
 * 资料下载项: {"title","link"}.
 */
public class DataCenter_Item_Entity {
	private String title;
	private String link;

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}
}
