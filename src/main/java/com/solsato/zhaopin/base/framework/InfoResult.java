/*
 * Wraps every server reply and every failure made on the device. isSuccess compares code with 200.
 */
package com.solsato.zhaopin.base.framework;

/** The server's reply envelope: {code, msg, data}; code 200 means success. */
public class InfoResult<T> {
    public static final int SUCCESS_CODE = 200;

    private int code;
    private String msg;
    private T data;

    public static <T> InfoResult<T> failure(String msg) {
        InfoResult<T> result = new InfoResult<>();
        // -1 never equals 200, so isSuccess returns false; data stays null.
        result.code = -1;
        result.msg = msg;
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == SUCCESS_CODE;
    }
}
