/*
 * Plain stand-in for the WeChat open SDK (a pay service, not rebuilt): the app's handle on WeChat.
 * See WXAPIFactory.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * The SDK's sendReq takes any BaseReq, and its IWXAPI has more methods; this stub has only these
 * three.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    /** Hands the request to WeChat, which later comes back to the app's wxapi.WXPayEntryActivity. */
    boolean sendReq(PayReq req);

    /** When intent is WeChat's answer: gives it to handler and returns true. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
