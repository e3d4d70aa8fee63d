/*
 * Read-only holder of one question thread: the student, problem and add_time fields and the
 * teacher, reply and reply_time fields, all strings and reachable through getters only.
 */
package com.pelvavex.android.slpg.entity;

/**
 * 我的提问的一条: 学生的问题 (add_time 为秒) 和老师的回复 (reply 为空时未回复).
 */
public class MyQuestionList_Item_Entity {
	private String student;
	private String problem;
	private String add_time;
	private String teacher;
	private String reply;
	private String reply_time;

	public String getStudent() {
		return student;
	}

	public String getProblem() {
		return problem;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getTeacher() {
		return teacher;
	}

	public String getReply() {
		return reply;
	}

	public String getReply_time() {
		return reply_time;
	}
}
