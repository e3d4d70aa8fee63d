/*
 * Holds one row of student plan data as Strings plus one int, with get/set pairs and no logic. The
 * existing notes give each String's meaning. Values such as paymoney, is_end and count stay text,
 * so a caller wanting a number or a boolean must parse them and handle null when a setter was
 * never called.
 */
package com.pelvavex.android.slpg.entity;

public class StudentsCenter_Entity {
    private String id;
    private String sj_jc_jq;              // 届次
    private String taocan_num;              //套餐名称
    private String paymoney;              //年费
    private String tc_name;              //套餐说明
    private String is_end;              //是否结束
    /**
     * One String holds the whole start-to-expiry span, so splitting it into two dates is left to
     * the caller.
     */
    private String time;              //开始 到期 时间
    private String count;              //结束距离天数
    /**
     * exc is the only numeric field; it has no note and reads 0 when unset.
     */
    private int exc;

   public int getExc() {
        return exc;
    }

    public void setExc(int exc) {
        this.exc = exc;
    }


   public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTaocan_num() {
        return taocan_num;
    }

    public void setTaocan_num(String taocan_num) {
        this.taocan_num = taocan_num;
    }

    public String getPaymoney() {
        return paymoney;
    }

    public void setPaymoney(String paymoney) {
        this.paymoney = paymoney;
    }

    public String getTc_name() {
        return tc_name;
    }

    public void setTc_name(String tc_name) {
        this.tc_name = tc_name;
    }

    public String getSj_jc_jq() {
        return sj_jc_jq;
    }

    public void setSj_jc_jq(String sj_jc_jq) {
        this.sj_jc_jq = sj_jc_jq;
    }


    public String getIs_end() {
        return is_end;
    }

    public void setIs_end(String is_end) {
        this.is_end = is_end;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }


}
