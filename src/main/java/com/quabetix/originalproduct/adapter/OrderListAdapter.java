package com.quabetix.originalproduct.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.RoundImageView;
import com.quabetix.BeeFramework.util.TimeFormatter;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.protocol.BID;
import com.quabetix.originalproduct.util.format.MoneyFormatter;

import java.util.ArrayList;

/**
 * Rows of the user's orders (BID of shop/get_bid_list): goods image and name, the order's status,
 * what it costs and when the bid was made. Shows the list it was given as it is now.
 */
public class OrderListAdapter extends ArrayAdapter<BID> {

    /** The status text of each bid_status. */
    private static final String[] STATUS = {"", "议价中", "待卖家确认", "待确认协议", "待支付", "交易关闭", "卖家已撤消",
            "交易关闭", "待发货", "待收货", "已完成", "退款中", "退款中", "退款成功", "", "平台撤销"};

    /**
     * txt_goods_name is the TextView ArrayAdapter fills by default; getView overwrites every field
     * anyway.
     */
    public OrderListAdapter(Context context, ArrayList list) {
        super(context, R.layout.op_item_order, R.id.txt_goods_name, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView reuses convertView or inflates op_item_order.
        View row = super.getView(position, convertView, parent);
        // A bid_status of 16 or more shows no status text, as do 0 and 14, whose entries are
        // empty.
        BID bid = getItem(position);
        ((RoundImageView) row.findViewById(R.id.img_goods)).loadImage(getContext(), bid.goods_img,
                R.mipmap.op_img_default_bid_goods);
        ((TextView) row.findViewById(R.id.txt_goods_name)).setText(bid.goods_name);
        ((TextView) row.findViewById(R.id.txt_status)).setText(
                bid.bid_status < STATUS.length ? STATUS[bid.bid_status] : "");
        ((TextView) row.findViewById(R.id.txt_price)).setText(MoneyFormatter.format(bid.pay_amount));
        ((TextView) row.findViewById(R.id.txt_time)).setText(TimeFormatter.formatTime(bid.bid_time));
        return row;
    }
}
