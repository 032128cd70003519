package com.quabetix.originalproduct.protocol;

import java.util.HashMap;

/**
 * The query of index/goods. type 1: the goods of a category and its subclasses (cate_id), 2: of
 * one subclass, 3: whose name holds search_name; order "" (as released), "goods_time desc" or
 * "bid_sum desc".
 */
public class GOODS_FILTER {
	public int type;
	public int cate_id;
	public String search_name;
	public String order = "";

	/**
	 * All four keys are always sent: cate_id as 0 when unset, search_name even when null, order as
	 * "" unless set.
	 */
	public HashMap getGoodsOfParams() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("type", type);
		params.put("cate_id", cate_id);
		params.put("search_name", search_name);
		params.put("order", order);
		return params;
	}
}
