/*
 * Shows one order between a buyer and a seller and runs the actions either side may take on it.
 * onCreate reads a bid id or goods id from the intent, binds the views and asks BidModel for the
 * order. BidModel answers through the IOrderOperationDelegate callbacks, which store the BID and
 * call refreshAllViews. The user role comes from comparing the logged-in user id with the goods
 * owner; with bid_status it decides which fields show, what the bottom buttons do and which prompt
 * the shared dialog carries. Confirmed actions and edits made in other screens go back to the
 * model or arrive in onActivityResult, and most end by reloading the order or finishing with a
 * result.
 */
package com.quabetix.originalproduct.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.RoundImageView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.util.TimeFormatter;
import com.quabetix.hxim.ui.activity.ChatActivity;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.activity.agreement.AgreementEditorActivity;
import com.quabetix.originalproduct.activity.pay.PayActivity;
import com.quabetix.originalproduct.activity.profile.Simple_InputActivity;
import com.quabetix.originalproduct.adapter.ProtocolListAdapter;
import com.quabetix.originalproduct.util.AccountManager;
import com.quabetix.originalproduct.util.format.MoneyFormatter;
import com.quabetix.originalproduct.component.BottomStatusClickListener;
import com.quabetix.originalproduct.component.Custom_BottomStatusView;
import com.quabetix.originalproduct.component.Custom_SeeAllTextClick;
import com.quabetix.originalproduct.component.Custom_TopStatusView;
import com.quabetix.originalproduct.component.NavigationBar;
import com.quabetix.originalproduct.component.NavigationBarListener;
import com.quabetix.originalproduct.component.RegularListView;
import com.quabetix.originalproduct.component.loadingView.LoadingPager;
import com.quabetix.originalproduct.dialog.AddressDeleteListener;
import com.quabetix.originalproduct.dialog.ConfirmDialog;
import com.quabetix.originalproduct.event.OrderChangedEvent;
import com.quabetix.originalproduct.model.BidModel.BidModel;
import com.quabetix.originalproduct.model.BidModel.IOrderOperationDelegate;
import com.quabetix.originalproduct.protocol.BID;
import com.quabetix.originalproduct.protocol.EXPRESS;
import com.quabetix.originalproduct.protocol.GOODS;
import com.quabetix.originalproduct.protocol.PROTOCOL;
import com.quabetix.originalproduct.protocol.SHIPADDRESS;
import com.quabetix.originalproduct.protocol.USER;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * Most handlers below read the bid field and userRole, so they assume net4getOrderDetailsSuccess
 * has already stored an order. One ConfirmDialog serves every prompt, and onConfirm picks the
 * action again from role and status.
 */
public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener, AddressDeleteListener, BottomStatusClickListener, NavigationBarListener, IOrderOperationDelegate {

    /**
     * Request codes for screens started with startActivityForResult; onActivityResult matches on
     * them, so each must stay distinct from the others and from 1018, which openProtocolEditor
     * uses.
     */
    private static final int REQUEST_CODE_PAY = 1027;

    private static final int REQUEST_CODE_MODIFY_PROTOCOL = 1028;

    private static final int REQUEST_CODE_EDIT_POSTAGE = 1035;

    private static final int REQUEST_CODE_EDIT_REFUND = 1034;

    private static final int REQUEST_APPLY_REFUND = 1031;

    private static final int REQUEST_SHIPMENT = 1032;

    private TextView txtLogistics;
    private TextView txtLogisticsTime;

    private View logisticsLineBottom;

    private View orderInfoView;
    private TextView txtOrderSn, txtPayMethod, txtPayTime;
    private TextView tobeShippedTimeLabel, txtToBeShippedTime;
    private TextView tobeReceivedTimeLabel, txtToBeReceivedTime;


    private ConfirmDialog confirmDialog;

    private ProtocolListAdapter protocolAdapter;

    /**
     * The order on screen: null until the first successful load, then replaced by each later load
     * or protocol update.
     */
    BID bid;

    private int bidId;

    // 0：买主，2：卖主
    private int userRole;

    private BidModel bidModel;
    /**
     * Read from the intent in onCreate, defaulting to false and 0; infoByGoods decides which id
     * loadOrderDetails sends, and goodsId is also returned in the result when the order is
     * deleted.
     */
    private boolean infoByGoods;
    private int goodsId;

    private NavigationBar navigationBar;

    private Custom_BottomStatusView bottomStatusView;

    private Custom_TopStatusView topStatusView;

    private LoadingPager loadingPager;
    private TextView txtGoodsStatus;
    private RoundImageView imgGoods;
    private TextView txtGoodsName;
    private TextView txtConsultPrice;

    private TextView txtSellerName;
    private TextView txtSellerLocation;
    private TextView txtEndTime;

    private TextView txtDealPrice;
    private TextView txtPostage;
    private TextView txtRealPay;

    private TextView txtNameDesc;
    private TextView txtMobileDesc;
    private TextView txtAddressDesc;

    private TextView txtProtocolPostage;
    private TextView txtRefundMoney;

    private Custom_SeeAllTextClick btProtocolLogistics;
    private Custom_SeeAllTextClick btProtocolPay;
    private Custom_SeeAllTextClick btProtocolRefund;
    private Custom_SeeAllTextClick btProtocolPack;

    private RegularListView listProtocol;

    private View btLogistics;

    /**
     * 更新物流信息按钮是否可见
     * <p/>
     * 用户角色为买主，且当前订单处于已发货时可见
     */
    private void updateLogisticsVisibility(int bidStatus) {
        // Recomputed on every refresh, so the button hides again once the status leaves 9 or the
        // viewer is not the buyer.
        if (userRole == 0 && bidStatus == 9)
            btLogistics.setVisibility(View.VISIBLE);
        else
            btLogistics.setVisibility(View.GONE);
    }

    /**
     * @param id 操作id
     */
    private void openProtocolEditor(Intent intent, String content, int id) {
        // The clause text and the operation id travel as the extras "protocol" and "operationid";
        // onClick passes 1019 to 1022, one id per clause.
        Intent i = new Intent(this, AgreementEditorActivity.class);
        i.putExtra("protocol", content);
        i.putExtra("operationid", id);
        this.startActivityForResult(i, 1018);
    }

    /**
     * 如果物流信息为空,则显示'暂无物流信息'
     */
    private void showLogistics(EXPRESS express) {
        if (express == null || TextUtils.isEmpty(express.remark)) {
            txtLogistics.setText("暂无物流信息");
        } else {
            txtLogistics.setText(express.remark);
            // The time is only written together with a remark; with no remark the time view keeps
            // whatever it showed before.
            txtLogisticsTime.setText(express.datetime);
        }
    }

    private void showGoodsInfo(GOODS goods) {
        // shop_time is in seconds, so the current milliseconds are divided by 1000 first; with now
        // at 1000 s and shop_time 1500 the label is 正在进行, and from 1500 s on it is 议价商品.
        if (System.currentTimeMillis() / 1000 < goods.shop_time) {
            txtGoodsStatus.setText("正在进行");
        } else {
            txtGoodsStatus.setText("议价商品");
        }
        imgGoods.loadImage(this, goods.goods_img, R.mipmap.op_img_default_bid_goods);
        txtGoodsName.setText(goods.goods_name);
        // Both roles read bid.nickname: a buyer sees it labelled 卖主 and a seller sees it labelled
        // 买主. Any other role leaves the text unchanged.
        if (userRole == 0) {
            txtSellerName.setText("卖主:\t" + bid.nickname);
        } else if (userRole == 2) {
            txtSellerName.setText("买主:\t" + bid.nickname);
        }
        txtConsultPrice.setText("参考价:\t" + MoneyFormatter.format(bid.shop_price));
        txtEndTime.setText(TimeFormatter.formatTime(goods.shop_time) + "结束");
        txtSellerLocation.setText(goods.city);
    }

    private void showAddress(SHIPADDRESS address) {
        // A null address leaves all three fields unchanged; the address line joins province, city
        // and street with no separator.
        if (address != null) {
            txtNameDesc.setText(address.consignee);
            txtAddressDesc.setText(address.province + address.city + address.street);
            txtMobileDesc.setText(address.mobile);
        }
    }

    /**
     * 设置运费相关信息的显示隐藏
     */
    private void setPostageVisible(boolean visible) {
        if (visible) {
            txtPostage.setVisibility(View.VISIBLE);
            txtRealPay.setVisibility(View.VISIBLE);
        } else {
            txtPostage.setVisibility(View.GONE);
            txtRealPay.setVisibility(View.GONE);
        }
    }

    private void updateActionsForStatus(int status) {
        // The seller gets the order block and price lines for statuses 8 to 12. This method only
        // ever switches orderInfoView and the time rows to VISIBLE and never back, so once shown
        // they stay shown through later refreshes; only the price lines are hidden again.
        if (userRole == 2) {
            if (status == 8 ||
                    status == 11 ||
                    status == 9 ||
                    status == 12 ||
                    status == 10) {
                orderInfoView.setVisibility(View.VISIBLE);
                setPostageVisible(true);
            } else {
                setPostageVisible(false);
            }
        } else if (userRole == 0) {
            // For the buyer, 9 adds the shipped-time row and 10 adds both the shipped and the
            // received rows, each on top of what 8 shows.
            switch (status) {
                case 8:
                    setPostageVisible(true);
                    orderInfoView.setVisibility(View.VISIBLE);
                    break;
                case 9:
                    setPostageVisible(true);
                    orderInfoView.setVisibility(View.VISIBLE);
                    tobeShippedTimeLabel.setVisibility(View.VISIBLE);
                    txtToBeShippedTime.setVisibility(View.VISIBLE);
                    break;
                case 10:
                    setPostageVisible(true);
                    orderInfoView.setVisibility(View.VISIBLE);
                    tobeShippedTimeLabel.setVisibility(View.VISIBLE);
                    tobeReceivedTimeLabel.setVisibility(View.VISIBLE);
                    txtToBeShippedTime.setVisibility(View.VISIBLE);
                    txtToBeReceivedTime.setVisibility(View.VISIBLE);
                    break;
                default:
                    setPostageVisible(false);
                    break;
            }
        }
    }


    /**
     * 删除或者取消订单
     *
     * @param type 操作类型
     */
    private void deleteOrCancelBid(int type) {
        // The outcome comes back through net4orderOperationSuccess or onRequestError, not as a
        // return value.
        showProgressDialog("加载中");

        bidModel.delOrderOrcancelBid(bid.bid_id, type, this);
    }

    private void initPresenter() {
        // The activity itself is the dialog's listener, so a confirm press on any prompt lands in
        // onConfirm.
        confirmDialog = new ConfirmDialog(this);
        confirmDialog.setListener(this);
    }

    private void initLoadingPager() {
        loadingPager = (LoadingPager) findViewById(R.id.loaderPager);
        // The pager starts in state 2; net4getOrderDetailsSuccess moves it to 5, while a null
        // answer or a failed shop/get_bid request moves it to 3.
        loadingPager.setState(2);

        loadingPager.setNetworkRetryListenner(new LoadingRetryListener(this));
    }

    final void loadOrderDetails() {
        showProgressDialog("加载中...");
        // Type 1 looks the order up by goods id and type 0 by bid id; the answer arrives in
        // net4getOrderDetailsSuccess or onRequestError.
        if (infoByGoods) {
            bidModel.getOrderDetails(1, goodsId, this);
        } else {
            bidModel.getOrderDetails(0, bidId, this);
        }
    }

    private void initBidModel() {
        bidModel = new BidModel();
        // Called from onCreate only after the views are bound, so the first response can write
        // into them.
        loadOrderDetails();
    }


    private void bindDetailViews() {
        txtGoodsStatus = (TextView) findViewById(R.id.txt_goods_status);
        imgGoods = (RoundImageView) findViewById(R.id.img_goods);
        txtGoodsName = (TextView) findViewById(R.id.txt_goods_name);
        txtConsultPrice = (TextView) findViewById(R.id.txt_consult_price);

        txtSellerName = (TextView) findViewById(R.id.txt_seller_name);
        txtSellerLocation = (TextView) findViewById(R.id.txt_seller_location);
        txtEndTime = (TextView) findViewById(R.id.txt_end_time);

        txtDealPrice = (TextView) findViewById(R.id.txt_deal_price);
        txtPostage = (TextView) findViewById(R.id.txt_postage);
        txtRealPay = (TextView) findViewById(R.id.txt_realpay);

        txtNameDesc = (TextView) findViewById(R.id.txt_name_desc);
        txtMobileDesc = (TextView) findViewById(R.id.txt_mobile_desc);
        txtAddressDesc = (TextView) findViewById(R.id.txt_address_desc);

        txtProtocolPostage = (TextView) findViewById(R.id.txt_protocol_postage);
        txtRefundMoney = (TextView) findViewById(R.id.txt_refund_money);
        btProtocolLogistics = (Custom_SeeAllTextClick) findViewById(R.id.bt_protocol_logistics);
        btProtocolPay = (Custom_SeeAllTextClick) findViewById(R.id.bt_protocol_pay);
        btProtocolRefund = (Custom_SeeAllTextClick) findViewById(R.id.bt_protocol_refund);
        btProtocolPack = (Custom_SeeAllTextClick) findViewById(R.id.bt_protocol_pack);

        listProtocol = (RegularListView) findViewById(R.id.list_protocol);
        listProtocol.setOnItemClickListener(new ProtocolItemClickListener(this));

        // These two texts only take clicks while updateRefundButtons enables them, which happens
        // for the seller at status 2 or 3.
        txtProtocolPostage.setOnClickListener(this);
        txtRefundMoney.setOnClickListener(this);

        btLogistics = findViewById(R.id.bt_logistics);
        txtLogistics = (TextView) findViewById(R.id.txt_logistics);
        txtLogisticsTime = (TextView) findViewById(R.id.txt_logistics_time);

        logisticsLineBottom = findViewById(R.id.logistics_line_bottom);
        // Hidden here at bind time, and nothing later in this class shows it again.
        logisticsLineBottom.setVisibility(View.GONE);

        orderInfoView = findViewById(R.id.view_orderinfo);
        txtOrderSn = (TextView) findViewById(R.id.txt_order_sn);
        txtPayMethod = (TextView) findViewById(R.id.txt_pay_method);
        txtPayTime = (TextView) findViewById(R.id.txt_pay_time);

        tobeShippedTimeLabel = (TextView) findViewById(R.id.txt_tobeshippedtime);
        txtToBeShippedTime = (TextView) findViewById(R.id.txt_tobeshipped_time);

        tobeReceivedTimeLabel = (TextView) findViewById(R.id.txt_tobereceivedtime);
        txtToBeReceivedTime = (TextView) findViewById(R.id.txt_tobereceived_time);

        btProtocolLogistics.setOnClickListener(this);
        btProtocolPay.setOnClickListener(this);
        btProtocolRefund.setOnClickListener(this);
        btProtocolPack.setOnClickListener(this);

        btLogistics.setOnClickListener(this);
    }


    private void bindNavigationBar() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        topStatusView = (Custom_TopStatusView) findViewById(R.id.topstatus_view);
        topStatusView.setActivity(this);
        bottomStatusView = (Custom_BottomStatusView) findViewById(R.id.bottom_view);
        bottomStatusView.setCustomOnClickListener(this);
    }

    /**
     * 更新展示的信息
     */
    private void refreshAllViews() {
        // Must run first: every step after it reads userRole, and each fresh bid may belong to a
        // different goods owner.
        resolveUserRole();
        updateRefundButtons();
        updateStatusViews();

        // The status-driven visibility is set before any text is filled in; the fill steps below
        // write their values whether or not the views are visible.
        updateLogisticsVisibility(bid.bid_status);
        updateActionsForStatus(bid.bid_status);

        showProtocolList();
        showGoodsInfo(bid.goods);
        showAddress(bid.address);
        showProtocolInfo();
        showPriceInfo();
        showOrderInfo();

        showLogistics(bid.express);
    }

    private void showOrderInfo() {
        txtOrderSn.setText(bid.order_sn);

        // Pay types other than 1 and 2 leave the method text as it was.
        switch (bid.pay_type) {
            case 1:
                txtPayMethod.setText("微信支付");
                break;
            case 2:
                txtPayMethod.setText("支付宝支付");
                break;
            default:
                break;
        }

        // All three times are formatted even while their rows are hidden; updateActionsForStatus
        // alone decides which rows can be seen.
        txtPayTime.setText(TimeFormatter.formatDateTime(bid.pay_time));
        txtToBeShippedTime.setText(TimeFormatter.formatDateTime(bid.shipping_time));
        txtToBeReceivedTime.setText(TimeFormatter.formatDateTime(bid.the_goods_time));
    }

    private void showPriceInfo() {
        // Each price line is a black label followed by the amount in orange, for example 成交价格:
        // followed by the formatted bid.amount.
        int black = getResources().getColor(R.color.black);
        int orange = getResources().getColor(R.color.orange);

        txtDealPrice.setText(MoneyFormatter.buildColoredText(black, "成交价格:", orange, MoneyFormatter.format(bid.amount)));
        txtPostage.setText(MoneyFormatter.buildColoredText(black, "运费:", orange, MoneyFormatter.format(bid.postage)));
        txtRealPay.setText(MoneyFormatter.buildColoredText(black, "实付款:", orange, MoneyFormatter.format(bid.pay_amount)));
    }

    private void showProtocolInfo() {
        // These two fields hold the seller's editable amounts: onActivityResult overwrites them
        // after input and onConfirm parses them back, so their text must stay numeric once "￥" is
        // stripped.
        txtProtocolPostage.setText(MoneyFormatter.format(bid.postage));
        txtRefundMoney.setText(MoneyFormatter.format(bid.refund_amount));
        btProtocolLogistics.setContent(bid.logistics_desc);
        btProtocolPay.setContent(bid.pay_desc);
        btProtocolRefund.setContent(bid.refund_desc);
        btProtocolPack.setContent(bid.pack_desc);
    }

    /**
     * 展示交易协议
     */
    private void showProtocolList() {
        // A new adapter, over a copy of the list, is built when none exists yet or the list has
        // lost it; otherwise the existing adapter's rows are replaced by the current bid's.
        if (protocolAdapter == null || listProtocol.getAdapter() == null) {
            protocolAdapter = new ProtocolListAdapter(this, new ArrayList<PROTOCOL>(bid.protocols));
            listProtocol.setAdapter(protocolAdapter);
        } else {
            protocolAdapter.clear();
            protocolAdapter.addAll(bid.protocols);
        }
    }

    private void updateRefundButtons() {
        // Enabled only for the seller at status 2 or 3, the same statuses at which onConfirm
        // submits modifyProtocol.
        if (userRole == 2 && (bid.bid_status == 2 ||
                bid.bid_status == 3)) {
            txtProtocolPostage.setEnabled(true);
            txtRefundMoney.setEnabled(true);
        } else {
            txtProtocolPostage.setEnabled(false);
            txtRefundMoney.setEnabled(false);
        }
    }

    private void updateStatusViews() {
        // Deadlines are epoch seconds, and each remaining time is the deadline minus now. A
        // pay_shop_time 600 s ahead gives 600, while a deadline already passed gives a negative
        // value that is passed on unchanged.
        long now = System.currentTimeMillis() / 1000;

        long contractTimeLeft = bid.contract_shop_time - now;
        long payTimeLeft = bid.pay_shop_time - now;
        long receiveTimeLeft = bid.stop_the_goods_time - now;

        topStatusView.update(userRole, bid.bid_status, 1025, contractTimeLeft, payTimeLeft, receiveTimeLeft);
        bottomStatusView.applyStatus(userRole, bid.bid_status, 1025);

        // 已延长过支付时间
        if (userRole == 2 && bid.is_prolong_pay_time == 1) {
            // Called after applyStatus so that it comes last on every refresh; onRedButtonClick
            // makes the same call when the seller taps at status 4.
            bottomStatusView.setPositionEnable(3);
        }
    }

    /**
     * 解析当前用户的角色
     */
    private void resolveUserRole() {
        // parseInt throws NumberFormatException if the stored id is not a decimal integer. Any
        // user other than the goods owner is treated as the buyer, role 0.
        int userId = Integer.parseInt(AccountManager.getUserId());

        if (userId == bid.goods_user_id) {
            this.userRole = 2;
        } else {
            this.userRole = 0;
        }
    }

    /**
     * Reads the bid field as it stands, so callers see the status from before their own update.
     * For example, the buyer's update_bid from status 9 shows a toast and closes the screen, and
     * the seller's modifyProtocol at status 2 returns RESULT_OK.
     */
    private void onBidUpdateSuccess() {
        if (userRole == 0) {
            switch (bid.bid_status) {
                case 9:
                    showToast("确认收货成功");
                    finish();
                    break;
                default:
                    break;
            }

        } else if (userRole == 2) {
            switch (bid.bid_status) {
                case 2:
                    showToast("确认协议成功");
                    Intent i = new Intent();
                    this.setResult(RESULT_OK, i);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onConfirm() {
        // Runs for whichever prompt was showing, so every prompt opened in a click handler needs a
        // matching case here. For example, a buyer at 9 who confirms receipt calls updateBid with
        // status 10, and that request's success then reaches onBidUpdateSuccess.
        if (userRole == 0) {
            switch (bid.bid_status) {
                case 3:
                    bidModel.buyerSureProtocol(bid.bid_id, this);
                    break;
                case 4:
                    deleteOrCancelBid(BidModel.DEL_OWNER_GIVEUP);
                    break;
                case 5:
                case 7:
                case 10:
                    deleteOrCancelBid(BidModel.DEL_BUYER);
                    break;
                case 9:
                    bidModel.updateBid(bid.bid_id, 10, this);
                    break;
                default:
                    break;
            }
        } else if (userRole == 2) {
            switch (bid.bid_status) {
                case 2:
                case 3:
                    showProgressDialog(null);
                    // Trims the displayed amounts and removes "￥" before parsing, so "￥12.50"
                    // becomes 12.5; Double.parseDouble throws if any other non-numeric text is
                    // left.
                    String postageStr = txtProtocolPostage.getText().toString().trim().replace("￥", "");
                    String refundStr = txtRefundMoney.getText().toString().trim().replace("￥", "");

                    if (TextUtils.isEmpty(postageStr)) {
                        showToast("请填入正确的运费金额");
                    } else if (TextUtils.isEmpty(refundStr)) {
                        showToast("请填入正确的退款金额");
                    } else {
                        bidModel.modifyProtocol(bid.bid_id, Double.parseDouble(refundStr), Double.parseDouble(postageStr), this);
                    }
                    break;
                case 4:
                    // Only one extension is offered; its success URL, shop/delay_pay_time, reloads
                    // the order.
                    bidModel.delayPayTime(bid.bid_id, this);
                    break;
                case 10:
                    // The seller's delete sends the order's goods id rather than bid_id.
                    bidModel.sellerDeleteOrder(bid.goods_id, this);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestError(String url, String error_msg, int errorCode) {
        // Only a failed detail load, whose URL ends in shop/get_bid, moves the pager to state 3
        // and goes through handleErrorCode; every other failure goes to BaseActivity.
        if (url.endsWith("shop/get_bid")) {
            loadingPager.setState(3);
            handleErrorCode(errorCode);
        } else {
            super.onRequestError(url, error_msg, errorCode);
        }
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onChatClick() {
        // The chat peer is the goods owner for a buyer and bid.user_id for a seller, while the hx
        // username, avatar and nickname come from the bid for both roles.
        USER user = new USER();
        Intent i = new Intent(this, ChatActivity.class);
        if (userRole == 0) {
            user.setUid(bid.goods_user_id);
        } else if (userRole == 2) {
            user.setUid(bid.user_id);
        }
        user.setHx_username(bid.hx_username);
        user.setAvatar(bid.avatar);
        user.setNickname(bid.nickname);
        i.putExtra("user", user);
        startActivity(i);
    }

    @Override
    public void onYellowButtonClick() {
        // The buyer's status 4 asks to cancel, which onConfirm turns into DEL_OWNER_GIVEUP, and
        // status 9 opens the refund application. The seller's status 2 opens the protocol editor
        // with the whole bid; both editors report back through onActivityResult.
        if (userRole == 0) {
            switch (bid.bid_status) {
                case 4:
                    confirmDialog.setMessage("确定要取消该订单吗？");
                    confirmDialog.show();
                    break;
                case 9:
                    Intent intent = new Intent(this, ApplyRefundActivity.class);
                    intent.putExtra("bid", bid);
                    this.startActivityForResult(intent, REQUEST_APPLY_REFUND);
                    break;
                default:
                    break;
            }
        } else if (userRole == 2) {
            switch (bid.bid_status) {
                case 2:
                    Intent modifyIntent = new Intent(this, ModifyProtocolActivity.class);
                    modifyIntent.putExtra("bid", bid);
                    this.startActivityForResult(modifyIntent, REQUEST_CODE_MODIFY_PROTOCOL);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRedButtonClick() {
        if (userRole == 0) {
            switch (bid.bid_status) {
                case 3:
                    // Confirming calls buyerSureProtocol, whose success goes straight on to
                    // PayActivity.
                    confirmDialog.setMessage("请认真阅读协议，确认协议后立即生效，是否确认协议");
                    confirmDialog.show();
                    break;
                case 4:
                    Intent i = new Intent(this, PayActivity.class);
                    i.putExtra("bid", bid);
                    this.startActivityForResult(i, REQUEST_CODE_PAY);
                    break;
                case 5:
                case 7:
                case 10:
                    confirmDialog.setMessage("确认要删除该订单吗？");
                    confirmDialog.show();
                    break;
                case 8:
                    Intent i2 = new Intent(this, ApplyRefundActivity.class);
                    i2.putExtra("bid", bid);
                    this.startActivityForResult(i2, REQUEST_APPLY_REFUND);
                    break;
                case 9:
                    confirmDialog.setMessage("请在收货后确认收货！");
                    confirmDialog.show();
                    break;
                default:
                    break;
            }

        } else if (userRole == 2) {
            switch (bid.bid_status) {
                case 2:
                case 3:
                    // Compares the shown text, so it relies on MoneyFormatter rendering zero
                    // exactly as "￥0.00"; any other text, such as "￥5.00", opens the confirmation.
                    if (!txtRefundMoney.getText().toString().equals("￥0.00")) {
                        confirmDialog.setMessage("请认真阅读协议，确认协议后立即生效，是否确认协议");
                        confirmDialog.show();
                    } else {
                        showToast("请填写退款金额");
                    }
                    break;
                case 4:
                    // Once the pay time has been extended, no second prompt is shown.
                    if (bid.is_prolong_pay_time == 1) {
                        bottomStatusView.setPositionEnable(3);
                    } else {
                        confirmDialog.setMessage("只能延长1次，是否确认延长支付？");
                        confirmDialog.show();
                    }
                    break;
                case 8:
                    Intent i2 = new Intent(this, ShipmentActivity.class);
                    i2.putExtra("bid_id", bid.bid_id);
                    this.startActivityForResult(i2, REQUEST_SHIPMENT);
                    break;
                case 10:
                    confirmDialog.setMessage("确认要删除该订单吗？");
                    confirmDialog.show();
                    break;
                case 11:
                case 12:
                    Intent i3 = new Intent(this, RefundDetailsActivity.class);
                    i3.putExtra("bid_id", bid.bid_id);
                    this.startActivity(i3);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The seller returns RESULT_OK and closes the screen; the buyer reloads the order in place.
     */
    public void reloadOrFinish() {
        if (userRole == 2) {
            Intent i = new Intent();
            this.setResult(RESULT_OK, i);
            finish();
        } else
            loadOrderDetails();
    }

    @Override
    public void net4ModifyProtocolSuccess(BID bid) {
        // A null answer is ignored and the screen stays as it was.
        if (bid != null) {
            // Runs before this.bid is replaced, so it checks the status from before the update.
            onBidUpdateSuccess();
            // The answer carries the order alone: the goods and protocols shown stay.
            bid.goods = this.bid.goods;
            bid.protocols = this.bid.protocols;
            this.bid = bid;
            refreshAllViews();
        }
    }

    @Override
    public void net4buyerSureProtocolSuccess() {
        // Payment starts with the bid as held here, without reloading it first.
        Intent i = new Intent(this, PayActivity.class);
        i.putExtra("bid", bid);
        this.startActivityForResult(i, REQUEST_CODE_PAY);
    }

    @Override
    public void net4getOrderDetailsSuccess(BID bid) {
        // A null answer leaves the bid field unchanged and only moves the pager to state 3.
        if (bid != null) {
            this.bid = bid;
            refreshAllViews();
            loadingPager.setState(5);
        } else {
            loadingPager.setState(3);
        }
    }

    @Override
    public void net4orderOperationSuccess(String url) {
        // Posted for every successful operation before routing by URL, so OrderChangedEvent
        // subscribers on the EventBus hear of it even when this screen then closes.
        EventBus.getDefault().post(new OrderChangedEvent());
        if (url.endsWith("shop/delay_pay_time")) {
            loadOrderDetails();
        } else if (url.endsWith("shop/delete_bid") || url.endsWith("shop/repeal_goods")) {
            Intent i = new Intent();
            // goodsId is the intent extra, so it is 0 when the screen was opened by bid id.
            i.putExtra("goods_id", goodsId);
            setResult(RESULT_OK, i);
            finish();
        } else if (url.endsWith("shop/update_bid")) {
            onBidUpdateSuccess();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled results are ignored, which leaves the screen unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PAY:
                    // The top view's countdown is cancelled before the reload refreshes the status
                    // views.
                    topStatusView.cancelCountdown();
                    loadOrderDetails();
                    break;
                case REQUEST_CODE_MODIFY_PROTOCOL:
                case REQUEST_SHIPMENT:
                    loadOrderDetails();
                    break;
                case REQUEST_CODE_EDIT_POSTAGE:
                    // The input screen returns the amount as text under "result"; parseFloat
                    // throws if it is missing or not numeric. The new value only changes the shown
                    // text and is sent when the seller confirms.
                    float postage = Float.parseFloat(intent.getStringExtra("result"));
                    txtProtocolPostage.setText(MoneyFormatter.format(postage));
                    break;
                case REQUEST_CODE_EDIT_REFUND:
                    float refund = Float.parseFloat(intent.getStringExtra("result"));
                    txtRefundMoney.setText(MoneyFormatter.format(refund));
                    break;
                case REQUEST_APPLY_REFUND:
                    // A submitted refund application closes this screen as well.
                    finish();
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.bt_protocol_logistics:
                // Each clause opens the editor with its current text and its own operation id,
                // from 1019 to 1022.
                openProtocolEditor(null, btProtocolLogistics.getContent(), 1019);
                break;
            case R.id.bt_protocol_pay:
                openProtocolEditor(null, btProtocolPay.getContent(), 1020);
                break;
            case R.id.bt_protocol_refund:
                openProtocolEditor(null, btProtocolRefund.getContent(), 1021);
                break;
            case R.id.bt_protocol_pack:
                openProtocolEditor(null, btProtocolPack.getContent(), 1022);
                break;
            case R.id.txt_protocol_postage:
                intent = new Intent(this, Simple_InputActivity.class);
                // Both amount fields open the same input screen with type 6, so only the request
                // code tells which field the result belongs to.
                intent.putExtra("type", 6);
                this.startActivityForResult(intent, REQUEST_CODE_EDIT_POSTAGE);
                break;
            case R.id.txt_refund_money:
                intent = new Intent(this, Simple_InputActivity.class);
                intent.putExtra("type", 6);
                this.startActivityForResult(intent, REQUEST_CODE_EDIT_REFUND);
                break;
            case R.id.bt_logistics:
                intent = new Intent(this, OrderLogistics_Activity.class);
                // The logistics screen gets only the bid id.
                intent.putExtra("bid_id", bid.bid_id);
                this.startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.op_activity_orderdetails);

        // Missing extras fall back to 0 for the ids and to false, which means the lookup is by bid
        // id.
        bidId = getIntent().getIntExtra("bid_id", 0);
        goodsId = getIntent().getIntExtra("goods_id", 0);
        infoByGoods = getIntent().getBooleanExtra("info_by_goods", false);

        // The views, the dialog and the pager are all set up before initBidModel starts the first
        // load, since its callbacks use them.
        bindNavigationBar();
        bindDetailViews();

        initPresenter();
        initLoadingPager();
        initBidModel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the top status view's countdown when the screen is destroyed.
        topStatusView.cancelCountdown();
    }

}
