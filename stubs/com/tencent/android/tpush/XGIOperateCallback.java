/*
 * Plain stand-in for the Tencent XG push service's callback of an operation (registration).
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
