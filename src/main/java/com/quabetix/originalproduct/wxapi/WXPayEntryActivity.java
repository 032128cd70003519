package com.quabetix.originalproduct.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * WeChat pay: sends the order's pay request that the server prepared (extra "weixinreq": appid,
 * partnerid, prepayid, package, noncestr, timestamp, sign) to WeChat. WeChat comes back to this
 * screen (found by its package and name) with the answer: RESULT_OK when the order is paid, else
 * RESULT_CANCELED.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No app id here. The request's appid is registered below, before sending.
		api = WXAPIFactory.createWXAPI(this, null);
		// true when WeChat started this screen with an answer. Otherwise the app started it with a
		// pay request, and the extra must be present.
		if (!api.handleIntent(getIntent(), this)) {
			HashMap<String, String> weixinreq = (HashMap<String, String>) getIntent().getSerializableExtra("weixinreq");
			PayReq req = new PayReq();
			req.appId = weixinreq.get("appid");
			req.partnerId = weixinreq.get("partnerid");
			req.prepayId = weixinreq.get("prepayid");
			req.packageValue = weixinreq.get("package");
			req.nonceStr = weixinreq.get("noncestr");
			req.timeStamp = weixinreq.get("timestamp");
			req.sign = weixinreq.get("sign");
			// The app must be registered under the order's appid before the request is sent.
			api.registerApp(req.appId);
			api.sendReq(req);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with WeChat's answer when it returns to a running screen.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onResp(BaseResp resp) {
		// Other response types are ignored and the screen stays open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// errCode 0 is success. A cancel by the user and any error both give RESULT_CANCELED.
			setResult(resp.errCode == 0 ? RESULT_OK : RESULT_CANCELED);
			finish();
		}
	}
}
