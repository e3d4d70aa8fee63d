/*
 * Holds one course-selection record as plain mutable fields with bean-style get/set pairs and no
 * logic of its own. Callers fill it through the setters, or directly through the package-private
 * fields from classes in this package, and read it back through the getters. Nothing checks or
 * converts any value on the way in or out.
 */
package com.pelvavex.android.slpg.entity;

public class CourseSelection_Info_Entity {

	String id;
	String taocan_big_typename;
	String taocan_sub_typename;
	String taocan_type;
	String taocan_num;
	/**
	 * Prices and taocan_num are kept as Strings, so any arithmetic needs parsing by the caller; a
	 * null or non-numeric value passes through unchanged.
	 */
	String taocan_orig_price;
	String taocan_favor_price;
	String taocan_to_user;
	String taocan_feature;
	String taocan_service;
	/**
	 * The three int fields read 0 until set, and nothing enforces taocan_min_num <=
	 * taocan_max_num: setting min 5 and max 2 stores both as given.
	 */
	int taocan_max_num;
	int calculate;
	int taocan_min_num;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTaocan_big_typename() {
		return taocan_big_typename;
	}
	public void setTaocan_big_typename(String taocan_big_typename) {
		this.taocan_big_typename = taocan_big_typename;
	}
	public String getTaocan_sub_typename() {
		return taocan_sub_typename;
	}
	public void setTaocan_sub_typename(String taocan_sub_typename) {
		this.taocan_sub_typename = taocan_sub_typename;
	}
	public String getTaocan_type() {
		return taocan_type;
	}
	public void setTaocan_type(String taocan_type) {
		this.taocan_type = taocan_type;
	}
	public String getTaocan_num() {
		return taocan_num;
	}
	public void setTaocan_num(String taocan_num) {
		this.taocan_num = taocan_num;
	}
	public String getTaocan_orig_price() {
		return taocan_orig_price;
	}
	public void setTaocan_orig_price(String taocan_orig_price) {
		this.taocan_orig_price = taocan_orig_price;
	}
	public String getTaocan_favor_price() {
		return taocan_favor_price;
	}
	public void setTaocan_favor_price(String taocan_favor_price) {
		this.taocan_favor_price = taocan_favor_price;
	}
	public String getTaocan_to_user() {
		return taocan_to_user;
	}
	public void setTaocan_to_user(String taocan_to_user) {
		this.taocan_to_user = taocan_to_user;
	}
	public String getTaocan_feature() {
		return taocan_feature;
	}
	public void setTaocan_feature(String taocan_feature) {
		this.taocan_feature = taocan_feature;
	}
	public String getTaocan_service() {
		return taocan_service;
	}
	public void setTaocan_service(String taocan_service) {
		this.taocan_service = taocan_service;
	}
	public int getTaocan_max_num() {
		return taocan_max_num;
	}
	public void setTaocan_max_num(int taocan_max_num) {
		this.taocan_max_num = taocan_max_num;
	}
	public int getCalculate() {
		return calculate;
	}
	public void setCalculate(int calculate) {
		this.calculate = calculate;
	}
	public int getTaocan_min_num() {
		return taocan_min_num;
	}
	public void setTaocan_min_num(int taocan_min_num) {
		this.taocan_min_num = taocan_min_num;
	}	
	
}
