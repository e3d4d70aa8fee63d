/*
 * Holds one paper list item as Strings and ints with get/set pairs. It implements Serializable, so
 * an instance can be written with Java object serialization. Every field is a String or an int,
 * and both of those serialize.
 */
package com.pelvavex.android.slpg.entity;

import java.io.Serializable;

public class MyPapers_Item_Entity implements Serializable{
     private String id;
     private String sj_jc_jq;
     private String paper_name;
     private String start_time;
     private String statusname;
     private String paper_status;
     private String teacher;
     private String is_comment;
     /**
      * The int fields read 0 until set. For is_pj and is_que that default lands on the 0 case of
      * the convention noted below, so an item built without them is treated as the shown case.
      */
     private int num;
     private int correct_tea_id;
    //1不显示 0显示 批阅模块
    private int is_pj;
    //1不显示 0显示 未作答
    private int is_que;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * is_comment is a String while is_pj and is_que are ints, so its values must be compared with
     * equals, not ==.
     */
    public String getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(String is_comment) {
        this.is_comment = is_comment;
    }

    public String getPaper_name() {
        return paper_name;
    }

    public void setPaper_name(String paper_name) {
        this.paper_name = paper_name;
    }

    public String getSj_jc_jq() {
        return sj_jc_jq;
    }

    public void setSj_jc_jq(String sj_jc_jq) {
        this.sj_jc_jq = sj_jc_jq;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getPaper_status() {
        return paper_status;
    }

    public void setPaper_status(String paper_status) {
        this.paper_status = paper_status;
    }

    public String getStatusname() {
        return statusname;
    }

    public void setStatusname(String statusname) {
        this.statusname = statusname;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getIsappraisal() {
        return isappraisal;
    }

    public void setIsappraisal(int isappraisal) {
        this.isappraisal = isappraisal;
    }

    /**
     * isappraisal is declared after its accessors. Java allows a field anywhere in the class body,
     * so it is an ordinary member that also starts at 0 and serializes with the rest.
     */
    private int isappraisal;

    public int getCorrect_tea_id() {
        return correct_tea_id;
    }

    public void setCorrect_tea_id(int correct_tea_id) {
        this.correct_tea_id = correct_tea_id;
    }

    public int getIs_pj() {
        return is_pj;
    }

    public void setIs_pj(int is_pj) {
        this.is_pj = is_pj;
    }

    public int getIs_que() {
        return is_que;
    }

    public void setIs_que(int is_que) {
        this.is_que = is_que;
    }
}
