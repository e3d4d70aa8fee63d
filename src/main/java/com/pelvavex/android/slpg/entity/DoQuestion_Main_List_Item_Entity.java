/*
 * Mutable holder of an exam set's id, title and name, all strings; the list adapters display only
 * name and title.
 */
package com.pelvavex.android.slpg.entity;

/**
 * 一套试卷 (套卷/专项/写作/其它列表的一行): 服务器的 id, title, name.
 */
public class DoQuestion_Main_List_Item_Entity {
	private String id;
	private String title;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
