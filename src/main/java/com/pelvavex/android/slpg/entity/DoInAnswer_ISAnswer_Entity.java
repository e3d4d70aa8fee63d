/*
 * Holds four private Strings, reachable only through their get/set pairs. The names match
 * DoInAnswer_Entity's id, is_zx_tj, tc_id and tj_type minus underscores, but no code here links
 * the two.
 */
package com.pelvavex.android.slpg.entity;

public class DoInAnswer_ISAnswer_Entity {

	private String id;
	private String iszxtj;
	private String tcid;
	private String tjtype;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTjtype() {
		return tjtype;
	}

	public void setTjtype(String  tjtype) {
		this.tjtype = tjtype;
	}

	public String getIszxtj() {
		return iszxtj;
	}

	public void setIszxtj(String iszxtj) {
		this.iszxtj = iszxtj;
	}

	public String getTcid() {
		return tcid;
	}

	public void setTcid(String tcid) {
		this.tcid = tcid;
	}

}
