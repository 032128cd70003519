package com.quabetix.originalproduct.protocol;

import java.io.Serializable;

import org.json.JSONObject;

/** One entry of a parcel's track: what happened and when (as text). */
public class EXPRESS implements Serializable {
	public String remark;
	public String datetime;

	public static EXPRESS fromJson(JSONObject jo) {
		// Returns null for a null object.
		return jo == null ? null : ProtocolJson.read(jo, new EXPRESS());
	}
}
