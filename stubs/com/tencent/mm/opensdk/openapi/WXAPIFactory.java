/*
 * Plain stand-in for the WeChat open SDK (a pay service, not rebuilt). The user never pays: WeChat
 * answers a pay request with errCode -2 (cancelled), unless a test's own call to
 * setNextPaymentPaid(true) has the next payment made. Then, as WeChat's server would, it first
 * reports the payment to the shop's server (POST pay/notify: out_trade_no, the order number that
 * the shop's prepay id "wx<order number>" carries, and pay_type 1) and answers errCode 0 once the
 * shop has taken it. The answer comes back as WeChat's does, by starting the app's
 * <package>.wxapi.WXPayEntryActivity (single top) with it.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.mykar.framework.core.model.ModelCallback;
import com.mykar.framework.network.ajax.AjaxQuery;
import com.mykar.framework.network.ajax.callback.AjaxStatus;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONObject;

import java.util.HashMap;

public final class WXAPIFactory {

    private static final String TYPE = "_wxapi_command_type", ERR_CODE = "_wxapi_baseresp_errcode";
    private static boolean nextPaid;

    private WXAPIFactory() {
    }

    /** For tests only: whether the next pay request is paid (then it is unpaid again). */
    public static void setNextPaymentPaid(boolean paid) {
        nextPaid = paid;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        final Context app = context.getApplicationContext();
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                // Always true and appId unused; the SDK's registerApp returns false when WeChat is
                // not installed.
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                boolean paid = nextPaid;
                nextPaid = false;
                if (!paid) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            answer(app, -2);
                        }
                    });
                    return true;
                }
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("out_trade_no", req.prepayId.substring(2));
                params.put("pay_type", 1);
                new AjaxQuery().ajax(new ModelCallback() {
                    @Override
                    public void callback(String url, JSONObject jo, AjaxStatus status) {
                        answer(app, jo != null && jo.optInt("code", -1) == 0 ? 0 : -1);
                    }
                }.url("pay/notify").params(params).method(ModelCallback.METHOD_POST));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(TYPE)) {
                    return false;
                }
                // A plain BaseResp, where the SDK hands the handler a PayResp for a payment
                // answer.
                handler.onResp(new BaseResp(intent.getIntExtra(TYPE, 0), intent.getIntExtra(ERR_CODE, -1)));
                return true;
            }
        };
    }

    private static void answer(Context app, int errCode) {
        app.startActivity(new Intent().setClassName(app, app.getPackageName() + ".wxapi.WXPayEntryActivity")
                .putExtra(TYPE, ConstantsAPI.COMMAND_PAY_BY_WX).putExtra(ERR_CODE, errCode)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
