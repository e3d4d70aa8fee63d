package com.pelvavex.android.slpg.entity;

import java.util.ArrayList;

/**
 * 用户作答: one question's typed answer and the paths of the photos taken for it.
 */
public class User_Answer_Entity {
	private String id;
	private String text;
	private ArrayList<String> img_list;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public ArrayList<String> getImg_list() {
		return img_list;
	}

	public void setImg_list(ArrayList<String> img_list) {
		this.img_list = img_list;
	}
}
