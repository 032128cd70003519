/*
 * Binds GOODS entries from a list held by reference into a layout fixed at construction.
 * Subclasses pass another layout with the same view ids, as GoodsListAdapter does.
 */
package com.quabetix.originalproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.protocol.GOODS;
import com.quabetix.originalproduct.util.format.MoneyFormatter;

import java.util.ArrayList;

/**
 * Goods as cards of a grid: the first image, the name, the reference price and how many bid. It
 * shows the list it was given, as that list changes.
 */
public class GoodsAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList goods;
    /**
     * The layout must contain img_goods, txt_goods_name, txt_goods_price and txt_bid_sum, which
     * getView looks up in every card.
     */
    private final int itemLayout;

    public GoodsAdapter(Context context, ArrayList goods) {
        this(context, goods, R.layout.op_item_goods);
    }

    protected GoodsAdapter(Context context, ArrayList goods, int itemLayout) {
        this.context = context;
        this.goods = goods;
        this.itemLayout = itemLayout;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public GOODS getItem(int position) {
        return (GOODS) goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the good's goods_id, so the id passed to an item click names the good
        // directly.
        return getItem(position).goods_id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(itemLayout, parent, false);
        // Each recycled card is fully rebound (image with the default goods resource, name, price
        // and bid count), so nothing from the previous good is left.
        GOODS good = getItem(position);
        ((WebImageView) item.findViewById(R.id.img_goods)).loadImage(context, good.goods_img, R.mipmap.op_img_default_goods);
        ((TextView) item.findViewById(R.id.txt_goods_name)).setText(good.goods_name);
        ((TextView) item.findViewById(R.id.txt_goods_price)).setText(MoneyFormatter.format(good.shop_price));
        ((TextView) item.findViewById(R.id.txt_bid_sum)).setText(good.bid_sum + "人议价");
        return item;
    }
}
