package com.quabetix.originalproduct.protocol;

import java.io.Serializable;

import org.json.JSONObject;

/** One clause of an order's contract: its title and its HTML text. */
public class PROTOCOL implements Serializable {
	public String title;
	public String content;

	/**
	 * Null for a null object. content keeps the HTML text as sent.
	 */
	public static PROTOCOL fromJson(JSONObject jo) {
		return jo == null ? null : ProtocolJson.read(jo, new PROTOCOL());
	}
}
