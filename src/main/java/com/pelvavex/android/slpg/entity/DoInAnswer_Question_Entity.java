/*
 * Holds one question as four Strings with plain get/set pairs. que_score and que_order are text,
 * so ordering questions by que_order needs a numeric parse: compared as Strings, "10" sorts before
 * "2".
 */
package com.pelvavex.android.slpg.entity;

public class DoInAnswer_Question_Entity {
	String id;
	String que_content;
	String que_score;
	String que_order;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getQue_content() {
		return que_content;
	}

	public void setQue_content(String que_content) {
		this.que_content = que_content;
	}

	public String getQue_score() {
		return que_score;
	}

	public void setQue_score(String que_score) {
		this.que_score = que_score;
	}

	public String getQue_order() {
		return que_order;
	}

	public void setQue_order(String que_order) {
		this.que_order = que_order;
	}

}
