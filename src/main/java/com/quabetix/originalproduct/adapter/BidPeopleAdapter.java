package com.quabetix.originalproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.CircleImageView;
import com.quabetix.BeeFramework.util.TimeFormatter;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.activity.bargain.SellerBargainDetailsActivity;
import com.quabetix.originalproduct.protocol.BID;
import com.quabetix.originalproduct.util.format.MoneyFormatter;

import java.util.ArrayList;

/**
 * Rows of the bids on a seller's good (BID): the bidder, the price and its time, a chat button and
 * the winner's mark, which can be ticked only while the seller picks a winner (goods_status 2, or
 * 4 after a winner gave up). Both buttons tell the SellerBargainDetailsActivity that shows the
 * list, with the bid's place in the list.
 */
public class BidPeopleAdapter extends ArrayAdapter<BID> implements View.OnClickListener {

    private int goodsStatus;
    /**
     * -1 means no bid is chosen, so no radio starts checked.
     */
    private int selectedPosition = -1;

    public BidPeopleAdapter(Context context, ArrayList peoples) {
        // The resource 0 is never inflated, because getView inflates its own row.
        super(context, 0, peoples);
    }

    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.op_item_bid_people, parent, false);
        }
        BID bid = getItem(position);
        ((CircleImageView) convertView.findViewById(R.id.img_avatar)).loadImage(getContext(), bid.avatar);
        ((TextView) convertView.findViewById(R.id.txt_nickname)).setText(bid.nickname);
        ((TextView) convertView.findViewById(R.id.txt_amount)).setText(MoneyFormatter.format(bid.amount));
        ((TextView) convertView.findViewById(R.id.txt_bid_time)).setText(TimeFormatter.formatTime(bid.bid_time));
        View chat = convertView.findViewById(R.id.btn_chat);
        // Tags hold the position so onClick can name the bid; rebinding refreshes them on reused
        // rows.
        chat.setTag(position);
        chat.setOnClickListener(this);
        RadioButton select = (RadioButton) convertView.findViewById(R.id.rb_select);
        select.setTag(position);
        select.setOnClickListener(this);
        // The tick comes from selectedPosition, so a reused row never keeps a stale check.
        select.setChecked(position == selectedPosition);
        // Outside statuses 2 and 4 the radio is disabled, so no winner can be picked.
        select.setEnabled(goodsStatus == 2 || goodsStatus == 4);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The adapter's context must be a SellerBargainDetailsActivity, or this cast throws.
        SellerBargainDetailsActivity activity = (SellerBargainDetailsActivity) getContext();
        if (v.getId() == R.id.btn_chat) {
            activity.openChat((Integer) v.getTag());
        } else {
            // Any tapped view besides chat is the select radio.
            activity.onBidAccepted((Integer) v.getTag());
        }
    }
}
