/*
 * Read-only holder of one learning-hotspot list row: id, title and time, all kept as strings.
 */
package com.pelvavex.android.slpg.entity;

/**
 * 学习热点列表项: {"id","title","time"}.
 */
public class LearningHotspots_List_entity {
	private String id;
	private String title;
	private String time;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}
}
