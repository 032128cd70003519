/*
 * Collects shipping data for one order: a carrier chosen in IogisticsActivity and a tracking
 * number typed by the user, which are then sent through LogisticsModel.sendGoods. Tapping the
 * carrier row starts the picker with request code 1, and a RESULT_OK reply carries the chosen
 * LOGISTICS in its result extra. Confirm sends only when both the number and a carrier are
 * present. On success the activity posts OrderChangedEvent, returns RESULT_OK and finishes.
 */
package com.quabetix.originalproduct.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.component.NavigationBar;
import com.quabetix.originalproduct.component.NavigationBarListener;
import com.quabetix.originalproduct.event.OrderChangedEvent;
import com.quabetix.originalproduct.model.LogisticsModel.ILogisticsModelDelegate;
import com.quabetix.originalproduct.model.LogisticsModel.LogisticsModel;
import com.quabetix.originalproduct.protocol.LOGISTICS;
import com.quabetix.originalproduct.widget.ClearEditText;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 发货界面
 * 
 */

public class ShipmentActivity extends com.quabetix.BeeFramework.activity.BaseActivity implements View.OnClickListener,
		NavigationBarListener,ILogisticsModelDelegate{

	private NavigationBar navigationBar;
	private RelativeLayout logisticsLayout;
	private TextView companyNameText;
	private ClearEditText orderNumberEdit;
	private Button confirmButton;

	private int bidId;
	private LogisticsModel logisticsModel;
	/**
	 * Null until a carrier has been picked; confirm refuses to send while it is null.
	 */
	private LOGISTICS selectedLogistics;
	private void initModel() {
		logisticsModel = new LogisticsModel();
	}
	private void readBidId(){
		bidId = getIntent().getIntExtra("bid_id", 0);
	}
	private void initNavigationBar() {
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
	}

	private void initViews() {
		orderNumberEdit = (ClearEditText) findViewById(R.id.edit_order_number);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		companyNameText = (TextView) findViewById(R.id.txt_name);
		logisticsLayout = (RelativeLayout) findViewById(R.id.btn_logistics);

		logisticsLayout.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onLeftClick() {
		dismissProgressDialog();
		finish();
	}

	@Override
	public void onRightClick() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked, not the request code; a cancelled pick keeps any carrier
		// chosen earlier.
		if (resultCode == RESULT_OK) {
			selectedLogistics = (LOGISTICS) data.getExtras()
					.getSerializable("result");
			companyNameText.setText(selectedLogistics.com);
			// Switching to black marks the row as holding a chosen carrier.
			companyNameText.setTextColor(getResources().getColor(R.color.black));
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_logistics:
			Intent logisticsIntent = new Intent(ShipmentActivity.this,
				IogisticsActivity.class);
			startActivityForResult(logisticsIntent, 1);
			break;
		case R.id.btn_confirm:
			String orderNumber = orderNumberEdit.getText().toString();
			// Example: an empty number, or a number with no carrier picked yet, shows the prompt
			// toast and sends nothing.
			if(!TextUtils.isEmpty(orderNumber) && selectedLogistics!=null){
				// Keys sent: bid_id, name taken from the carrier's com field, com taken from its
				// no field, and no holding the typed number.
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("bid_id", bidId);
				param.put("name", selectedLogistics.com);
				param.put("com", selectedLogistics.no);
				param.put("no", orderNumber);
				logisticsModel.sendGoods(this, param);
			}else{
				showToast("\u8bf7\u8f93\u5165\u5b8c\u6574\u7684\u4fe1\u606f");
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void net4snedGoodsSuccessed() {
		dismissProgressDialog();
		showToast("\u53d1\u8d27\u6210\u529f");
		EventBus.getDefault().post(new OrderChangedEvent());
		Intent result = new Intent();
		setResult(Activity.RESULT_OK, result);
		finish();
	}

	@Override
	public void net4getExpressSuccessed(ArrayList expList) {
		
	}

	@Override
	public void net4getDetailSuccessed(LOGISTICS logisticsBean) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.op_activity_shipment);

		// bidId and the model must exist before confirm can build and send a request, so both are
		// set before the click listeners are attached.
		readBidId();
		initModel();
		initNavigationBar();
		initViews();
	}

}
