/*
 * Carries the same id, data, zp, question and answer fields as DoInAnswer with matching accessors,
 * plus ue_id, is_zx_tj, tc_id, tj_type and is_comment. The two classes share no supertype, so one
 * cannot be passed where the other is expected. Values move between them only by copying field by
 * field.
 */
package com.pelvavex.android.slpg.entity;

import java.util.HashMap;

public class DoInAnswer_Entity {
	/**
	 * Every added value is a String, and one that was never set reads as null.
	 */
	String ue_id;
	String is_zx_tj;
	String tc_id;
	String tj_type;
	String is_comment;
	String id;
	String data;
	String zp;
	HashMap<String, DoInAnswer_Question_Entity> question;
	HashMap<String, DoInAnswer_Answer_Entity> answer;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getUe_id() {
		return ue_id;
	}

	public void setUe_id(String ue_id) {
		this.ue_id = ue_id;
	}

	public String getIs_zx_tj() {
		return is_zx_tj;
	}

	public void setIs_zx_tj(String is_zx_tj) {
		this.is_zx_tj = is_zx_tj;
	}

	public String getTc_id() {
		return tc_id;
	}

	public void setTc_id(String tc_id) {
		this.tc_id = tc_id;
	}

	public String getTj_type() {
		return tj_type;
	}

	public void setTj_type(String tj_type) {
		this.tj_type = tj_type;
	}

	public String getZp() {
		return zp;
	}

	public void setZp(String zp) {
		this.zp = zp;
	}

	public HashMap<String, DoInAnswer_Question_Entity> getQuestion() {
		return question;
	}

	public void setQuestion(
			HashMap<String, DoInAnswer_Question_Entity> question) {
		this.question = question;
	}

	public HashMap<String, DoInAnswer_Answer_Entity> getAnswer() {
		return answer;
	}

	public void setAnswer(HashMap<String, DoInAnswer_Answer_Entity> answer) {
		this.answer = answer;
	}

}
