package com.quabetix.originalproduct.protocol;

import java.io.Serializable;

import org.json.JSONObject;

/** One price of a bid and when it was offered (epoch seconds). */
public class BID_RECORD implements Serializable {
	public double amount;
	/**
	 * Epoch seconds.
	 */
	public long detail_time;

	public static BID_RECORD fromJson(JSONObject jo) {
		// Returns null for a null object.
		return jo == null ? null : ProtocolJson.read(jo, new BID_RECORD());
	}
}
