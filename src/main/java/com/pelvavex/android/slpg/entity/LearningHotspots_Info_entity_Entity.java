package com.pelvavex.android.slpg.entity;

/**
 * 学习热点内容: {"title","info"}; info is HTML with inline images.
 */
public class LearningHotspots_Info_entity_Entity {
	private String title;
	private String info;

	public String getTitle() {
		return title;
	}

	public String getInfo() {
		return info;
	}
}
