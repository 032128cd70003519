/*
 * Posts new goods comments, loads a goods item's comments ten at a time from shop/comment_list,
 * and marks a comment through add_nice, all as POST requests. getGoodsComment resets page to 0 and
 * replaces comment_list, and getMoreGoodsComment requests the next page and appends to it, so both
 * should use the same goods_id. Each list reply sets hasNext by comparing the list size with
 * comment_sum. It then hands the delegate the shared comment_list itself.
 */
package com.quabetix.originalproduct.model.CommentModel;

import android.util.Log;

import com.mykar.framework.core.model.BaseModel;
import com.mykar.framework.core.model.ModelCallback;
import com.mykar.framework.network.ajax.callback.AjaxStatus;
import com.quabetix.originalproduct.protocol.GOODS_COMMENT;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentModel extends BaseModel {
    /**
     * Comments per request, sent as ps.
     */
    private int pageSize = 10;
    /**
     * Index of the last page appended: 0 after getGoodsComment, plus one for each successful
     * getMoreGoodsComment.
     */
    private int page;
    public boolean hasNext;
    /**
     * GOODS_COMMENT items for the goods item last loaded, accumulated across pages.
     */
    public ArrayList comment_list = new ArrayList();

    public CommentModel() {
    }

    /**
     * params are sent as given and the model adds nothing, so the caller supplies every field the
     * endpoint needs. The reply's data is parsed into the new GOODS_COMMENT.
     */
    public void addGoodsComment(HashMap params, final ICommentModelDelegate delegate) {
        ModelCallback mJsonRequest = new ModelCallback() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CommentModel.this.callback(url, jo, delegate);
                if (responStatus.code == 0) {

                    GOODS_COMMENT comment = GOODS_COMMENT.fromJSON(dataJson);
                    delegate.net4addGoodsCommentSuccess(comment);

                }
            }
        };
        mJsonRequest.url("shop/add_goods_comment").type(JSONObject.class).params(params).method(ModelCallback.METHOD_POST);
        aq.ajax(mJsonRequest);
    }


    public void getGoodsComment(final ICommentModelDelegate delegate, int goods_id) {
        ModelCallback mJsonRequest = new ModelCallback() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CommentModel.this.callback(url, jo, delegate);
                if (responStatus.code == 0) {
                    // Cleared when the reply arrives, so a reload replaces the earlier pages
                    // instead of adding to them.
                    comment_list.clear();
                    JSONArray goods_comment = dataJson.optJSONArray("goods_comment");
                    // optJSONArray returns null when goods_comment is missing: no comments then.
                    for (int i = 0; goods_comment != null && i < goods_comment.length(); i++) {
                        GOODS_COMMENT comment = GOODS_COMMENT.fromJSON(goods_comment.optJSONObject(i));
                        comment_list.add(comment);
                    }
                    int comment_sum = dataJson.optInt("comment_sum");
                    // Example: with comment_sum 23, the first page leaves 10 items and hasNext
                    // true. Pages p=1 and p=2 then add 10 and 3, reaching 23, and hasNext turns
                    // false.
                    if (comment_list.size() < comment_sum) {
                        hasNext = true;
                    } else {
                        hasNext = false;
                    }
                    // The delegate gets the field itself, not a copy, so later loads change the
                    // list it holds.
                    delegate.net4getGoodsCommentSuccess(comment_list, comment_sum);
                }
            }
        };
        HashMap params = new HashMap();
        params.put("goods_id", goods_id);
        page = 0;
        params.put("p", page);
        params.put("ps", pageSize);
        mJsonRequest.url("shop/comment_list").type(JSONObject.class).params(params).method(ModelCallback.METHOD_POST);
        aq.ajax(mJsonRequest);
    }

    public void getMoreGoodsComment(final ICommentModelDelegate delegate, int goods_id) {
        ModelCallback mJsonRequest = new ModelCallback() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CommentModel.this.callback(url, jo, delegate);
                if (responStatus.code == 0) {
                    // Example: after getGoodsComment, page is 0, so the first request here sent
                    // p=1 and page now becomes 1. The next request sends p=2.
                    page++;
                    JSONArray goods_comment = dataJson.optJSONArray("goods_comment");
                    for (int i = 0; goods_comment != null && i < goods_comment.length(); i++) {
                        GOODS_COMMENT comment = GOODS_COMMENT.fromJSON(goods_comment.optJSONObject(i));
                        comment_list.add(comment);
                    }
                    int comment_sum = dataJson.optInt("comment_sum");
                    if (comment_list.size() < comment_sum) {
                        hasNext = true;
                    } else {
                        hasNext = false;
                    }
                    delegate.net4getGoodsCommentSuccess(comment_list, comment_sum);
                }
            }
        };
        HashMap params = new HashMap();
        params.put("goods_id", goods_id);
        // page advances only when the page arrives, so a retry asks for the same page again.
        params.put("p", page + 1);
        params.put("ps", pageSize);
        mJsonRequest.url("shop/comment_list").type(JSONObject.class).params(params).method(ModelCallback.METHOD_POST);

        aq.ajax(mJsonRequest);
    }

    /**
     * Only commentId is sent, as goods_comment_id. flag is never sent and is only passed back
     * unchanged to net4addNiceSuccess.
     */
    public void addNice(final ICommentModelDelegate delegate, int commentId, final boolean flag) {
        ModelCallback mJsonRequest = new ModelCallback() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CommentModel.this.callback(url, jo, delegate);
                if (responStatus.code == 0) {
                    // Logs the whole reply at info level under the tag "tag".
                    Log.i("tag", "jo------------" + jo.toString());
                    delegate.net4addNiceSuccess(flag);
                }
            }
        };
        HashMap params = new HashMap();
        params.put("goods_comment_id", commentId);
        mJsonRequest.url("shop/add_nice").type(JSONObject.class).params(params).method(ModelCallback.METHOD_POST);
        aq.ajax(mJsonRequest);
    }
}
