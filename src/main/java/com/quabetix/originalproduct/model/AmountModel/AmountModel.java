/*
 * Loads amount records from shop/amount ten at a time and sends pull requests to shop/pull_amount,
 * reporting success through IAmountModelDelegate. getAmount starts over at page 0 and replaces
 * amount_list, while getMoreAmount appends the following page, so it should follow a getAmount
 * with the same type. After each list reply the record count is compared with the server's
 * amount_count to set hasNext. The delegate receives only the AMOUNT_SUM summary, so callers read
 * the records themselves from amount_list.
 */
package com.quabetix.originalproduct.model.AmountModel;

import com.mykar.framework.core.model.BaseModel;
import com.mykar.framework.core.model.ModelCallback;
import com.mykar.framework.network.ajax.callback.AjaxStatus;
import com.quabetix.originalproduct.protocol.AMOUNT;
import com.quabetix.originalproduct.protocol.AMOUNT_SUM;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AmountModel extends BaseModel {

    /**
     * Records asked for per request, sent as ps.
     */
    private int pageSize = 10;
    /**
     * Index of the last page appended: getAmount sets it to 0 and each successful getMoreAmount
     * reply adds one.
     */
    private int page;
    /**
     * Holds AMOUNT objects across pages in server order, and is cleared only when a getAmount
     * reply arrives.
     */
    public ArrayList amount_list = new ArrayList();
    /**
     * True while amount_list holds fewer records than the last reply's amount_count.
     */
    public boolean hasNext;

    public AmountModel() {

    }


    /**
     * type is sent unchanged as the type query parameter, and the reply replaces whatever
     * amount_list held before.
     */
    public void getAmount(final IAmountModelDelegate delegate, int type) {
        ModelCallback mJsonRequest = new ModelCallback() {
            @Override
            public void callback(String url, JSONObject jo,

                                 AjaxStatus status) {
                // The inherited callback runs first, and the success check and parsing below read
                // responStatus and dataJson after it.
                AmountModel.this.callback(url, jo, delegate);
                if (responStatus.code == 0) {

                    // The list is cleared when the reply arrives rather than when the request is
                    // sent, so the old records stay in place until the new first page is in.
                    amount_list.clear();
                    AMOUNT_SUM amount_msg = AMOUNT_SUM.fromJson(dataJson);
                    // The pay_type object's alipay and wxpay strings are copied onto the summary,
                    // and optString yields an empty string for a missing key.
                    JSONObject pay_type = dataJson.optJSONObject("pay_type");
                    amount_msg.alipay = pay_type.optString("alipay");
                    amount_msg.wxpay = pay_type.optString("wxpay");
                    JSONArray amount_arr = dataJson.optJSONArray("amount_list");
                    for (int i = 0; i < amount_arr.length(); i++) {
                        AMOUNT oder = AMOUNT.fromJson(amount_arr.optJSONObject(i));
                        amount_list.add(oder);
                    }
                    int amount_count = dataJson.optInt("amount_count");
                    // Example: with amount_count 25, the first page leaves 10 records and hasNext
                    // true. After two getMoreAmount pages of 10 and 5 the count is 25 and hasNext
                    // turns false.
                    if (amount_list.size() < amount_count) {
                        hasNext = true;
                    } else {
                        hasNext = false;
                    }
                    delegate.net4GetAmountSuccess(amount_msg);
                }
            }
        };


        HashMap params = new HashMap();
        // Resetting page to 0 keeps getMoreAmount's page + 1 in step, so the next call asks for
        // page 1.
        page = 0;
        params.put("p", page);
        params.put("ps", pageSize);
        params.put("type", type);

        // Sends a GET to shop/amount that expects a JSON object, and the callback above handles
        // the reply.
        mJsonRequest.url("shop/amount").params(params).type(JSONObject.class).method(ModelCallback.METHOD_GET);
        aq.ajax(mJsonRequest);
    }

    /**
     * Asks for page + 1 with the same page size and appends the results without clearing, so the
     * records from getAmount stay first.
     */
    public void getMoreAmount(final IAmountModelDelegate delegate, int type) {
        ModelCallback mJsonRequest = new ModelCallback() {
            @Override
            public void callback(String url, JSONObject jo,

                                 AjaxStatus status) {
                AmountModel.this.callback(url, jo, delegate);
                if (responStatus.code == 0) {
                    // Example: after getAmount, page is 0, so the first call here asked for p=1
                    // and page now becomes 1. The next call asks for p=2.
                    page++;
                    AMOUNT_SUM amount_msg = AMOUNT_SUM.fromJson(dataJson);
                    JSONObject pay_type = dataJson.optJSONObject("pay_type");
                    amount_msg.alipay = pay_type.optString("alipay");
                    amount_msg.wxpay = pay_type.optString("wxpay");
                    JSONArray amount_arr = dataJson.optJSONArray("amount_list");
                    for (int i = 0; i < amount_arr.length(); i++) {
                        AMOUNT oder = AMOUNT.fromJson(amount_arr.optJSONObject(i));
                        amount_list.add(oder);
                    }
                    int amount_count = dataJson.optInt("amount_count");
                    if (amount_list.size() < amount_count) {
                        hasNext = true;
                    } else {
                        hasNext = false;
                    }
                    delegate.net4GetAmountSuccess(amount_msg);
                }
            }
        };
        HashMap params = new HashMap();

        // page advances only once the next page has come, so a failed load asks for the same page
        // on the next try.
        params.put("p", page + 1);
        params.put("ps", pageSize);
        params.put("type", type);

        mJsonRequest.url("shop/amount").params(params).type(JSONObject.class).method(ModelCallback.METHOD_GET);
        aq.ajax(mJsonRequest);


    }

    /**
     * pull_type and amount go out as query parameters of a GET request, and the delegate is told
     * only that it succeeded, with no data from the reply.
     */
    public void pullAmount(final IAmountModelDelegate delegate, int pull_type, double amount) {
        ModelCallback mJsonRequest = new ModelCallback() {
            @Override
            public void callback(String url, JSONObject jo,

                                 AjaxStatus status) {
                AmountModel.this.callback(url, jo, delegate);
                if (responStatus.code == 0) {


                    delegate.net4PullAmountSuccess();
                }
            }
        };

        HashMap params = new HashMap();
        params.put("pull_amount_tpye", pull_type);
        params.put("amount", amount);
        mJsonRequest.url("shop/pull_amount").params(params).type(JSONObject.class).method(ModelCallback.METHOD_GET);
        aq.ajax(mJsonRequest);

    }
}
