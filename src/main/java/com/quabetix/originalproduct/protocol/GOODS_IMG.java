package com.quabetix.originalproduct.protocol;

import java.io.Serializable;

import org.json.JSONObject;

/** One image of a good: img_url on the server, or local_path for one picked on this device. */
public class GOODS_IMG implements Serializable {
	public String img_url;
	public boolean isLocal;
	public String local_path;

	/**
	 * Null for a null object. isLocal stays false unless the JSON holds that key.
	 */
	public static GOODS_IMG fromJson(JSONObject jo) {
		return jo == null ? null : ProtocolJson.read(jo, new GOODS_IMG());
	}
}
