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
 * Rows of a user's released goods (GOODS): main image, name and price. Shows the list it was given
 * as it is now.
 */
public class UserGoodsAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList list;

    public UserGoodsAdapter(Context context, ArrayList list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.op_item_user_goods, parent, false);
        }
        GOODS goods = (GOODS) getItem(position);
        ((WebImageView) convertView.findViewById(R.id.img_goods)).loadImage(context, goods.goods_img);
        ((TextView) convertView.findViewById(R.id.txt_goods_name)).setText(goods.goods_name);
        ((TextView) convertView.findViewById(R.id.txt_goods_price)).setText(MoneyFormatter.format(goods.shop_price));
        return convertView;
    }
}
