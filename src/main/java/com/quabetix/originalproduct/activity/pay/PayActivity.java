/*
 * Payment screen for a BID passed in the launching Intent under "bid". It shows the amount
 * formatted by MoneyFormatter, lets the user pick WeChat (type 1) or Alipay (type 2), and starts
 * the chosen payment. startPayment shows a progress dialog and asks PayModel for a WeChat request
 * or a signed Alipay string. The net4WXPaySuccess or net4AlipaySuccess callback then opens
 * WXPayEntryActivity (request 1017) or ALiPayActivity (request 1016). When either returns
 * RESULT_OK, an OrderChangedEvent is posted on the default EventBus and the screen finishes with
 * RESULT_OK; RESULT_CANCELED only finishes it.
 */
package com.quabetix.originalproduct.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.component.Custom_PayClickBtn;
import com.quabetix.originalproduct.component.NavigationBar;
import com.quabetix.originalproduct.component.NavigationBarListener;
import com.quabetix.originalproduct.event.OrderChangedEvent;
import com.quabetix.originalproduct.model.PayModel.IPayModelDelegate;
import com.quabetix.originalproduct.model.PayModel.PayModel;
import com.quabetix.originalproduct.protocol.BID;
import com.quabetix.originalproduct.util.format.MoneyFormatter;
import com.quabetix.originalproduct.wxapi.WXPayEntryActivity;

import de.greenrobot.event.EventBus;

//支付Activity
public class PayActivity extends BaseActivity implements View.OnClickListener, 
          NavigationBarListener,IPayModelDelegate{

	private NavigationBar navigationBar;
	private TextView amountText;
	private Custom_PayClickBtn weixinButton,alipayButton;
	private Button payButton;
	
	private PayModel payModel;
	
	/**
	 * bid.pay_type holds the current choice. initBid sets it to 1, the two option buttons change
	 * it, and the pay button reads it.
	 */
	private BID bid;
	
	/**
	 * Both buttons are cleared first, so at most one is selected; any type other than 1 or 2
	 * leaves neither selected.
	 */
	private void selectPayType(int type){
		clearSelection();
		switch (type) {
		case 1://微信付款
			weixinButton.setSelect(true);
			break;
        case 2://支付宝付款
        	alipayButton.setSelect(true);
			break;

		default:
			break;
		}
	}
	
	/**
	 * The codes match selectPayType. For example, 2 asks for a signed Alipay string; any value
	 * other than 1 or 2 only shows the progress dialog.
	 */
	private void startPayment(int payType){
		this.showProgressDialog("加载中...");
		switch (payType) {
		case 1:
			payModel.getWeiXinPayString(this, bid.bid_id);
			break;
        case 2:
			payModel.getSignedPayString(this, bid.bid_id);
			break;
		default:
			break;
		}
	}
	
	private void initPayModel(){
		payModel = new PayModel(this);
	}
	
	private void initBid(){
		
		//获取传递过来的bid对象
		bid = (BID) this.getIntent().getSerializableExtra("bid");
		// Without a "bid" extra, the amount text and the default selection are left as the layout
		// has them.
		if(bid != null){
			amountText.setText(MoneyFormatter.format(bid.pay_amount));
			// WeChat is the default whenever a bid is given, and it overrides any pay_type the bid
			// arrived with.
			bid.pay_type = 1;
			selectPayType(bid.pay_type);
		}
	}
	
	private void initViews(){
		amountText = (TextView) this.findViewById(R.id.txt_pay_money);
		
		weixinButton = (Custom_PayClickBtn) this.findViewById(R.id.btn_weixin);
		alipayButton = (Custom_PayClickBtn) this.findViewById(R.id.btn_alipay);
		payButton = (Button) this.findViewById(R.id.btn_sure_pay);
		
		weixinButton.setOnClickListener(this);
		alipayButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
	}
	
	private void initNavigationBar(){
		navigationBar = (NavigationBar) this.findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.op_activity_pay);
		
		this.initNavigationBar();
		this.initViews();
		// initBid writes to amountText and the option buttons, so it must run after initViews has
		// looked them up.
		this.initBid();
		
		this.initPayModel();
	}
	
	/**
	 * The back arrow and the back key both close with RESULT_OK and an empty Intent, the same
	 * result code a finished payment returns.
	 */
	private void finishWithResult(){
		Intent intent = new Intent();
		this.setResult(Activity.RESULT_OK, intent);
		this.finish();
	}
	
	@Override
	public void onLeftClick() {
		this.finishWithResult();
	}

	@Override
	public void onRightClick() {
		
	}
	
	public void onPayResult(){
		setResult(Activity.RESULT_OK, new Intent());
		finish();
	}

	@Override
	public void net4WXPaySuccess() {
		Intent payIntent = new Intent(this,WXPayEntryActivity.class);
		// The model's weixinreq field is passed on under the "weixinreq" extra.
		payIntent.putExtra("weixinreq", payModel.weixinreq);
		this.startActivityForResult(payIntent, 1017);
	}

	@Override
	public void net4PayFailure() {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Request codes 1016 and 1017 are not told apart: RESULT_OK from either payment screen
		// posts the event and returns RESULT_OK to the caller.
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK){
			EventBus.getDefault().post(new OrderChangedEvent());
			this.onPayResult();
		}else if(resultCode == Activity.RESULT_CANCELED){
			finish();
		}
	}

	@Override
	public void net4AlipaySuccess() {
		Intent payIntent = new Intent(this,ALiPayActivity.class);
		// The signed string in payModel.payInfo.info goes to ALiPayActivity under "signedstr".
		payIntent.putExtra("signedstr", payModel.payInfo.info);
		this.startActivityForResult(payIntent, 1016);
	}
	
	private void clearSelection(){
		weixinButton.setSelect(false);
		alipayButton.setSelect(false);
	}
	

	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed, which also closes the activity, so the
		// caller receives RESULT_OK.
		this.finishWithResult();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_weixin:
			bid.pay_type = 1;
			this.selectPayType(bid.pay_type);
			break;
		case R.id.btn_alipay:
			bid.pay_type = 2;
			this.selectPayType(bid.pay_type);
			break;
		case R.id.btn_sure_pay:
			// Payment uses whichever type was selected last.
			this.startPayment(bid.pay_type);
			break;
		default:
			break;
		}
	}
	
}
