package com.gd.sdk.appsflyer.dto;

/**
 * One invite that opened the game. mCallbackBean is null once the game server has been called
 * back; the entry itself stays, keyed by mEventKey.
 */
public class CacheBean {
    public String mEventKey;
    public CallBackBean mCallbackBean;
}
