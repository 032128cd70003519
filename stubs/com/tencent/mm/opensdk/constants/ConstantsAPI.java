/*
 * Plain stand-in for the WeChat open SDK (a pay service, not rebuilt): the type of a pay answer.
 */
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {

    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
