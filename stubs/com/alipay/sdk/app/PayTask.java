/*
 * Plain stand-in for the Alipay SDK's payment (a pay service, not rebuilt). The user never pays:
 * pay() answers resultStatus 6001 (cancelled), unless a test's own call to setNextPaymentPaid(true)
 * has the next payment made. Then, as Alipay's server would, it reports the payment to the shop's
 * server (POST pay/notify: out_trade_no of the signed order string, pay_type 2) and answers 9000
 * once the shop has taken it (4000, failed, if not).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import com.mykar.framework.network.ajax.AjaxQuery;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {

    private static volatile boolean nextPaid;

    /** For tests only: whether the next payment is made (then it is unpaid again). */
    public static void setNextPaymentPaid(boolean paid) {
        nextPaid = paid;
    }

    public PayTask(Activity activity) {
    }

    /** Blocks until Alipay answers: call it off the main thread. */
    public String pay(String orderInfo, boolean showLoading) {
        boolean paid = nextPaid;
        nextPaid = false;
        if (!paid) {
            return "resultStatus={6001};memo={用户中途取消};result={}";
        }
        Matcher order = Pattern.compile("out_trade_no=\"([^\"]*)\"").matcher(orderInfo);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pay_type", 2);
        params.put("out_trade_no", order.find() ? order.group(1) : "");
        try {
            if (AjaxQuery.post("pay/notify", params).optInt("code", -1) == 0) {
                return "resultStatus={9000};memo={};result={" + orderInfo + "}";
            }
        } catch (Exception e) {
            // Not reported: the payment failed.
        }
        return "resultStatus={4000};memo={订单支付失败};result={}";
    }
}
