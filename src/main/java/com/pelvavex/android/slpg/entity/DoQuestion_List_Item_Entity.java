package com.pelvavex.android.slpg.entity;

/**
 * 试卷列表的一行: 服务器的 id, title, name.
 */
public class DoQuestion_List_Item_Entity {
	private String id;
	private String title;
	private String name;
}
