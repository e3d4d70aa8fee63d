/*
 * Holds one record made of three String fields plus two String-keyed maps, one of
 * DoInAnswer_Question_Entity and one of DoInAnswer_Answer_Entity. The maps are stored and returned
 * by reference, so an entry put into a map obtained from a getter shows up in this object as well.
 */
package com.pelvavex.android.slpg.entity;

import java.util.HashMap;

public class DoInAnswer {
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
