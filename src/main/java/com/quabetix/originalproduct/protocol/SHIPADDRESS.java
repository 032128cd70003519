/*
 * Carries one shipping address between the server and the address form: fromJson fills the fields
 * from JSON by their names, and the two param methods turn them back into request parameters.
 */
package com.quabetix.originalproduct.protocol;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

/** A shipping address of the user; zipcode 0 means none, is_default 1 marks the default one. */
public class SHIPADDRESS implements Serializable {
	public int address_id;
	public String consignee;
	public String mobile;
	public int zipcode;
	public String province;
	public String city;
	public String street;
	public int is_default;

	public static SHIPADDRESS fromJson(JSONObject jo) {
		return jo == null ? null : ProtocolJson.read(jo, new SHIPADDRESS());
	}

	public HashMap getAddParams() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("consignee", consignee);
		params.put("mobile", mobile);
		params.put("zipcode", zipcode);
		params.put("province", province);
		params.put("city", city);
		params.put("street", street);
		params.put("is_default", is_default);
		return params;
	}

	public HashMap getEditParams() {
		// Starts from the full add map, so an edit resends every field; only address_id is added
		// to name the address being changed.
		HashMap params = getAddParams();
		params.put("address_id", address_id);
		return params;
	}
}
