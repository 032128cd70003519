/*
 * Inflates the header of a good's page once, in the constructor, and fills it from one GOODS on
 * each bind call. The activity attaches headerView and the comments link calls back to its
 * openComments. imagePager is looked up here, but this class never fills it.
 */
package com.quabetix.originalproduct.activity.goods;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.CircleImageView;
import com.quabetix.BeeFramework.util.TimeFormatter;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.protocol.GOODS;
import com.quabetix.originalproduct.util.format.MoneyFormatter;

/**
 * The head of a good's page: the image pager, name, reference price, end of bargaining, the
 * description, the seller, and the comment count with the way to all comments.
 */
public class HeaderHelper {

    public View headerView;
    ViewPager imagePager;
    private final GoodsDetail_Activity activity;

    public HeaderHelper(GoodsDetail_Activity activity) {
        this.activity = activity;
        // Inflated with no parent, so the layout params of the XML root only take effect once the
        // view is added somewhere, such as a list header.
        headerView = LayoutInflater.from(activity).inflate(R.layout.op_goodsdetail_header, null);
        imagePager = (ViewPager) headerView.findViewById(R.id.pager_goods_img);
        headerView.findViewById(R.id.txt_all_comments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openComments();
            }
        });
    }

    public void bind(GOODS goods) {
        setText(R.id.txt_goods_name, goods.goods_name);
        setText(R.id.txt_goods_price, "参考价 " + MoneyFormatter.format(goods.shop_price));
        // shop_time is in epoch seconds, and TimeFormatter multiplies it by 1000 and writes
        // "yyyy-MM-dd HH:mm" in the device's time zone. On a UTC device, 90 gives "截止 1970-01-01
        // 00:01".
        setText(R.id.txt_end_time, "截止 " + TimeFormatter.formatTime(goods.shop_time));
        setText(R.id.txt_goods_content, goods.goods_content);
        setText(R.id.txt_nickname, goods.nickname);
        ((CircleImageView) headerView.findViewById(R.id.img_avatar)).loadImage(activity, goods.avatar);
        setText(R.id.txt_comment_count, "评论（" + goods.comment_sum + "）");
    }

    /**
     * Looks the view up on every call; each id passed in must name a TextView inside headerView.
     */
    private void setText(int id, String text) {
        ((TextView) headerView.findViewById(id)).setText(text);
    }
}
