/*
 * Read-only holder of one recommended exam set's id and title.
 */
package com.pelvavex.android.slpg.entity;

/**
 * 近期推荐的一套试卷: getRecentRecommend 的 id, title.
 */
public class DoQuestion_Recommendation_Entity {
	private String id;
	private String title;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
