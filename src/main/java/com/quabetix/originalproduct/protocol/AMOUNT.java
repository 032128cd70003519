package com.quabetix.originalproduct.protocol;

import java.io.Serializable;

import org.json.JSONObject;

/** One balance record: type 1 an income, 2 a withdrawal; add_time in epoch seconds. */
public class AMOUNT implements Serializable {
	public int amount_id;
	/**
	 * 1 is an income and 2 a withdrawal.
	 */
	public int type;
	public double amount;
	public long add_time;
	public String remark;

	public static AMOUNT fromJson(JSONObject jo) {
		// Returns null for a null object.
		return jo == null ? null : ProtocolJson.read(jo, new AMOUNT());
	}
}
