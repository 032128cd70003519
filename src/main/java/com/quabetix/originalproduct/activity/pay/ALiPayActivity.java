package com.quabetix.originalproduct.activity.pay;

import android.os.Bundle;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.quabetix.BeeFramework.activity.BaseActivity;

/**
 * Alipay pay: hands the signed order string (extra "signedstr") to Alipay off the main thread, and
 * returns RESULT_OK when Alipay answers that it is paid (resultStatus 9000), else RESULT_CANCELED.
 */
public class ALiPayActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String signedStr = getIntent().getStringExtra("signedstr");
		// PayTask.pay blocks until Alipay answers, so it must run off the main thread.
		new Thread() {
			@Override
			public void run() {
				String result = new PayTask(ALiPayActivity.this).pay(signedStr, true);
				// The answer goes back through the handler, so setting the result and finishing
				// happen in handleMessage below.
				handler.obtainMessage(0, result).sendToTarget();
			}
		}.start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		setResult(((String) msg.obj).contains("resultStatus={9000}") ? RESULT_OK : RESULT_CANCELED);
		finish();
		return true;
	}
}
