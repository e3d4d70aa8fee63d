package com.pelvavex.android.slpg.entity;

/**
 * 批改团队老师: {"name","content","img"}; img is a file name under the teacher upload folder.
 */
public class NewUsers_Teacher_Entity {
	private String name;
	private String content;
	private String img;

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public String getImg() {
		return img;
	}
}
