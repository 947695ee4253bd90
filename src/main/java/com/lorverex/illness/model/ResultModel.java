/*
 * Holds a reply's numeric code and message; both default to 0 and null until set.
 */
package com.lorverex.illness.model;

public class ResultModel {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
