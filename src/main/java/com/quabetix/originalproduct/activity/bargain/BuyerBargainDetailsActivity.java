/*
 * Shows the buyer's side of one bid, loaded by the "bid_id" extra. onCreate wires the views, the
 * loading pager, the price panel and the confirm dialog, then loadBidDetails asks BidModel.
 * net4getBidDetailsSuccess stores the bid and fills in the goods, price, record grid and address,
 * while a failed shop/bid_detail request puts the pager in its retry state. The bottom bar acts on
 * bid_status: it offers a new price through GoodsModel.sendBid, gives up or deletes through
 * delOrderOrcancelBid, or moves on to the order. A successful delete returns "del_position" to the
 * caller. Most handlers read the bid field, which is set only when details arrive.
 */
package com.quabetix.originalproduct.activity.bargain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.RoundImageView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.util.TimeFormatter;
import com.quabetix.hxim.ui.activity.ChatActivity;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.activity.address.MyAddressActivity;
import com.quabetix.originalproduct.activity.order.OrderDetailsActivity;
import com.quabetix.originalproduct.adapter.BargainPriceAdapter;
import com.quabetix.originalproduct.component.BottomStatusClickListener;
import com.quabetix.originalproduct.component.Custom_BottomStatusView;
import com.quabetix.originalproduct.component.Custom_TopStatusView;
import com.quabetix.originalproduct.component.Custom_UserinfoClickBtn;
import com.quabetix.originalproduct.component.NavigationBar;
import com.quabetix.originalproduct.component.NavigationBarListener;
import com.quabetix.originalproduct.component.RegularGridView;
import com.quabetix.originalproduct.component.loadingView.LoadingPager;
import com.quabetix.originalproduct.component.loadingView.NetworkRetryListenner;
import com.quabetix.originalproduct.dialog.AddressDeleteListener;
import com.quabetix.originalproduct.dialog.BargainPricePanel;
import com.quabetix.originalproduct.dialog.BottomMenuCallback;
import com.quabetix.originalproduct.dialog.ConfirmDialog;
import com.quabetix.originalproduct.event.OrderChangedEvent;
import com.quabetix.originalproduct.model.BidModel.BidModel;
import com.quabetix.originalproduct.model.BidModel.IBidModelDelegate;
import com.quabetix.originalproduct.model.GoodsModel.GoodsModel;
import com.quabetix.originalproduct.model.GoodsModel.IBidInfoDelegate;
import com.quabetix.originalproduct.protocol.BID;
import com.quabetix.originalproduct.protocol.BID_RECORD;
import com.quabetix.originalproduct.protocol.GOODS;
import com.quabetix.originalproduct.protocol.SHIPADDRESS;
import com.quabetix.originalproduct.protocol.USER;
import com.quabetix.originalproduct.util.format.MoneyFormatter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 议价详情Activity
 */
public class BuyerBargainDetailsActivity extends BaseActivity implements View.OnClickListener, AddressDeleteListener, BottomMenuCallback, BottomStatusClickListener, NavigationBarListener, IBidModelDelegate, IBidInfoDelegate {
    //议价模块
    BidModel bidModel;
    //商品模块
    private GoodsModel goodsModel;
    //导航栏
    private NavigationBar navigationBar;
    //顶部状态栏
    private Custom_TopStatusView topStatusView;
    //底部状态栏
    private Custom_BottomStatusView bottomStatusView;
    //商品状态
    private TextView statusText;
    //商品图片
    private RoundImageView goodsImage;
    //商品名称
    private TextView goodsNameText;
    //商品参考价
    private TextView consultPriceText;
    //卖家昵称
    private TextView sellerNameText;
    //卖家所在地
    private TextView sellerLocationText;
    //结束时间
    private TextView endTimeText;
    //报价
    private TextView ownPriceText;
    //报价时间
    private TextView priceTimeText;
    //查看议价记录
    private Custom_UserinfoClickBtn seeRecordButton;
    //最新议价列表
    private RegularGridView priceGridView;
    //收货地址
    private Custom_UserinfoClickBtn changeAddressButton;
    //收货人名字
    private TextView nameText;
    //收货人电话号码
    private TextView mobileText;
    //收货地址描述
    private TextView addressText;
    //加载中视图
    private LoadingPager loadingPager;

    /**
     * Built on the first updateBargainList call and bound to the list it was given.
     */
    private BargainPriceAdapter priceAdapter;
    //报价面板
    private BargainPricePanel pricePanel;
    //确认对话框
    private ConfirmDialog confirmDialog;
    //议价ID
    int bidId;
    //删除的位置信息
    private int deletePosition;
    //选中、待保存的收货地址
    private SHIPADDRESS chosenAddress;

    /**
     * Stays null until net4getBidDetailsSuccess stores a non-null reply.
     */
    private BID bid;

    /**
     * Used both when details load and after a new price is sent, so the label always shows the
     * latest price and time.
     */
    private void showOwnPriceAndTime(double ownPrice, long time) {
        ownPriceText.setText(MoneyFormatter.buildColoredText(getResources().getColor(R.color.gray_2), "您的议价", getResources().getColor(R.color.orange), MoneyFormatter.format(ownPrice)));
        priceTimeText.setText("出价时间：\t" + TimeFormatter.formatTime(time));
    }

    /**
     * 删除订单或取消议价
     *
     * @param type 传给delOrderOrcancelBid的操作类型
     */
    private void cancelBid(int type) {
        // The outcome arrives in net4delOrderOrCancelBidSuccess, or in onRequestError on failure.
        showProgressDialog("加载中");
        // This uses the loaded bid's bid_id, not the bidId read from the intent.
        bidModel.delOrderOrcancelBid(bid.bid_id, type, this);
    }

    private void showBidDetails(BID bid) {
        // Both status bars are driven by bid_status, which also decides what the bottom buttons do
        // in onRedButtonClick and onYellowButtonClick.
        topStatusView.update(0, bid.bid_status,1024, 0, 0, 0);
        bottomStatusView.applyStatus(0, bid.bid_status,1024);
        // This reads the field rather than the parameter. Both are the same object, because
        // net4getBidDetailsSuccess sets the field before calling here.
        pricePanel.setReferencePrice(this.bid.shop_price);
        updateAddressButton();
        showGoodsInfo(bid.goods);
        // Takes the time from the first record, the latest, or the bid's own time when there is none.
        showOwnPriceAndTime(bid.amount, bid.record_list.isEmpty() ? bid.bid_time : bid.record_list.get(0).detail_time);
        // The grid is bound to bid.record_list, and net4sendBidSuccess later inserts into this
        // same list.
        updateBargainList(bid.record_list);
        showAddress(bid.address);
    }

    private void showGoodsInfo(GOODS goods) {
        // Both sides are in seconds. With shop_time 1000 and a current time of 999 s the status is
        // "正在进行"; at 1000 s or later it is "议价结束".
        if (System.currentTimeMillis() / 1000 < goods.shop_time) {
            statusText.setText("正在进行");
        } else {
            statusText.setText("议价结束");
        }
        goodsImage.loadImage(this, goods.goods_img, R.mipmap.op_img_default_bid_goods);
        goodsNameText.setText(goods.goods_name);
        // The seller nickname and the reference price come from the bid, not from the goods
        // object.
        sellerNameText.setText("卖主:\t" + bid.nickname);
        consultPriceText.setText("参考价:\t" + MoneyFormatter.format(bid.shop_price));
        endTimeText.setText(TimeFormatter.formatTime(goods.shop_time) + "结束");
        sellerLocationText.setText(goods.city);
    }

    private void showAddress(SHIPADDRESS address) {
        // A null address leaves the three text views as they are.
        if(address != null){
            nameText.setText(address.consignee);
            addressText.setText(address.province + address.city + address.street);
            mobileText.setText(address.mobile);
        }
    }

    private void updateBargainList(ArrayList list) {
        // A new adapter is made only when none exists. Otherwise it is notified, which works
        // because the list it holds is changed in place.
        if (priceAdapter == null || priceGridView.getAdapter() == null) {
            priceAdapter = new BargainPriceAdapter(this,list);
            priceGridView.setAdapter(priceAdapter);
        }else{
            priceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化状态视图
     */
    private void initLoadingPager() {
        loadingPager = (LoadingPager) findViewById(R.id.loaderPager);
        // The pager starts in state 2. It moves to 5 on success, 4 when the details come back
        // null, and 3 on a bid_detail request error.
        loadingPager.setState(2);
        loadingPager.setNetworkRetryListenner(new NetworkRetryListenner() {
            @Override
            public void onRetry() {
                // A retry runs the whole load again, creating new models and resending the
                // request.
                loadBidDetails();
            }
        });
    }

    /**
     * 加载议价详情
     */
    private void loadBidDetails() {
        // Fresh models are made on each load. goodsModel is used only by onSendBidClicked, after
        // the details have arrived.
        bidModel = new BidModel();
        bidModel.getBidDetails(bidId,this);
        goodsModel = new GoodsModel();
    }

    private void initPanels() {
        //初始化报价面板，并设置监听器为当前Activity
        pricePanel = new BargainPricePanel(this);
        // The price panel reports through this activity's onSendBidClicked, and the confirm dialog
        // through onConfirm.
        pricePanel.setListener(this);
        // Its onConfirm callback gives up the bid, and it is shown only from onYellowButtonClick.
        confirmDialog = new ConfirmDialog(this);
        confirmDialog.setListener(this);
    }

    /**
     * 初始化各个视图
     */
    private void initViews() {
        //初始化商品状态
        statusText = (TextView) findViewById(R.id.txt_goods_status);
        //初始化商品图片
        goodsImage = (RoundImageView) findViewById(R.id.img_goods);
        goodsImage.setScaleType(ImageView.ScaleType.FIT_XY);
        //初始化商品名称
        goodsNameText = (TextView) findViewById(R.id.txt_goods_name);
        //初始化商品参考价
        consultPriceText = (TextView) findViewById(R.id.txt_consult_price);
        //初始化卖主昵称
        sellerNameText = (TextView) findViewById(R.id.txt_seller_name);
        //初始化卖主所在地信息
        sellerLocationText = (TextView) findViewById(R.id.txt_seller_location);
        //初始化议价结束时间
        endTimeText = (TextView) findViewById(R.id.txt_end_time);
        //初始化用户报价
        ownPriceText = (TextView) findViewById(R.id.txt_own_price);
        //初始化用户报价时间
        priceTimeText = (TextView) findViewById(R.id.txt_price_time);
        //初始化查看议价记录
        seeRecordButton = (Custom_UserinfoClickBtn) findViewById(R.id.bt_see_record);
        //初始化最新议价列表
        priceGridView = (RegularGridView) findViewById(R.id.grid_bargain_price);
        //初始化收货地址
        changeAddressButton = (Custom_UserinfoClickBtn) findViewById(R.id.bt_change_address);
        //初始化收货人
        nameText = (TextView) findViewById(R.id.txt_name_desc);
        //初始化收货人电话
        mobileText = (TextView) findViewById(R.id.txt_mobile_desc);
        //初始化收货地址描述
        addressText = (TextView) findViewById(R.id.txt_address_desc);
        //注册查看议价记录按钮的监听器
        seeRecordButton.setOnClickListener(this);
        //注册选择地址按钮的监听器
        changeAddressButton.setOnClickListener(this);
    }

    /**
     * 初始化导航栏
     */
    private void initNavigationBar() {
        //获取导航栏
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        //初始化导航栏监听器
        navigationBar.setNavigationBarListener(this);
        //初始化顶部状态栏
        topStatusView = (Custom_TopStatusView) findViewById(R.id.view_topstatus);
        //初始化底部状态操作条及其监听器
        bottomStatusView = (Custom_BottomStatusView) findViewById(R.id.bottom_view);
        // Bottom bar events arrive in onChatClick, onYellowButtonClick and onRedButtonClick.
        bottomStatusView.setCustomOnClickListener(this);
    }

    private void updateAddressButton() {
        // Only statuses 1 to 3 keep the address button usable. For any other status it is disabled
        // and its arrow hidden.
        if (bid.bid_status != 1 && bid.bid_status != 2 && bid.bid_status != 3){
            changeAddressButton.setEnabled(false);
            changeAddressButton.hideArrow();
        }
    }
    /**********************************************************************
     * AddressDeleteListener
     *********************************************************************/
    @Override
    public void onConfirm() {
        // Confirm of "abandon": only in statuses 1 to 3 is the bid cancelled with DEL_OWNER_GIVEUP.
        switch (bid.bid_status){
            case 1:
            case 2:
            case 3:
                cancelBid(BidModel.DEL_OWNER_GIVEUP);
                break;
        }
    }

    @Override
    public void onSendBidClicked(String price) {
        // The reply comes back in net4sendBidSuccess.
        showProgressDialog("加载中");
        // BargainPricePanel passes only text that parses as a number.
        goodsModel.sendBid(bid.goods_id,Double.parseDouble(price),this);
    }

    @Override
    public void onRequestError(String url, String msg, int error_code) {
        // Only failures of the details request switch the pager to its error state. Every other
        // failure goes to the base class handling.
        if (url.endsWith("shop/bid_detail")){
            loadingPager.setState(3);
            handleErrorCode(error_code);
        }else{
            super.onRequestError(url, msg, error_code);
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
        // Builds a USER for the seller from the bid's fields, with goods_user_id as the uid, and
        // passes it to ChatActivity under "user".
        USER user = new USER();
        user.setNickname(bid.nickname);
        user.setAvatar(bid.avatar);
        user.setUid(bid.goods_user_id);
        user.setHx_username(bid.hx_username);
        Intent intent = new Intent(this,ChatActivity.class);
        intent.putExtra("user",user);
        startActivity(intent);
    }

    @Override
    public void onYellowButtonClick() {
        // Statuses 1 to 3 ask for confirmation first; status 6 deletes at once with DEL_BUYER.
        switch (bid.bid_status){
            case 1:
            case 2:
            case 3:
                confirmDialog.setMessage("确定要放弃议价吗？");
                confirmDialog.show();
                break;
            case 6:
                cancelBid(BidModel.DEL_BUYER);
                break;
        }
    }

    @Override
    public void onRedButtonClick() {

        // The main button's action depends on status: 1 opens the price panel, 3 goes on to the
        // order, and 5, 7 and 15 delete with DEL_BUYER.
        switch (bid.bid_status){
            case 1:
                pricePanel.show();
                break;
            case 3:
                //需要先填写收货地址
                if (bid.address != null){
                    Intent intent = new Intent(this, OrderDetailsActivity.class);
                    intent.putExtra("bid_id",bid.bid_id);
                    startActivity(intent);
                }else{
                    showToast("请完善收货地址");
                }
                break;
            case 5:
            case 7:
            case 15:
                cancelBid(BidModel.DEL_BUYER);
                break;
        }
    }

    @Override
    public void net4delOrderOrCancelBidSuccess() {
        // Echoes back the "del_position" from the launching intent, which is 0 when absent, with
        // RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("del_position",deletePosition);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void net4getBidDetailsSuccess(BID bid) {
        // A null reply shows pager state 4 and leaves the bid field unchanged.
        if (bid != null){
            this.bid = bid;
            showBidDetails(bid);
            loadingPager.setState(5);
        }else{
            loadingPager.setState(4);
        }
    }

    @Override
    public void net4updateBidAddressSuccess() {
        // The address chosen in onActivityResult is the bid's once the server has saved it.
        bid.address = chosenAddress;
        showAddress(bid.address);
    }

    @Override
    public void net4sendBidSuccess(BID bid) {
        // Posts OrderChangedEvent on the default EventBus so subscribers elsewhere hear of the new
        // price.
        showToast("议价成功");
        EventBus.getDefault().post(new OrderChangedEvent());
        // Rather than reloading, this builds a local record from the returned amount and bid_time
        // and inserts it at index 0. That keeps the newest first, which is the record
        // showBidDetails reads its time from.
        BID_RECORD bidRecord = new BID_RECORD();
        bidRecord.amount = bid.amount;
        bidRecord.detail_time = bid.bid_time;
        showOwnPriceAndTime(bidRecord.amount,bidRecord.detail_time);
        this.bid.record_list.add(0,bidRecord);
        updateBargainList(this.bid.record_list);
    }

    /**
     * This callback and the next three are required by the delegate interfaces and do nothing
     * here.
     */
    @Override
    public void net4getOrderListSuccess(ArrayList list) {

    }

    @Override
    public void net4getReleasedDetailsSuccess(GOODS goods) {

    }

    @Override
    public void net4getReleasedListSuccess(ArrayList list) {

    }

    @Override
    public void net4repealGoodsSuccess() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            // Request 1015 matches the startActivityForResult call in onClick. The picked address
            // is held in chosenAddress and applied to the bid only in net4updateBidAddressSuccess.
            // A null address does nothing.
            if (requestCode == 1015){
                SHIPADDRESS address = (SHIPADDRESS) data.getSerializableExtra("address");
                if (address != null){
                    chosenAddress = address;
                    showProgressDialog("加载中...");
                    bidModel.updateBidAddress(bid.bid_id,address.address_id,this);
                }

            }
        }
    }

    /**
     * 所有视图的点击事件集合
     * @param v 视图
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //查看议价记录
            case R.id.bt_see_record:
                Intent intent = new Intent(this, BargainRecordActivity.class);
                // BargainRecordActivity reads this list from the "record" extra.
                intent.putExtra("record", bid.record_list);
                startActivity(intent);
                break;
            //选择地址
            case R.id.bt_change_address:
                Intent intent2 = new Intent(this,MyAddressActivity.class);
                // Sends the changeAddress flag, plus the bid's current address_id when it has one.
                // The pick comes back as request 1015.
                intent2.putExtra("changeAddress",true);
                if (bid.address != null){
                    intent2.putExtra("address_id",bid.address.address_id);
                }
                startActivityForResult(intent2,1015);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.op_activity_bargain_details);
        // Both extras default to 0 when absent.
        bidId = getIntent().getIntExtra("bid_id", 0);
        deletePosition = getIntent().getIntExtra("del_position",0);
        // Views, pager and panels are set up before loadBidDetails, because the reply fills them
        // and showBidDetails calls pricePanel.setReferencePrice.
        initNavigationBar();
        initViews();
        initLoadingPager();
        initPanels();
        loadBidDetails();
    }
}
