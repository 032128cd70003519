/*
 * Posts bid, order and refund requests to the shop server and turns the JSON replies into BID
 * objects for a delegate. Each public method builds a ModelCallback whose handler runs first,
 * passes the raw reply to the inherited callback, and then reads responStatus and dataJson; a
 * success call reaches the delegate only when the code is 0. The list methods share bid_list,
 * hasNext and pageIndex: a first-page call resets the counter and replaces the list, and a "more"
 * call appends the next page. Because the bid list and the refund list use the same three fields,
 * paging one list after loading the other continues the wrong counter and list.
 */
package com.quabetix.originalproduct.model.BidModel;

import com.mykar.framework.core.model.BaseModel;
import com.mykar.framework.core.model.ModelCallback;
import com.mykar.framework.network.ajax.callback.AjaxStatus;

import com.quabetix.originalproduct.protocol.BID;
import com.quabetix.originalproduct.protocol.BID_RECORD;
import com.quabetix.originalproduct.protocol.EXPRESS;
import com.quabetix.originalproduct.protocol.GOODS;
import com.quabetix.originalproduct.protocol.PROTOCOL;
import com.quabetix.originalproduct.protocol.SHIPADDRESS;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Wraps the shop bid endpoints. Each call posts its params (METHOD_POST) and reports success to
 * the delegate only when the response code is 0.
 */
public class BidModel extends BaseModel {

	public static final int DEL_BUYER = 0;
	public static final int DEL_OWNER_GIVEUP = 1;
	public static final int DEL_SELLER = 2;
	
	/**
	 * Sort clauses made of a field and a direction: newest bid time first, or lowest amount first.
	 * getBidList and getMoreBidList send their order argument unchanged as "order".
	 */
	public static final String ORDERBYTIME = "bid_time desc";
	public static final String ORDERBYPRICE = "amount asc";
	
	/**
	 * List filter codes 0 to 5; the bid-list methods forward their type argument unchecked as the
	 * "type" param.
	 */
	public static final int ALL = 0;
	public static final int TOBEPAID = 1;
	public static final int TOBESHIPPED = 2;
	public static final int TOBERECEIVED = 3;
	public static final int REFUND = 4;
	public static final int BIDLIST = 5;
	
	
	/**
	 * Raw list holding BID objects from whichever of the bid list or the refund list was loaded
	 * last; the same instance is handed to the delegate each time, so it changes under a holder
	 * when the next page or list arrives.
	 */
	public ArrayList bid_list = new ArrayList();
	/**
	 * True while fewer items are held than the server's reported total for the last list loaded.
	 */
	public boolean hasNext;
	/**
	 * Zero-based index of the last page appended; pageSize is the "ps" value sent with every list
	 * request.
	 */
	private int pageIndex = 0, pageSize = 10;
	
	
	/**
	 * Loads one bid with its price records, goods and, when present, its shipping address, and
	 * hands the assembled BID to net4getBidDetailsSuccess.
	 */
	public void getBidDetails(int bid_id, final IBidModelDelegate delegate) {
		ModelCallback request = new ModelCallback() {

			@Override
			public void callback(String url, JSONObject jsonObject, AjaxStatus ajaxStatus) {
				BidModel.this.callback(url, jsonObject, delegate);

				if (responStatus.code == 0) {
					BID bid = BID.fromJson(dataJson.optJSONObject("bid"));
					
					JSONArray bid_record_list = dataJson.optJSONArray("price_record");
					// A missing or empty "price_record" array leaves record_list as BID.fromJson
					// built it.
					if (bid_record_list != null && bid_record_list.length() > 0) {
						for (int i = 0; i < bid_record_list.length(); i++) {
							BID_RECORD record = BID_RECORD.fromJson(bid_record_list.optJSONObject(i));
							bid.record_list.add(record);
						}
					}
					
					bid.goods = GOODS.fromJson(dataJson.optJSONObject("goods"));
					
					// The address is optional; with no "address" object, bid.address keeps
					// whatever BID.fromJson gave it.
					JSONObject address = dataJson.optJSONObject("address");
					if(address != null)
						bid.address = SHIPADDRESS.fromJson(address);
					
					delegate.net4getBidDetailsSuccess(bid);
				}
			}
		};
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("bid_id", bid_id);
		request.url("shop/bid_detail")
		.params(params)
		.type(JSONObject.class)
		.method(ModelCallback.METHOD_POST);
		aq.ajax(request);
	}

	/**
	 * Loads page 0 of the bid list and replaces bid_list with it, so a later getMoreBidList
	 * continues from page 1.
	 */
	public void getBidList(String order, int type, final IBidModelDelegate delegate) {
		ModelCallback request = new ModelCallback() {

			@Override
			public void callback(String url, JSONObject jsonObject, AjaxStatus ajaxStatus) {
				BidModel.this.callback(url, jsonObject, delegate);

				if (responStatus.code == 0) {
					// Cleared only on success, so a failed refresh leaves the previous list and
					// hasNext in place.
					bid_list.clear();
					JSONArray bid_list_string = dataJson.optJSONArray("bid_list");
					if (bid_list_string != null && bid_list_string.length() > 0) {
						for (int i = 0; i < bid_list_string.length(); i++) {
							BID bid = BID.fromJson(bid_list_string.optJSONObject(i));
							bid_list.add(bid);
						}
					}
					// optInt returns 0 when "bid_list_sum" is absent, which makes hasNext false.
					// Example: total 23 with ps 10 gives 10 < 23 (true), then 20 < 23 (true), then
					// 23 < 23 (false).
					int sum = dataJson.optInt("bid_list_sum");
					hasNext = bid_list.size() < sum;
					delegate.net4getOrderListSuccess(bid_list);
				}
			}
		};
		
		// Reset when the request is sent, not when it succeeds, so a "more" call made while this
		// one fails still asks for page 1.
		pageIndex = 0;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("p", pageIndex);
		params.put("ps", pageSize);
		params.put("order", order);
		params.put("type", type);
		request.url("shop/get_bid_list")
		.params(params)
		.type(JSONObject.class)
		.method(ModelCallback.METHOD_POST);
		aq.ajax(request);
	}

	/**
	 * Loads the first page of refunds into the same bid_list used for bids, reading "refund_list"
	 * and "refund_list_sum" instead of the bid keys.
	 */
	public void getRefundList(final ISellerModelDelegate delegate) {
		ModelCallback request = new ModelCallback() {

			@Override
			public void callback(String url, JSONObject jsonObject, AjaxStatus ajaxStatus) {
				BidModel.this.callback(url, jsonObject, delegate);
				// Non-zero codes stop here, so the list and hasNext stay as they were.
				if (responStatus.code != 0)
					return;

				bid_list.clear();
				
				JSONArray bid_list_string = dataJson.optJSONArray("refund_list");
				if(bid_list_string != null && bid_list_string.length() > 0){
					for (int i = 0; i < bid_list_string.length(); i++) {
						BID bid = BID.fromJson(bid_list_string.optJSONObject(i));
						bid_list.add(bid);
					}
				}
				
				int sum = dataJson.optInt("refund_list_sum");
				hasNext = bid_list.size()<sum;
				
				delegate.net4getRefundListSuccess(bid_list);
			}
		};
		
		// Shares the counter with getBidList; after this, getMoreBidList would ask for bid page 1.
		pageIndex = 0;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("p", pageIndex);
		params.put("ps", pageSize);
		request.url("shop/refund_list")
		.params(params)
		.type(JSONObject.class)
		.method(ModelCallback.METHOD_POST);
		aq.ajax(request);
	}

	/**
	 * Appends the next bid page to bid_list. It needs an earlier getBidList with the same order
	 * and type, since order and type are sent anew on each call while the counter is not tied to
	 * them.
	 */
	public void getMoreBidList(String order, int type, final IBidModelDelegate delegate) {
		ModelCallback request = new ModelCallback() {

			@Override
			public void callback(String url, JSONObject jsonObject, AjaxStatus ajaxStatus) {
				BidModel.this.callback(url, jsonObject, delegate);
				
				if (responStatus.code == 0) {
					// Advanced before parsing, on every success, even when the page is empty;
					// hasNext is then recomputed from the grown list.
					pageIndex++;
					JSONArray bid_list_string = dataJson.optJSONArray("bid_list");
					if (bid_list_string != null && bid_list_string.length() > 0) {
						for (int i = 0; i < bid_list_string.length(); i++) {
							BID bid = BID.fromJson(bid_list_string.optJSONObject(i));
							bid_list.add(bid);
						}
					}
					int sum = dataJson.optInt("bid_list_sum");
					hasNext = bid_list.size() < sum;
					delegate.net4getOrderListSuccess(bid_list);
				}
			}
		};
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Asks for the page after the counter, which moves on only when that page arrives: the
		// first "more" call after getBidList asks for page 1, and a failed page is asked again.
		params.put("p", pageIndex + 1);
		params.put("ps", pageSize);
		params.put("order", order);
		params.put("type", type);
		request.url("shop/get_bid_list")
		.params(params)
		.type(JSONObject.class)
		.method(ModelCallback.METHOD_POST);
		aq.ajax(request);
	}

	/**
	 * Appends the next refund page, reading the refund keys; pair it with getRefundList so
	 * bid_list holds refunds.
	 */
	public void getMoreRefundList(final ISellerModelDelegate delegate) {
		ModelCallback request = new ModelCallback() {

			@Override
			public void callback(String url, JSONObject jsonObject, AjaxStatus ajaxStatus) {
				BidModel.this.callback(url, jsonObject, delegate);
				if (responStatus.code != 0)
					return;
				// Advanced only after a 0 code, so a failed page is asked again on the next call.
				pageIndex++;
				
				JSONArray bid_list_string = dataJson.optJSONArray("refund_list");
				if (bid_list_string != null && bid_list_string.length() > 0) {
					for (int i = 0; i < bid_list_string.length(); i++) {
						BID bid = BID.fromJson(bid_list_string.optJSONObject(i));
						bid_list.add(bid);
					}
				}
				
				int sum = dataJson.optInt("refund_list_sum");
				hasNext = bid_list.size()<sum;
				
				delegate.net4getRefundListSuccess(bid_list);
			}
		};
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Continues from whatever pageIndex the last list call left, whether it came from the bid
		// list or the refund list; the counter moves on only when the page arrives.
		params.put("p", pageIndex + 1);
		params.put("ps", pageSize);
		request.url("shop/refund_list")
		.params(params)
		.type(JSONObject.class)
		.method(ModelCallback.METHOD_POST);
		aq.ajax(request);
	}
	
	/**
	 * Passes null for all four protocol texts, so only the amount and postage are supplied.
	 */
	public void modifyProtocol(int bid_id, double refou_amount, double postage, final IOrderOperationDelegate delegate) {
		modifyProtocol(bid_id, refou_amount, postage, null, null, null, null, delegate);
	}

	/**
	 * Sends the seller's refund amount and postage for the bid, and the four protocol texts (HTML;
	 * null keeps one as it is), and the updated bid is handed back on success.
	 */
	public void modifyProtocol(int bid_id, double refou_amount, double postage, String logistics_desc, String pay_desc,
			String refund_desc, String pack_desc, final IOrderOperationDelegate delegate) {
		ModelCallback request = new ModelCallback() {

			@Override
			public void callback(String url, JSONObject jsonObject, AjaxStatus ajaxStatus) {
				BidModel.this.callback(url, jsonObject, delegate);
				if (responStatus.code == 0) {
					BID bid = BID.fromJson(dataJson.optJSONObject("bid"));
					delegate.net4ModifyProtocolSuccess(bid);
				}
			}
		};
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("bid_id", bid_id);
		// The refou_amount argument travels under the key "refund_amount".
		params.put("refund_amount", refou_amount);
		params.put("postage", postage);
		// Null texts are put into the map as null values rather than left out.
		params.put("logistics_desc", logistics_desc);
		params.put("pay_desc", pay_desc);
		params.put("refund_desc", refund_desc);
		params.put("pack_desc", pack_desc);
		request.url("shop/seller_contract")
		.params(params)
		.type(JSONObject.class)
		.method(ModelCallback.METHOD_POST);
		aq.ajax(request);
	}
	
	/**
	 * Attaches the address with address_id to the bid; success carries no data back.
	 */
	public void updateBidAddress(int bid_id, int address_id, final IBidModelDelegate delegate) {
		ModelCallback request = new ModelCallback() {

			@Override
			public void callback(String url, JSONObject jsonObject, AjaxStatus ajaxStatus) {
				BidModel.this.callback(url, jsonObject, delegate);
				if (responStatus.code == 0) {
					delegate.net4updateBidAddressSuccess();
				}
			}
		};
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("bid_id", bid_id);
		params.put("address_id", address_id);
		request.url("shop/update_bid_address")
		.params(params)
		.type(JSONObject.class)
		.method(ModelCallback.METHOD_POST);
		aq.ajax(request);
	}

	
	/**
	 * Overload chosen by the delegate's static type: this one reports through
	 * net4delOrderOrCancelBidSuccess, while the IOrderOperationDelegate one reports
	 * net4orderOperationSuccess(url).
	 */
	public void delOrderOrcancelBid(int bid_id, int type, final IBidModelDelegate delegate) {
		ModelCallback request = new ModelCallback() {

			@Override
			public void callback(String url, JSONObject jsonObject, AjaxStatus ajaxStatus) {
				BidModel.this.callback(url, jsonObject, delegate);
				if (responStatus.code == 0) {
					delegate.net4delOrderOrCancelBidSuccess();
				}
			}
		};
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("bid_id", bid_id);
		params.put("type", type);
		request.url("shop/delete_bid")
		.params(params)
		.type(JSONObject.class)
		.method(ModelCallback.METHOD_POST);
		aq.ajax(request);
	}

	/**
	 * Sends the new status code as given; the shown code does no range check.
	 */
	public void updateBid(int bid_id, int bid_status, final IOrderOperationDelegate delegate) {
		ModelCallback request = new ModelCallback() {

			@Override
			public void callback(String url, JSONObject jsonObject, AjaxStatus ajaxStatus) {
				BidModel.this.callback(url, jsonObject, delegate);
				if (responStatus.code == 0) {
					// Several operations share this success method, so the delegate must tell them
					// apart by the url it receives.
					delegate.net4orderOperationSuccess(url);
				}
			}
		};
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("bid_id", bid_id);
		params.put("bid_status", bid_status);
		request.url("shop/update_bid")
		.params(params)
		.type(JSONObject.class)
		.method(ModelCallback.METHOD_POST);
		aq.ajax(request);
	}

	/**
	 * Confirms the bid's contract for the buyer; only bid_id is sent.
	 */
	public void buyerSureProtocol(int bid_id, final IOrderOperationDelegate delegate) {
		ModelCallback request = new ModelCallback() {

			@Override
			public void callback(String url, JSONObject jsonObject, AjaxStatus ajaxStatus) {
				BidModel.this.callback(url, jsonObject, delegate);
				if (responStatus.code == 0) {
					delegate.net4buyerSureProtocolSuccess();
				}
			}
		};
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("bid_id", bid_id);
		request.url("shop/buyer_contract")
		.params(params)
		.type(JSONObject.class)
		.method(ModelCallback.METHOD_POST);
		aq.ajax(request);
	}

	/**
	 * Success is reported through the shared net4orderOperationSuccess, keyed by this request's
	 * url.
	 */
	public void delayPayTime(int bid_id, final IOrderOperationDelegate delegate) {
		ModelCallback request = new ModelCallback() {

			@Override
			public void callback(String url, JSONObject jsonObject, AjaxStatus ajaxStatus) {
				BidModel.this.callback(url, jsonObject, delegate);
				if (responStatus.code == 0) {
					delegate.net4orderOperationSuccess(url);
				}
			}
		};
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("bid_id", bid_id);
		request.url("shop/delay_pay_time")
		.params(params)
		.type(JSONObject.class)
		.method(ModelCallback.METHOD_POST);
		aq.ajax(request);
	}

	/**
	 * Takes a goods_id, not a bid_id, and posts it to shop/repeal_goods.
	 */
	public void sellerDeleteOrder(int goods_id, final IOrderOperationDelegate delegate) {
		ModelCallback request = new ModelCallback() {

			@Override
			public void callback(String url, JSONObject jsonObject, AjaxStatus ajaxStatus) {
				BidModel.this.callback(url, jsonObject, delegate);
				if (responStatus.code == 0) {
					delegate.net4orderOperationSuccess(url);
				}
			}
		};
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("goods_id", goods_id);
		request.url("shop/repeal_goods")
		.params(params)
		.type(JSONObject.class)
		.method(ModelCallback.METHOD_POST);
		aq.ajax(request);
	}

	/**
	 * Same request as the IBidModelDelegate overload; only the success method differs.
	 */
	public void delOrderOrcancelBid(int bid_id, int type, final IOrderOperationDelegate delegate) {
		ModelCallback request = new ModelCallback() {

			@Override
			public void callback(String url, JSONObject jsonObject, AjaxStatus ajaxStatus) {
				BidModel.this.callback(url, jsonObject, delegate);
				if (responStatus.code == 0) {
					delegate.net4orderOperationSuccess(url);
				}
			}
		};
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("bid_id", bid_id);
		params.put("type", type);
		request.url("shop/delete_bid")
		.params(params)
		.type(JSONObject.class)
		.method(ModelCallback.METHOD_POST);
		aq.ajax(request);
	}

	/**
	 * Delivery address, logistics and contract are optional in the response, and a null object
	 * leaves that field as BID.fromJson set it.
	 */
	public void getOrderDetails(int type, int bid_id, final IOrderOperationDelegate delegate) {
		ModelCallback request = new ModelCallback() {

			@Override
			public void callback(String url, JSONObject jsonObject, AjaxStatus ajaxStatus) {
				BidModel.this.callback(url, jsonObject, delegate);

				if (responStatus.code == 0) {
					// Unlike the address and logistics, goods is parsed without a null check on
					// its object.
					BID bid = BID.fromJson(dataJson.optJSONObject("bid"));
					bid.goods = GOODS.fromJson(dataJson.optJSONObject("goods"));
					
					JSONObject address = dataJson.optJSONObject("address");
					if(address != null)
						bid.address = SHIPADDRESS.fromJson(address);
					JSONObject logistics = dataJson.optJSONObject("logistics");
					if(logistics != null)
						bid.express = EXPRESS.fromJson(logistics);
					
					JSONArray contract = dataJson.optJSONArray("contract");
					// The null check sits in the loop condition, so a missing "contract" array
					// adds no protocols.
					for (int i = 0; contract != null && i < contract.length(); i++) {
						PROTOCOL protocol = PROTOCOL.fromJson(contract.optJSONObject(i));
						bid.protocols.add(protocol);
					}
					delegate.net4getOrderDetailsSuccess(bid);
				}
			}
		};
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The "type" value is sent before bid_id; getRefundDetails posts to the same endpoint
		// without it.
		params.put("type", type);
		params.put("bid_id", bid_id);
		request.url("shop/get_bid")
		.params(params)
		.type(JSONObject.class)
		.method(ModelCallback.METHOD_POST);
		aq.ajax(request);
	}

	/**
	 * Uses shop/get_bid like getOrderDetails but sends only bid_id and reads only the "bid"
	 * object, with no goods, address, logistics or contract.
	 */
	public void getRefundDetails(int bid_id, final ISellerModelDelegate delegate) {
		ModelCallback request = new ModelCallback() {

			@Override
			public void callback(String url, JSONObject jsonObject, AjaxStatus ajaxStatus) {
				BidModel.this.callback(url, jsonObject, delegate);
				if (responStatus.code != 0)
					return;

				BID bid = BID.fromJson(dataJson.optJSONObject("bid"));
					
				delegate.net4getRefundDetailSuccess(bid);
			}
		};
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("bid_id", bid_id);
		request.url("shop/get_bid")
		.params(params)
		.type(JSONObject.class)
		.method(ModelCallback.METHOD_POST);
		aq.ajax(request);
	}
}
