package com.bralavo.altsdk.net;

/**
 * Server reply: {"code":0,"msg":"...","data":...}.
 */
public class GetData<T> {
    int code;
    String msg;
    T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
