/*
 * Plain stand-in for the EaseMob chat service's callback of an operation (login).
 */
package com.easemob.chat;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
