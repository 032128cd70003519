package com.quabetix.originalproduct.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A buyer's bid on a good, and the order it becomes once the seller picks it. bid_status: 1
 * bargaining, 2 picked (the seller sets the protocol), 3 the buyer confirms the protocol, 4 to
 * pay, 5 not paid in time, 6 good revoked by the seller, 7 closed (given up or not confirmed), 8
 * paid, 9 shipped, 10 finished, 11/12 refund asked before/after shipping, 13 refunded, 15 revoked
 * by the platform. nickname, avatar and hx_username are the other side's (the seller for the
 * buyer, the buyer for the seller); user_id is the buyer, goods_user_id the seller. Times are
 * epoch seconds. The protocol texts, record_list and protocols are never null.
 */
public class BID implements Serializable {
	public int bid_id;
	public int bid_status;
	public int goods_id;
	/**
	 * goods_user_id is the seller and user_id the buyer. Compare them with the logged-in user to
	 * know which side is viewing.
	 */
	public int goods_user_id;
	public int user_id;
	/**
	 * These three are the other side's, not the logged-in user's.
	 */
	public String nickname;
	public String avatar;
	public String hx_username;
	public String goods_name;
	public String goods_img;
	public double amount;
	public double shop_price;
	public double pay_amount;
	public double postage;
	public double refund_amount;
	public int pay_type;
	public int is_prolong_pay_time;
	public String order_sn;
	/**
	 * The texts start as "", so they are not null when the answer leaves them out.
	 */
	public String logistics_desc = "";
	public String pay_desc = "";
	public String refund_desc = "";
	public String pack_desc = "";
	public long bid_time;
	public long pay_time;
	public long shipping_time;
	public long the_goods_time;
	public long contract_shop_time;
	public long pay_shop_time;
	public long stop_the_goods_time;
	public long refund_ask_time;
	public long refund_success_time;
	public GOODS goods;
	public SHIPADDRESS address;
	public EXPRESS express;
	/**
	 * These start empty; fromJson adds nothing to them itself.
	 */
	public ArrayList<BID_RECORD> record_list = new ArrayList<BID_RECORD>();
	public ArrayList<PROTOCOL> protocols = new ArrayList<PROTOCOL>();

	public static BID fromJson(JSONObject jo) {
		// Returns null for a null object. Unlike GOODS, it reads no nested lists of its own.
		return jo == null ? null : ProtocolJson.read(jo, new BID());
	}
}
