/*
 * Gson fills code and data by field name from the reply.
 */
package com.bralavo.altsdk.net;

/**
 * Server reply: {"code":0,"data":...}.
 */
public class GetData<T> {
    int code;
    T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
