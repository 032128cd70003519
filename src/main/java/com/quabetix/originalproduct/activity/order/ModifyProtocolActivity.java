/*
 * Lets a user edit the freight, the refund amount and four agreement texts of a bid, then saves
 * them through BidModel. Each agreement item opens AgreementEditorActivity, and the edited text
 * comes back through onActivityResult into the matching item. Save checks the two amounts and
 * sends all six values with the bid id. net4ModifyProtocolSuccess hides the keyboard, returns
 * RESULT_OK and closes the screen.
 */
package com.quabetix.originalproduct.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.activity.agreement.AgreementEditorActivity;
import com.quabetix.originalproduct.component.Custom_SeeAllTextClick;
import com.quabetix.originalproduct.component.NavigationBar;
import com.quabetix.originalproduct.component.NavigationBarListener;
import com.quabetix.originalproduct.model.BidModel.BidModel;
import com.quabetix.originalproduct.model.BidModel.IOrderOperationDelegate;
import com.quabetix.originalproduct.protocol.BID;

public class ModifyProtocolActivity extends BaseActivity implements View.OnClickListener,
		NavigationBarListener, IOrderOperationDelegate {

	private NavigationBar navBar;
	private EditText freightEdit;
	private EditText refundEdit;
	private Custom_SeeAllTextClick logisticsProtocol;
	private Custom_SeeAllTextClick payProtocol;
	private Custom_SeeAllTextClick refundProtocol;
	private Custom_SeeAllTextClick packProtocol;
	private Button saveButton;

	/**
	 * Read from the 'bid' extra. Its four desc fields fill the agreement items, and its bid_id
	 * goes with the save request.
	 */
	private BID bid;
	private BidModel bidModel;

	// whichBtn 标识要编辑的协议项，编辑结果在 onActivityResult 中按它回填
	private void openProtocolEditor(Intent intent, String content, int whichBtn) {
		// The intent passed in is replaced here, which is why every caller passes null.
		intent = new Intent(this, AgreementEditorActivity.class);
		intent.putExtra("protocol", content);
		intent.putExtra("operationid", whichBtn);
		intent.putExtra("isEdit", true);
		// The same request code 1018 is used for all four items; the returned "operationid"
		// tells onActivityResult which field to fill.
		this.startActivityForResult(intent, 1018);
	}

	private void initModel() {
		bidModel = new BidModel();
	}

	private void loadBid() {
		bid = (BID) getIntent().getSerializableExtra("bid");
		bindProtocols();
	}

	private void initViews() {
		logisticsProtocol = (Custom_SeeAllTextClick) findViewById(R.id.bt_protocol_logistics);
		payProtocol = (Custom_SeeAllTextClick) findViewById(R.id.bt_protocol_pay);
		refundProtocol = (Custom_SeeAllTextClick) findViewById(R.id.bt_protocol_refund);
		packProtocol = (Custom_SeeAllTextClick) findViewById(R.id.bt_protocol_pack);
		freightEdit = (EditText) findViewById(R.id.edit_freight);
		refundEdit = (EditText) findViewById(R.id.edit_refund);

		saveButton = (Button) findViewById(R.id.btn_save);

		logisticsProtocol.setOnClickListener(this);
		payProtocol.setOnClickListener(this);
		refundProtocol.setOnClickListener(this);
		packProtocol.setOnClickListener(this);

		saveButton.setOnClickListener(this);
	}

	private void bindProtocols() {
		logisticsProtocol.setContent(bid.logistics_desc);
		payProtocol.setContent(bid.pay_desc);
		refundProtocol.setContent(bid.refund_desc);
		packProtocol.setContent(bid.pack_desc);
	}

	private void initNavBar() {
		navBar = (NavigationBar) findViewById(R.id.navigationBar);
		navBar.setNavigationBarListener(this);
	}

	@Override
	public void onLeftClick() {
		hideKeyboard();
		finish();
	}

	@Override
	public void onRightClick() {
	}

	@Override
	public void net4ModifyProtocolSuccess(BID bid) {
		hideKeyboard();
		setResult(RESULT_OK, new Intent());
		finish();
	}

	@Override
	public void net4buyerSureProtocolSuccess() {
	}

	@Override
	public void net4orderOperationSuccess(String message) {
	}

	@Override
	public void net4getOrderDetailsSuccess(BID bid) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with another request code, or with a result other than OK, are ignored. An
		// operationid missing from the result defaults to 0 and matches no item.
		if (resultCode == RESULT_OK && requestCode == 1018) {
			String protocol = data.getStringExtra("protocol");
			switch (data.getIntExtra("operationid", 0)) {
			case 1019:
				logisticsProtocol.setContent(protocol);
				break;
			case 1020:
				payProtocol.setContent(protocol);
				break;
			case 1021:
				refundProtocol.setContent(protocol);
				break;
			case 1022:
				packProtocol.setContent(protocol);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_protocol_logistics:
			openProtocolEditor(null, logisticsProtocol.getContent(), 1019);
			break;
		case R.id.bt_protocol_pay:
			openProtocolEditor(null, payProtocol.getContent(), 1020);
			break;
		case R.id.bt_protocol_refund:
			openProtocolEditor(null, refundProtocol.getContent(), 1021);
			break;
		case R.id.bt_protocol_pack:
			openProtocolEditor(null, packProtocol.getContent(), 1022);
			break;
		case R.id.btn_save:
			// Both amounts are trimmed and stripped of the yuan sign, so '￥12.50 ' becomes '12.50'
			// and parses to 12.5. The only check before parsing is that the text is not empty.
			String freightMoney = freightEdit.getText().toString().trim().replace("￥", "");
			String refundMoney = refundEdit.getText().toString().trim().replace("￥", "");

			if (TextUtils.isEmpty(freightMoney)) {
				showToast("请填入正确的运费金额");
				return;
			}

			if (TextUtils.isEmpty(refundMoney)) {
				showToast("请填入正确的退款金额");
				return;
			}
			// The refund amount is passed before the freight. The four agreement texts follow in
			// logistics, pay, refund, pack order.
			bidModel.modifyProtocol(bid.bid_id, Double.parseDouble(refundMoney), Double.parseDouble(freightMoney),
					logisticsProtocol.getContent(), payProtocol.getContent(), refundProtocol.getContent(),
					packProtocol.getContent(), this);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.op_activity_modify_protocol);
		// The views must exist before loadBid runs, because bindProtocols writes straight into
		// them. The model is created last and is used only when saving.
		initNavBar();
		initViews();
		loadBid();
		initModel();
	}

}
