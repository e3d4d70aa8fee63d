package com.pelvavex.android.slpg.entity;

/**
 * 公告栏列表项: {"id","c_title","addtime"} (addtime in seconds since the epoch).
 */
public class Ucategory {
	private String id;
	private String c_title;
	private String addtime;

	public String getId() {
		return id;
	}

	public String getC_title() {
		return c_title;
	}

	public String getAddtime() {
		return addtime;
	}
}
