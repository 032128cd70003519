package com.quabetix.originalproduct.protocol;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * A good on sale. Times are epoch seconds (shop_time: the end of the bargaining); goods_status 0
 * and 1 are open for bids. nickname, avatar and hx_username are the owner's; comment_list holds
 * the first comments that shop/goods_detail sends.
 */
public class GOODS implements Serializable {
	public int goods_id;
	public int user_id;
	public String goods_name;
	public String goods_content;
	public int cate_id;
	public String cate_name;
	public double shop_price;
	/**
	 * The end of the bargaining, in epoch seconds.
	 */
	public long shop_time;
	public long goods_time;
	public String city;
	public int postage_type;
	/**
	 * 0 and 1 are open for bids.
	 */
	public int goods_status;
	public int bid_sum;
	public int comment_sum;
	public String goods_img;
	public String nickname;
	public String avatar;
	public String hx_username;
	public ArrayList<GOODS_IMG> img_list = new ArrayList<GOODS_IMG>();
	public ArrayList<GOODS_COMMENT> comment_list = new ArrayList<GOODS_COMMENT>();

	public static GOODS fromJson(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		// The lists are added after read, so they hold only what img_list and comment_list
		// contain.
		GOODS goods = ProtocolJson.read(jo, new GOODS());
		for (JSONObject img : ProtocolJson.items(jo, "img_list")) {
			goods.img_list.add(GOODS_IMG.fromJson(img));
		}
		for (JSONObject comment : ProtocolJson.items(jo, "comment_list")) {
			// Comments are parsed with GOODS_COMMENT.fromJSON, spelled with an upper-case JSON.
			goods.comment_list.add(GOODS_COMMENT.fromJSON(comment));
		}
		return goods;
	}

	/** The form of shop/release_goods; the images picked on this device go as files img0, img1… */
	public HashMap getReleaseParams() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("goods_name", goods_name);
		params.put("goods_content", goods_content);
		params.put("cate_id", cate_id);
		params.put("cate_name", cate_name);
		params.put("shop_price", shop_price);
		params.put("shop_time", shop_time);
		params.put("city", city);
		params.put("postage_type", postage_type);
		for (int i = 0; i < img_list.size(); i++) {
			// Every image needs a local_path, because new File(null) throws NullPointerException.
			// The keys follow list order: img0, img1 and so on.
			params.put("img" + i, new File(img_list.get(i).local_path));
		}
		return params;
	}
}
