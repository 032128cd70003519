/*
 * Plain stand-in for the WeChat open SDK (a pay service, not rebuilt): WeChat's answer to a request,
 * errCode 0 when it was done, -2 when the user cancelled it.
 */
package com.tencent.mm.opensdk.modelbase;

/**
 * The SDK's BaseResp is abstract and each subclass fixes getType(); this stub takes the type it is
 * given.
 */
public class BaseResp {

    public int errCode;
    private final int type;

    public BaseResp(int type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    public int getType() {
        return type;
    }
}
