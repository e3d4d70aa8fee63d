/*
 * Groups three lists of DataCenter_Item_Entity under separate fields with get/set pairs. Each list
 * stays null until its setter runs, and each getter hands back the same list object, so adding to
 * a returned list changes this entity too.
 */
package com.pelvavex.android.slpg.entity;

import java.util.ArrayList;

public class DataCenter_Entity {
	ArrayList<DataCenter_Item_Entity> downlist1;
	ArrayList<DataCenter_Item_Entity> downlist2;
	ArrayList<DataCenter_Item_Entity> downlist3;

	public ArrayList<DataCenter_Item_Entity> getDownlist1() {
		return downlist1;
	}

	public void setDownlist1(ArrayList<DataCenter_Item_Entity> downlist1) {
		this.downlist1 = downlist1;
	}

	public ArrayList<DataCenter_Item_Entity> getDownlist2() {
		return downlist2;
	}

	public void setDownlist2(ArrayList<DataCenter_Item_Entity> downlist2) {
		this.downlist2 = downlist2;
	}

	public ArrayList<DataCenter_Item_Entity> getDownlist3() {
		return downlist3;
	}

	public void setDownlist3(ArrayList<DataCenter_Item_Entity> downlist3) {
		this.downlist3 = downlist3;
	}

}
