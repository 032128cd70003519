/*
 * Success callbacks from CommentModel: the accumulated comment list with the server's comment_sum,
 * the newly added comment, and the flag passed to addNice.
 */
package com.quabetix.originalproduct.model.CommentModel;

import com.mykar.framework.core.model.ModelDelegate;
import com.quabetix.originalproduct.protocol.GOODS_COMMENT;

import java.util.ArrayList;

public interface ICommentModelDelegate extends ModelDelegate {
    public void net4getGoodsCommentSuccess(ArrayList comment_list,int comment_sum);

    public void net4addGoodsCommentSuccess(GOODS_COMMENT o);

    public void net4addNiceSuccess(boolean flag);
}
