/*
 * Shows the refund details of one order, identified by bid_id, and lets the user act on it.
 * onCreate requests the details through a new BidModel. On success the response is stored, the
 * role is decided by comparing the logged-in user id with the goods owner, and the status views
 * and detail rows are set for that role and bid status. The agree button asks the model to set the
 * bid to status 13, and the right navigation button, shown only for status 13, deletes the order
 * with the buyer or seller flag. A successful operation posts OrderChangedEvent, returns RESULT_OK
 * with the bid_id and closes the screen.
 */
package com.quabetix.originalproduct.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.BeeFramework.util.TimeFormatter;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.util.AccountManager;
import com.quabetix.originalproduct.util.format.MoneyFormatter;
import com.quabetix.originalproduct.component.NavigationBar;
import com.quabetix.originalproduct.component.NavigationBarListener;
import com.quabetix.originalproduct.component.loadingView.LoadingPager;
import com.quabetix.originalproduct.component.loadingView.NetworkRetryListenner;
import com.quabetix.originalproduct.event.OrderChangedEvent;
import com.quabetix.originalproduct.model.BidModel.BidModel;
import com.quabetix.originalproduct.model.BidModel.IOrderOperationDelegate;
import com.quabetix.originalproduct.model.BidModel.ISellerModelDelegate;
import com.quabetix.originalproduct.protocol.BID;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 退款详情
 * 
 */
public class RefundDetailsActivity extends com.quabetix.BeeFramework.activity.BaseActivity implements
		View.OnClickListener, NavigationBarListener,
		IOrderOperationDelegate,ISellerModelDelegate{

	private NavigationBar navigationBar;
	private View statusView;
	private ImageView statusImage;
	private TextView statusText;
	private TextView moneyText;
	private TextView timeText;
	private View buttonsView;
	private Button agreeButton;
	private TextView statementText;
	private View statementView;
	private TextView statementDescText;
	private TextView nameText;
	private TextView moneyDetailText;
	private TextView timeDetailText;
	private TextView snText;
	

	int bidId;
	BidModel bidModel;
	private LoadingPager loadingPager;
	/**
	 * Set only by a successful detail response; resolveRole, bindRefundDetails and
	 * net4orderOperationSuccess all read it.
	 */
	private BID refundBid;
	// 0: buyer, 2: seller (owner of the goods)
	private int role;

	// bid status 11/12: waiting for the seller, 13: refunded
	private void updateStatusViews(int role, int bidStatus) {
		// For role 0 at status 11 or 12, INVISIBLE keeps the space of the refund amount and time
		// lines, while GONE removes the statement and buttons completely.
		if (role == 0) {
			switch (bidStatus) {
			case 11:
			case 12:
				statementView.setVisibility(View.GONE);
				buttonsView.setVisibility(View.GONE);
				moneyText.setVisibility(View.INVISIBLE);
				timeText.setVisibility(View.INVISIBLE);
				statementText.setVisibility(View.GONE);
				statementDescText.setVisibility(View.GONE);
				statusText.setText("\u7b49\u5f85\u5356\u5bb6\u540c\u610f");
				statusImage.setBackgroundResource(R.mipmap.op_img_refunding);
				break;
			case 13:
				buttonsView.setVisibility(View.GONE);
				statementView.setVisibility(View.GONE);
				statementDescText.setVisibility(View.GONE);
				statementText.setVisibility(View.GONE);
				navigationBar.hideRightLayout();
				navigationBar.showRightLayout();
				statusText.setText("\u9000\u6b3e\u6210\u529f");
				statusImage
						.setBackgroundResource(R.mipmap.op_img_refund_finished);
				break;
			default:
				break;
			}
		}
		// For role 2 at status 11 or 12 only the status block is hidden, leaving the other views
		// as the layout defines them; status 13 gets the same finished view as role 0. Any other
		// status changes nothing for either role.
		if (2 == role) {
			switch (bidStatus) {
			case 11:
			case 12:
				statusView.setVisibility(View.GONE);
				break;
			case 13:
				buttonsView.setVisibility(View.GONE);
				statementView.setVisibility(View.GONE);
				statementText.setVisibility(View.GONE);
				statementDescText.setVisibility(View.GONE);
				navigationBar.hideRightLayout();
				navigationBar.showRightLayout();
				statusText.setText("\u9000\u6b3e\u6210\u529f");
				statusImage
						.setBackgroundResource(R.mipmap.op_img_refund_finished);
				break;
			default:
				break;
			}
		}
	}

	private void initLoadingPager() {
		loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
		loadingPager.setState(2);
		loadingPager.setNetworkRetryListenner(new NetworkRetryListenner() {

			@Override
			public void onRetry() {
				loadRefundDetails();
			}

		});
	}

	/**
	 * Each call replaces bidModel, so onClick and onRightClick use whichever model was created
	 * last.
	 */
	private void loadRefundDetails() {
		bidModel = new BidModel();
		bidModel.getRefundDetails(bidId, this);

	}

	private void initViews() {
		statusView = findViewById(R.id.view_status);
		buttonsView = findViewById(R.id.view_btn);
		statementView = findViewById(R.id.view_statement);
		statusImage = (ImageView) findViewById(R.id.img_refund_status);
		statusText = (TextView) findViewById(R.id.txt_refund_status);
		moneyText = (TextView) findViewById(R.id.txt_refund_money);
		timeText = (TextView) findViewById(R.id.txt_refund_time);
		statementText = (TextView) findViewById(R.id.txt_refund_statement);
		statementDescText = (TextView) findViewById(R.id.txt_refundstatement_desc);
		
		nameText = (TextView)findViewById(R.id.txt_details_name);
		moneyDetailText = (TextView)findViewById(R.id.txt_details_money);
		timeDetailText = (TextView)findViewById(R.id.txt_details_time);
		snText = (TextView)findViewById(R.id.txt_details_sn);
		

		agreeButton = (Button) findViewById(R.id.btn_agree);
		agreeButton.setOnClickListener(this);
		
	}

	private void initNavigationBar() {
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
		// The right button stays hidden until updateStatusViews shows it for status 13.
		navigationBar.hideRightLayout();
	}

	/**
	 * Needs refundBid and role set first, as net4getRefundDetailSuccess does. Each row is built by
	 * buildColoredText from a gray label and a black value.
	 */
	private void bindRefundDetails() {
		int grayColor = getResources().getColor(R.color.gray);
		int blackColor = getResources().getColor(R.color.black);
		CharSequence moneyString = MoneyFormatter.buildColoredText(grayColor, "\u9000\u6b3e\u91d1\u989d",
				blackColor, MoneyFormatter.format(refundBid.refund_amount));
		moneyText.setText(moneyString);
		CharSequence timeString = MoneyFormatter.buildColoredText(grayColor, "\u9000\u6b3e\u65f6\u95f4",
				blackColor, TimeFormatter.formatTime(refundBid.refund_success_time));
		timeText.setText(timeString);
		// Only the name row's label depends on role: role 2 gets one label, any other role the
		// other, with the same nickname value.
		if (role == 2) {
			nameText.setText(MoneyFormatter.buildColoredText(grayColor, "\u4e70\u5bb6\u540d\u79f0",
					blackColor, refundBid.nickname));
		}else{
			nameText.setText(MoneyFormatter.buildColoredText(grayColor, "\u5356\u5bb6\u540d\u79f0",
					blackColor, refundBid.nickname));
		}
		// This detail row shows the raw refund_amount joined to a unit suffix, while the upper
		// amount line uses MoneyFormatter.format.
		moneyDetailText.setText(MoneyFormatter.buildColoredText(grayColor, "\u9000\u6b3e\u91d1\u989d",
				blackColor, refundBid.refund_amount+"\u5143"));
		timeDetailText.setText(MoneyFormatter.buildColoredText(grayColor, "\u7533\u8bf7\u65f6\u95f4",
				blackColor, TimeFormatter.formatTime(refundBid.refund_ask_time)));
		// Concatenating with an empty string turns order_sn into a String whatever its field type.
		snText.setText(MoneyFormatter.buildColoredText(grayColor, "\u9000\u6b3e\u7f16\u53f7",
				blackColor, ""+refundBid.order_sn));
	}

	private void resolveRole() {
		// Integer.parseInt throws NumberFormatException if the stored user id is null or not a
		// decimal integer.
		int userId = Integer.parseInt(AccountManager.getUserId());
		// Example: user id 42 with goods_user_id 42 gives role 2; any other id gives role 0.
		if (userId == refundBid.goods_user_id) {
			role = 2;
		} else {
			role = 0;
		}
	}

	@Override
	public void onRequestError(String url, String msg, int code) {
		// A failed bid request shows error state 3.
		if (url.endsWith("shop/get_bid")) {
			loadingPager.setState(3);
			handleErrorCode(code);
		} else {
			super.onRequestError(url, msg, code);
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_agree:
			// Uses the bidModel made by the latest loadRefundDetails call; 13 is the status that
			// updateStatusViews shows as refunded.
			bidModel.updateBid(bidId,13,this);
			
			break;

		default:
			break;
		}
	}

	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onRightClick() {
		// A role other than 0 or 2 sends no request.
		if (role == 0) {
			bidModel.delOrderOrcancelBid(bidId, BidModel.DEL_BUYER, this);
		} else if (role == 2) {
			bidModel.delOrderOrcancelBid(bidId, BidModel.DEL_SELLER, this);
		}
	}

	@Override
	public void net4getOrderDetailsSuccess(BID orderDetails) {
		
	}
	public void readBidId(){
		bidId = getIntent().getIntExtra("bid_id", 0);
	}

	@Override
	public void net4getRefundDetailSuccess(BID refundDetails) {
		// A null response uses the error state 3 rather than an empty state.
		if (refundDetails != null) {
			loadingPager.setState(5);
			refundBid = refundDetails;
			// Role must be known before the status views and labels are chosen from it.
			resolveRole();
			updateStatusViews(role, refundBid.bid_status);
			bindRefundDetails();
		} else {
			loadingPager.setState(3);
		}
	}

	@Override
	public void net4orderOperationSuccess(String order_status) {
		showToast("\u6210\u529f");
		// Lets OrderListItemActivity reload its list through its event subscriber.
		EventBus.getDefault().post(new OrderChangedEvent());
		Intent result = new Intent();
		// Reads refundBid, so this depends on the detail response having arrived first.
		result.putExtra("bid_id", refundBid.bid_id);
		setResult(Activity.RESULT_OK, result);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.op_activity_refund_details);

		readBidId();
		initNavigationBar();
		initViews();
		// As in the other screens, the request starts before initLoadingPager assigns the pager
		// that the callbacks use.
		loadRefundDetails();
		initLoadingPager();
	}

	@Override
	public void net4getRefundListSuccess(ArrayList list) {
		
	}

	@Override
	public void net4ModifyProtocolSuccess(BID bid) {
		
	}

	@Override
	public void net4buyerSureProtocolSuccess() {
		
	}

}
