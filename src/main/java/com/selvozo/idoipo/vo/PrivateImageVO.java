/*
 * Couples an integer status code with a PrivateImagePathVO kept in the field msg, so msg here
 * holds an object rather than text; toString prints it through that object's own form.
 */
package com.selvozo.idoipo.vo;

public class PrivateImageVO {

    private int code;

    private PrivateImagePathVO msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public PrivateImagePathVO getMsg() {
        return msg;
    }

    public void setMsg(PrivateImagePathVO msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "PrivateImageVO{" +
                "code=" + code +
                ", msg=" + msg +
                '}';
    }
}
