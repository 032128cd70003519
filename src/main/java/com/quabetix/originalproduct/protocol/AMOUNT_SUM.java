package com.quabetix.originalproduct.protocol;

import java.io.Serializable;

import org.json.JSONObject;

/** The balance that can be withdrawn and the user's pay accounts ("" when not set). */
public class AMOUNT_SUM implements Serializable {
	public double user_amount;
	/**
	 * Starts as "", so an account the answer leaves out reads "" rather than null.
	 */
	public String alipay = "";
	public String wxpay = "";

	public static AMOUNT_SUM fromJson(JSONObject jo) {
		return jo == null ? null : ProtocolJson.read(jo, new AMOUNT_SUM());
	}
}
