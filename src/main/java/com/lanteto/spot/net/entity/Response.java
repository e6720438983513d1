package com.lanteto.spot.net.entity;

/**
 * The envelope of every server answer: a state ("ok" on success), a message and the data.
 */
public class Response<T> {
    /**
     * Test it as "ok".equals(state), because state can be null.
     */
    private String state;
    private String msg;
    private T data;

    public String getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
