/*
 * Shows a seller's view of one bargained good and lets the seller pick a winning bidder, open that
 * bid's order or repeal the good. onCreate reads goods_id, builds the navigation bar, the list
 * header, the loading pager and the repeal dialog, then asks a GoodsModel for the released
 * details. The success callback stores the GOODS and fills the header and the bidder list from
 * goodsModel.peoples; the bottom button's label and visibility follow goods_status. A bidder
 * chosen through onBidAccepted is marked locally with status 2. The sure button then either
 * records that bid through BidModel.updateBid before opening its order, or opens the order
 * directly. Returning from the order with RESULT_OK reloads the details.
 */
package com.quabetix.originalproduct.activity.bargain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.RoundImageView;
import com.mykar.framework.ui.view.listview.XListViewListener;
import com.quabetix.BeeFramework.util.TimeFormatter;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.view.MyListView;
import com.quabetix.hxim.ui.activity.ChatActivity;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.dialog.AddressDeleteListener;
import com.quabetix.originalproduct.dialog.ConfirmDialog;
import com.quabetix.originalproduct.activity.order.OrderDetailsActivity;
import com.quabetix.originalproduct.util.format.MoneyFormatter;
import com.quabetix.originalproduct.adapter.BidPeopleAdapter;
import com.quabetix.originalproduct.component.NavigationBar;
import com.quabetix.originalproduct.component.NavigationBarListener;
import com.quabetix.originalproduct.component.loadingView.LoadingPager;
import com.quabetix.originalproduct.model.BidModel.BidModel;
import com.quabetix.originalproduct.model.BidModel.IOrderOperationDelegate;
import com.quabetix.originalproduct.model.GoodsModel.GoodsModel;
import com.quabetix.originalproduct.model.GoodsModel.IBidInfoDelegate;
import com.quabetix.originalproduct.protocol.BID;
import com.quabetix.originalproduct.protocol.GOODS;
import com.quabetix.originalproduct.protocol.USER;

import java.util.ArrayList;

public class SellerBargainDetailsActivity extends BaseActivity implements View.OnClickListener, XListViewListener, AddressDeleteListener,NavigationBarListener,IBidInfoDelegate,IOrderOperationDelegate{

    private NavigationBar navigationBar;

    private TextView processText,endTimeText;
    private RoundImageView goodsImage;
    private TextView goodsNameText,consultPriceText,startTimeText,bargainNumText,bargainCommentText,bargainStatusText,bargainPeopleText;
    private MyListView peopleListView;
    private View buttonView;
    private Button sureButton;
    private BidPeopleAdapter adapter;

    private LoadingPager loadingPager;

    GoodsModel goodsModel;
    private ConfirmDialog dialog;   //dialog

    int goodsId;

    private GOODS goods;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.op_activity_seller_bargain_deatails);

        // The id defaults to 0 when the extra is missing, and that value is then sent unchanged
        // with every details, repeal and reload request.
        goodsId=this.getIntent().getIntExtra("goods_id",0);

        // Every view and the dialog are set up before loadDetails, so the result callbacks can
        // rely on peopleListView, loadingPager and the header fields.
        initNavigationBar();
        initHeader();
        initLoadingPager();
        initCancelDialog();
        loadDetails();

	}

    private void showGoods(GOODS goods) {
        // refreshPeopleList reads this.goods.goods_status, so this.goods must be assigned before
        // showGoods runs, as net4getReleasedDetailsSuccess does.
        refreshPeopleList();
        bindGoods(goods);
    }

    private void bindGoods(GOODS goods) {
        //Top
        if (System.currentTimeMillis()/1000 <goods.shop_time) {
            processText.setText("正在进行");
            bargainPeopleText.setText("目前议价人员");
        }else {
            processText.setText("议价结束");
            bargainPeopleText.setText("选择得标人");
        }
        endTimeText.setText(TimeFormatter.formatTime(goods.shop_time)+"结束");

        goodsImage.loadImage(SellerBargainDetailsActivity.this,goods.goods_img, R.mipmap.op_img_default_bid_goods);
        goodsNameText.setText(goods.goods_name);
        consultPriceText.setText(MoneyFormatter.buildColoredText(getResources().getColor(R.color.gray_2),"参考价",getResources().getColor
                (R.color.orange),MoneyFormatter.format(goods.shop_price)));
        startTimeText.setText("发起时间:\t"+TimeFormatter.formatTime(goods.goods_time));

        bargainNumText.setText(goods.bid_sum+"人议价");
        bargainCommentText.setText(goods.comment_sum + "人议宝");

        updateStatus(goods.goods_status);

        // The button is enabled only when at least one bidder exists, although updateStatus may
        // already have hidden the whole button bar.
        sureButton.setEnabled(goodsModel.peoples.size()>0);
    }

    private void initCancelDialog() {
        dialog = new ConfirmDialog(this);
        // With this activity as listener, a confirmed dialog reaches onConfirm, which sends the
        // repeal request.
        dialog.setListener(this);
        dialog.setMessage("你确定要撤消该商品吗？");
    }

    /**
     * 	2.等待选择得主；3.等待得主确认协议；4.得主已放弃，请重新选择；5.等待得主支付；12.已撤销
     * @param status
     */
    private void updateStatus(int status) {
        // The view is reset to visible on each call, because a reload can move the good from a
        // hidden status (12 or unknown) back to one of 2 to 5, which show the button.
        buttonView.setVisibility(View.VISIBLE);
        switch (status) {
            case 2:
                bargainStatusText.setText("等待选择得主");
                sureButton.setText("确认得标");
                break;
            case 3:
                bargainStatusText.setText("等待得主确认协议");
                sureButton.setText("查看协议");
                break;
            case 4:
                bargainStatusText.setText("得主已放弃，请重新选择");
                sureButton.setText("确认得标");
                break;
            case 5:
                bargainStatusText.setText("等待得主支付");
                sureButton.setText("查看协议");
                break;
            case 12:
                bargainStatusText.setText("已被撤销");
                buttonView.setVisibility(View.GONE);
                break;
            default:
                buttonView.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Copies the chat fields of the bidder at this index of goodsModel.peoples; an index outside
     * the list throws IndexOutOfBoundsException.
     */
    private USER buildChatUser(int position){
        USER user = new USER();
        user.setHx_username(goodsModel.peoples.get(position).hx_username);
        user.setUid(goodsModel.peoples.get(position).user_id);
        user.setNickname(goodsModel.peoples.get(position).nickname);
        user.setAvatar(goodsModel.peoples.get(position).avatar);
        return user;

    }


    //init loadingPager

    private void initLoadingPager(){
        loadingPager = (LoadingPager)findViewById(R.id.loaderPager);
        loadingPager.setState(2);
        // A retry from the pager goes through RetryListener, which is built with this activity.
        loadingPager.setNetworkRetryListenner(new RetryListener(this));
    }

    private void loadDetails(){
        // A new model is created here, and every later reload, repeal and refresh reuses this same
        // instance and its peoples list.
        goodsModel = new GoodsModel();
        goodsModel.getReleasedDetails(goodsId, SellerBargainDetailsActivity.this);
    }

    private void initHeader(){
        // The header is inflated without a parent and attached with addHeaderView, while the list
        // and the button bar are looked up in the activity's own layout.
        View view = View.inflate(this, R.layout.op_seller_bargain_details_header, null);
        processText = (TextView)view.findViewById(R.id.txt_bargain_process);
        endTimeText = (TextView)view.findViewById(R.id.txt_end_time);

        goodsImage = (RoundImageView)view.findViewById(R.id.img_goods);
        goodsNameText = (TextView)view.findViewById(R.id.txt_goods_name);
        consultPriceText = (TextView)view.findViewById(R.id.txt_consult_price);
        startTimeText = (TextView)view.findViewById(R.id.txt_start_time);
        bargainNumText = (TextView)view.findViewById(R.id.txt_bargain_num);
        bargainCommentText = (TextView)view.findViewById(R.id.txt_bargain_comment);
        bargainStatusText = (TextView)view.findViewById(R.id.txt_bargain_status);
        bargainPeopleText = (TextView) view.findViewById(R.id.txt_bargain_people);

        peopleListView = (MyListView)findViewById(R.id.lv_bargain_people);
        // Load-more is turned off, so only pull-to-refresh (onRefresh) triggers a request, and
        // onLoadMore stays empty.
        peopleListView.setPullLoadEnable(false);
        peopleListView.setXListViewListener(this,0);
        peopleListView.addHeaderView(view);

        buttonView = findViewById(R.id.view_btn);
        sureButton = (Button)findViewById(R.id.btn_sure);
        sureButton.setOnClickListener(this);
    }

    private void refreshPeopleList(){
        // The first call builds the adapter over goodsModel.peoples. Later calls only pass the
        // current goods_status and notify the adapter. The status is set before setAdapter so the
        // first draw already uses it.
        if(adapter!=null&&peopleListView.getAdapter()!=null){
            adapter.setGoodsStatus(goods.goods_status);
            adapter.notifyDataSetChanged();
        }else{
            adapter = new BidPeopleAdapter(SellerBargainDetailsActivity.this,goodsModel.peoples);
            adapter.setGoodsStatus(goods.goods_status);
            peopleListView.setAdapter(adapter);
        }

    }



    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
        // The right button only opens the repeal confirmation; nothing is sent until onConfirm.
        dialog.show();
    }

    @Override
    public void onLoadMore(int id) {

    }


    @Override
    public void net4getReleasedDetailsSuccess(GOODS goods) {
        // The refresh indicator is stopped in both branches. A null result is shown with the same
        // pager state as a failed request.
        peopleListView.stopRefresh();
        if (null != goods) {
            this.goods = goods;
            loadingPager.setState(5);
            showGoods(goods);
        } else {
            loadingPager.setState(3);
        }
    }

    @Override
    public void net4getReleasedListSuccess(ArrayList<GOODS> goodses) {

    }

    @Override
    public void net4repealGoodsSuccess() {
        showToast("撤消成功");
        Intent retData = new Intent();
        // The result carries the repealed good's id back to the screen that started this one.
        retData.putExtra("goods_id", goodsId);
        setResult(RESULT_OK, retData);
        finish();
    }

    @Override
    public void onRequestError(String tag, String message,int code) {
        // Only failures of the details request are handled here. Errors from the repeal and
        // updateBid requests fall through to BaseActivity.
        if (tag.endsWith("shop/me_goods_detail")) {//进入该商品详情
            peopleListView.stopRefresh();
            loadingPager.setState(3);
            handleErrorCode(code);
        }else {
            super.onRequestError(tag, message, code);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 1029 is the request code openOrder uses, so only an OK result from the order screen
        // triggers a reload with a progress dialog.
        if(resultCode==RESULT_OK&&requestCode==1029){
            showProgressDialog("加载中...");
            goodsModel.getReleasedDetails(goodsId, SellerBargainDetailsActivity.this);
        }
    }

    @Override
    public void onConfirm() {
        goodsModel.repealGoods(goodsId, this);
    }

    public void openChat(int position){
        Intent intent = new Intent(SellerBargainDetailsActivity.this, ChatActivity.class);
        intent.putExtra("user", buildChatUser(position));
        startActivity(intent);
    }

    /**
     * Only one bidder can be chosen: every bid is reset to status 1, then the chosen one is set to
     * 2, the status the server gives the winner when "确认得标" records it.
     */
    public void onBidAccepted(int position){
        // Example: with three bidders and position 1, the statuses become 1, 2, 1, so
        // getWinningBidId then returns the bid_id of bidder 1.
        adapter.setSelectedPosition(position);
        for (int i=0;i<goodsModel.peoples.size();i++) {
            goodsModel.peoples.get(i).bid_status = 1;
        }
        goodsModel.peoples.get(position).bid_status = 2;
        refreshPeopleList();
    }

    //Get the bid_id of the chosen winner (bid status 2, 3 or 4), 0 if none.

    private int getWinningBidId(){
        // Scans in list order and returns the first bidder whose status is 2, 3 or 4; 0 is the
        // "none chosen" result the click handler checks.
        int bidId = 0;
        for (int i=0;i<goodsModel.peoples.size();i++){
            if(2==goodsModel.peoples.get(i).bid_status||3==goodsModel.peoples.get(i).bid_status||4==goodsModel.peoples.get(i).bid_status){
                bidId = goodsModel.peoples.get(i).bid_id;
                break;
            }
        }
        return bidId;
    }

    private void initNavigationBar() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_sure:
                if (0!=getWinningBidId()) {
                    // "确认得标" first records the winner on the server, then opens its order.
                    if (goods.goods_status==2||goods.goods_status==4) {
                        // Statuses 2 and 4 are the ones whose button reads "确认得标"; with any other
                        // status the winner is already on record and only the order is opened.
                        showProgressDialog(null);
                        // A fresh BidModel is created for each tap; its success arrives in
                        // net4orderOperationSuccess because this activity is passed as delegate.
                        new BidModel().updateBid(getWinningBidId(), 2, this);
                    } else {
                        openOrder();
                    }
                }else {
                    // Without a bidder in status 2, 3 or 4, nothing is sent and only a prompt is
                    // shown.
                    showToast("请选择得标人");
                }

                break;
        }
    }


    @Override
    public void onRefresh(int id) {
        // Pull-to-refresh reuses the existing model, and the result arrives in
        // net4getReleasedDetailsSuccess, which stops the refresh.
        this.goodsModel.getReleasedDetails(goodsId, this);
    }

    private void openOrder() {
        Intent intent = new Intent(SellerBargainDetailsActivity.this, OrderDetailsActivity.class);
        intent.putExtra("bid_id",getWinningBidId());
        // The order screen is started for a result so that onActivityResult can reload the details
        // when it returns RESULT_OK.
        startActivityForResult(intent, 1029);
    }

    /** The winner is recorded: the screen shows the good's new status, and the order opens. */
    @Override
    public void net4orderOperationSuccess(String url) {
        // The reload is only started here, and the order screen opens right after with the
        // winner's bid_id taken from the current list.
        goodsModel.getReleasedDetails(goodsId, this);
        openOrder();
    }

    @Override
    public void net4getOrderDetailsSuccess(BID bid) {

    }

    @Override
    public void net4buyerSureProtocolSuccess() {

    }

    @Override
    public void net4ModifyProtocolSuccess(BID bid) {

    }



    @Override
    public void net4sendBidSuccess(BID bid) {

    }

}
