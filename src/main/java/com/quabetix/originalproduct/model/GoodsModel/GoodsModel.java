package com.quabetix.originalproduct.model.GoodsModel;

import com.mykar.framework.core.model.ModelDelegate;
import com.quabetix.originalproduct.model.RequestModel;
import com.quabetix.originalproduct.protocol.BID;
import com.quabetix.originalproduct.protocol.GOODS;
import com.quabetix.originalproduct.protocol.GOODS_CATEGORY;
import com.quabetix.originalproduct.protocol.ProtocolJson;
import com.quabetix.originalproduct.protocol.USER;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Goods: the paged lists (a filter's goods, a user's goods) in goods_list, which the first page
 * refills and later pages append to, with hasNext; the categories; one good's detail; bidding;
 * releasing; and the seller's view of a released good with its bids in peoples.
 */
public class GoodsModel extends RequestModel {

	/**
	 * Sent as "ps" with every page request; hasNext does not depend on it.
	 */
	private int pageSize = 10;
	/**
	 * The last page that arrived. It is set only when an answer comes, so a failed getMore leaves
	 * it as it was and the next call asks for the same page again.
	 */
	private int page;
	public boolean hasNext;
	/**
	 * One list (and one page counter) serves both the filter's goods and a user's goods, so
	 * loading one kind replaces the other.
	 */
	public ArrayList<GOODS> goods_list = new ArrayList<GOODS>();
	public ArrayList<GOODS_CATEGORY> category_list = new ArrayList<GOODS_CATEGORY>();
	public ArrayList<BID> peoples = new ArrayList<BID>();

	public GoodsModel() {
	}

	/** The first page of filter (GOODS_FILTER.getGoodsOfParams()). */
	public void getGoods(IGoodsModelDelegate delegate, HashMap filter) {
		// Page 0 clears goods_list when it arrives, so this also starts paging over after a
		// getMoreGoods.
		loadGoods(delegate, filter, 0);
	}

	public void getMoreGoods(IGoodsModelDelegate delegate, HashMap filter) {
		// One past the last page that came back, not the last one asked for.
		loadGoods(delegate, filter, page + 1);
	}

	/**
	 * The page argument shadows the page field; the field changes only in loadPage's answer.
	 */
	private void loadGoods(final IGoodsModelDelegate delegate, HashMap filter, int page) {
		loadPage("index/goods", filter, page, delegate, new Answer() {
			@Override
			public void onSuccess(JSONObject data) {
				// The delegate gets goods_list itself, holding every page so far, not only the new
				// page.
				delegate.net4getGoodsSuccess(goods_list);
			}
		});
	}

	public void getUserGoods(IUserInfoModelDelegate delegate, int userId) {
		loadUserGoods(delegate, userId, 0);
	}

	public void getMoreUserGoods(IUserInfoModelDelegate delegate, int userId) {
		loadUserGoods(delegate, userId, page + 1);
	}

	private void loadUserGoods(final IUserInfoModelDelegate delegate, int userId, int page) {
		loadPage("shop/user_goods", params("user_id", userId), page, delegate, new Answer() {
			@Override
			public void onSuccess(JSONObject data) {
				// owner is null when the answer has no user object.
				delegate.net4getUserGoodsSuccess(goods_list, USER.fromJson(data.optJSONObject("user")));
			}
		});
	}

	/** Asks for page; once it has come, page 0 refills goods_list, later pages append, then done runs. */
	private void loadPage(String url, HashMap params, final int page, ModelDelegate delegate, final Answer done) {
		// p and ps are put into the caller's map, overwriting the previous page's values, so the
		// same filter map can be passed again.
		params.put("p", page);
		params.put("ps", pageSize);
		request(url, params, delegate, new Answer() {
			@Override
			public void onSuccess(JSONObject data) {
				// The page is recorded only on code 0. The clear and add below run before done, so
				// the delegate sees the finished list.
				GoodsModel.this.page = page;
				if (page == 0) {
					goods_list.clear();
				}
				for (JSONObject goods : ProtocolJson.items(data, "goods_list")) {
					goods_list.add(GOODS.fromJson(goods));
				}
				// For example, with goods_sum 23, pages 0, 1 and 2 of 10 hold 10, 20 and 23 goods,
				// so hasNext is true, true, false. A missing goods_sum reads as 0, which gives
				// false.
				hasNext = goods_list.size() < data.optInt("goods_sum");
				done.onSuccess(data);
			}
		});
	}

	public void getGoodsCategory(final IGoodsModelDelegate delegate) {
		request("index/category", params(), delegate, new Answer() {
			@Override
			public void onSuccess(JSONObject data) {
				// The list is cleared only on code 0, so a failed load keeps the old categories.
				category_list.clear();
				for (JSONObject category : ProtocolJson.items(data, "category_list")) {
					category_list.add(GOODS_CATEGORY.fromJson(category));
				}
				delegate.net4getCategorySuccess(category_list);
			}
		});
	}

	public void getGoodsDetail(final IGoodsModelDelegate delegate, int goodsId) {
		request("shop/goods_detail", params("goods_id", goodsId), delegate, new Answer() {
			@Override
			public void onSuccess(JSONObject data) {
				delegate.net4getGoodsDetailSuccess(GOODS.fromJson(data.optJSONObject("goods")));
			}
		});
	}

	/** A new bid, or a new price of the user's bid, on the good. */
	public void sendBid(int goodsId, double price, final IBidInfoDelegate delegate) {
		request("shop/send_bid", params("goods_id", goodsId, "amount", price), delegate, new Answer() {
			@Override
			public void onSuccess(JSONObject data) {
				delegate.net4sendBidSuccess(BID.fromJson(data.optJSONObject("bid")));
			}
		});
	}

	/** params from GOODS.getReleaseParams(). */
	public void releaseGoods(HashMap params, final IGoodsModelDelegate delegate) {
		request("shop/release_goods", params, delegate, new Answer() {
			@Override
			public void onSuccess(JSONObject data) {
				delegate.net4releaseGoodsSuccess();
			}
		});
	}

	/** The seller's own good, its bids refilled into peoples. */
	public void getReleasedDetails(int goodsId, final IBidInfoDelegate delegate) {
		request("shop/me_goods_detail", params("goods_id", goodsId), delegate, new Answer() {
			@Override
			public void onSuccess(JSONObject data) {
				// peoples is refilled before the delegate hears, so the delegate can read it in
				// net4getReleasedDetailsSuccess.
				peoples.clear();
				for (JSONObject bid : ProtocolJson.items(data, "peoples")) {
					peoples.add(BID.fromJson(bid));
				}
				delegate.net4getReleasedDetailsSuccess(GOODS.fromJson(data.optJSONObject("goods")));
			}
		});
	}

	/** The seller takes the good off sale; its open bids end. */
	public void repealGoods(int goodsId, final IBidInfoDelegate delegate) {
		request("shop/repeal_goods", params("goods_id", goodsId), delegate, new Answer() {
			@Override
			public void onSuccess(JSONObject data) {
				delegate.net4repealGoodsSuccess();
			}
		});
	}
}
