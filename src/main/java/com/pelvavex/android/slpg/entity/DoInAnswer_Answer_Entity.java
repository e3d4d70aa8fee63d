/*
 * Holds one answer entry as Strings plus a list, with plain get/set pairs and no checks on any
 * value.
 */
package com.pelvavex.android.slpg.entity;

import java.util.ArrayList;

public class DoInAnswer_Answer_Entity {
	String id;
	String paper_que_id;
	String user_que_content;
	String tea_que_content;
	/**
	 * The score is a String, so sorting or summing needs a parse by the caller; compared as text,
	 * "10" orders before "9".
	 */
	String tea_que_score;
	/**
	 * is_img holds a list of Strings rather than one value; it stays null until set, and the
	 * getter returns the stored list itself.
	 */
	ArrayList<String> is_img;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPaper_que_id() {
		return paper_que_id;
	}

	public void setPaper_que_id(String paper_que_id) {
		this.paper_que_id = paper_que_id;
	}

	public String getUser_que_content() {
		return user_que_content;
	}

	public void setUser_que_content(String user_que_content) {
		this.user_que_content = user_que_content;
	}

	public String getTea_que_content() {
		return tea_que_content;
	}

	public void setTea_que_content(String tea_que_content) {
		this.tea_que_content = tea_que_content;
	}

	public String getTea_que_score() {
		return tea_que_score;
	}

	public void setTea_que_score(String tea_que_score) {
		this.tea_que_score = tea_que_score;
	}

	public ArrayList<String> getIs_img() {
		return is_img;
	}

	public void setIs_img(ArrayList<String> is_img) {
		this.is_img = is_img;
	}

}
