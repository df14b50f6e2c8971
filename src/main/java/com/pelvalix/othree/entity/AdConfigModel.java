/*
 * Carries a server reply: a status code, a message, a string-to-string map and two int flags,
 * closeAd and vacation, each behind a plain getter and setter. The three constants name the values
 * 0, 200 and 1 for comparing against the code.
 */
package com.pelvalix.othree.entity;

import java.util.Map;

public class AdConfigModel {

    public static final int ERRORCODE = 0;
    public static final int SUCCESSCODE = 200;
    public static final int USEREXISTCODE = 1;

    private int code;
    private String msg;
    /**
     * Null until setObj runs; getObj hands back the very map it was given.
     */
    private Map<String, String> obj;
    private int closeAd;
    private int vacation;

    public int getCloseAd() {
        return closeAd;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public int getVacation() {
        return vacation;
    }



    public void setCloseAd(int closeAd) {
        this.closeAd = closeAd;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setObj(Map<String, String> obj) {
        this.obj = obj;
    }

    public void setVacation(int vacation) {
        this.vacation = vacation;
    }

}
