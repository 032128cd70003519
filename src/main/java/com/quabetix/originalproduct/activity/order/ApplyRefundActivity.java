/*
 * Shows the details of a refund request for one bid passed in through the intent. onCreate wires
 * the navigation bar and the views, creates the BidModel, and then binds the bid, so the views
 * exist before bindBid writes to them. The apply button gets a click listener bound to this
 * activity. When the model reports net4orderOperationSuccess, the screen shows a toast, posts an
 * OrderChangedEvent and returns RESULT_OK before closing.
 */
package com.quabetix.originalproduct.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.CircleImageView;
import com.mykar.framework.ui.view.image.RoundImageView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.util.TimeFormatter;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.component.NavigationBar;
import com.quabetix.originalproduct.component.NavigationBarListener;
import com.quabetix.originalproduct.event.OrderChangedEvent;
import com.quabetix.originalproduct.model.BidModel.BidModel;
import com.quabetix.originalproduct.model.BidModel.IOrderOperationDelegate;
import com.quabetix.originalproduct.protocol.BID;
import com.quabetix.originalproduct.util.format.MoneyFormatter;

import de.greenrobot.event.EventBus;

public class ApplyRefundActivity extends BaseActivity implements
		NavigationBarListener, IOrderOperationDelegate {

	private NavigationBar navBar;
	private CircleImageView sellerAvatar;
	private TextView sellerName;
	private RoundImageView goodsImage;
	private TextView goodsName;
	private TextView ownPriceText;
	private TextView consultPriceText;
	private TextView endTimeText;
	private TextView refundMoneyText;
	private Button applyButton;

	/**
	 * Set from the 'bid' extra by bindBid and null until then.
	 */
	BID bid;

	BidModel bidModel;

	private void initModel() {
		bidModel = new BidModel();
	}

	private void bindBid() {
		// The extra must hold a BID with a non-null goods, because the avatar, names, prices and
		// end time are all read from it without checks.
		bid = (BID) getIntent().getSerializableExtra("bid");

		sellerAvatar.loadImage(this, bid.avatar, R.mipmap.default_avatar);
		sellerName.setText(bid.nickname);

		goodsImage.loadImage(this, bid.goods.goods_img,
				R.mipmap.op_img_default_bid_goods);
		goodsName.setText(bid.goods_name);

		// Each price line pairs a gray label with an orange amount formatted by MoneyFormatter.
		// The three lines are the user's own bid amount, the reference shop price and the refund
		// amount.
		ownPriceText.setText(MoneyFormatter.buildColoredText(getResources().getColor(
				R.color.gray_2), "您的议价", getResources().getColor(
				R.color.orange), MoneyFormatter.format(bid.amount)));

		consultPriceText.setText(MoneyFormatter.buildColoredText(getResources().getColor(
				R.color.gray_2), "参考议价", getResources().getColor(
				R.color.orange), MoneyFormatter.format(bid.shop_price)));

		// The goods' shop_time is formatted by TimeFormatter and followed by the word for 'ends'.
		endTimeText.setText(TimeFormatter.formatTime(bid.goods.shop_time) + "结束");

		refundMoneyText.setText(MoneyFormatter.buildColoredText(getResources().getColor(
				R.color.gray_2), "退款金额", getResources().getColor(
				R.color.orange), MoneyFormatter.format(bid.refund_amount)));
	}

	private void initViews() {
		sellerAvatar = (CircleImageView) findViewById(R.id.img_seller_avatar);
		sellerName = (TextView) findViewById(R.id.txt_seller_name);
		goodsImage = (RoundImageView) findViewById(R.id.img_goods);

		goodsName = (TextView) findViewById(R.id.txt_goods_name);
		ownPriceText = (TextView) findViewById(R.id.txt_own_price);
		consultPriceText = (TextView) findViewById(R.id.txt_consult_price);
		endTimeText = (TextView) findViewById(R.id.txt_end_time);
		refundMoneyText = (TextView) findViewById(R.id.txt_refund_money);
		applyButton = (Button) findViewById(R.id.btn_apply);

		applyButton.setOnClickListener(new ApplyRefundClickListener(this));
	}

	private void initNavBar() {
		navBar = (NavigationBar) findViewById(R.id.navigationBar);
		navBar.setNavigationBarListener(this);
	}

	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onRightClick() {
	}

	@Override
	public void net4ModifyProtocolSuccess(BID bid) {
	}

	@Override
	public void net4buyerSureProtocolSuccess() {
	}

	@Override
	public void net4orderOperationSuccess(String message) {
		showToast("申请成功");
		// Posting to the default EventBus reaches any subscriber to OrderChangedEvent. RESULT_OK
		// with an empty intent goes to whichever activity started this one for a result.
		EventBus.getDefault().post(new OrderChangedEvent());
		setResult(RESULT_OK, new Intent());
		finish();
	}

	@Override
	public void net4getOrderDetailsSuccess(BID bid) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.op_activity_apply_refund);
		initNavBar();
		initViews();
		initModel();
		bindBid();
	}

}
