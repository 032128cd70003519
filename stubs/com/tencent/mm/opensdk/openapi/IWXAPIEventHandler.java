/*
 * Plain stand-in for the WeChat open SDK (a pay service, not rebuilt): what an app screen that
 * WeChat comes back to receives.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    /**
     * The SDK's handler also has onReq(BaseReq); this stub has only onResp.
     */
    void onResp(BaseResp resp);
}
