/*
 * Plain stand-in for the WeChat open SDK (a pay service, not rebuilt): the app's request to pay
 * an order that the shop's server has registered with WeChat (prepayId) and signed.
 */
package com.tencent.mm.opensdk.modelpay;

/**
 * The SDK's PayReq is a BaseReq with checkArgs(); this stub is bare fields with no check.
 */
public class PayReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
