/*
 * Builds the category tree from JSON: ProtocolJson.read fills the fields, then each subclass entry
 * is parsed by this same method, so nesting of any depth is followed.
 */
package com.quabetix.originalproduct.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/** A category of goods with its subclasses (empty for a subclass). */
public class GOODS_CATEGORY implements Serializable {
	public int cate_id;
	public String cate_name;
	public ArrayList<GOODS_CATEGORY> subclass = new ArrayList<GOODS_CATEGORY>();

	public static GOODS_CATEGORY fromJson(JSONObject jo) {
		// A null object gives null, as in the other fromJson methods.
		if (jo == null) {
			return null;
		}
		GOODS_CATEGORY category = ProtocolJson.read(jo, new GOODS_CATEGORY());
		for (JSONObject sub : ProtocolJson.items(jo, "subclass")) {
			category.subclass.add(fromJson(sub));
		}
		return category;
	}
}
