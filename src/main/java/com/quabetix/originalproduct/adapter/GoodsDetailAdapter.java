package com.quabetix.originalproduct.adapter;

import android.content.Context;

import com.quabetix.originalproduct.protocol.GOODS;

import java.util.ArrayList;

/**
 * The first comments of a good on its page (its comment_list), each like change animated.
 */
public class GoodsDetailAdapter extends CommentAdapter {

    public GoodsDetailAdapter(Context context, GOODS goods) {
        // goods must not be null; its comment_list is kept by reference.
        super(context, goods.comment_list);
        setAnimate(true);
    }

    public void setComments(ArrayList comments) {
        // Does not redraw; call notifyDataSetChanged after swapping the list.
        this.comments = comments;
    }
}
