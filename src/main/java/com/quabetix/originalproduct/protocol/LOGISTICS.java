package com.quabetix.originalproduct.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A logistics company (com: its name, no: its code), or an order's shipment: the company, the
 * ship time (epoch seconds), the order and waybill numbers and the track, newest entry first.
 */
public class LOGISTICS implements Serializable {
	public String com;
	public String no;
	public String logistics_name;
	public long logistics_time;
	public String order_sn;
	public String logistics_no;
	public ArrayList<EXPRESS> exp_list = new ArrayList<EXPRESS>();

	public static LOGISTICS fromJson(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		// read fills only the scalar fields; the nested track is added below, in the server's
		// order.
		LOGISTICS logistics = ProtocolJson.read(jo, new LOGISTICS());
		// items is empty when exp_list is missing, so a plain company entry ends with an empty
		// track.
		for (JSONObject entry : ProtocolJson.items(jo, "exp_list")) {
			logistics.exp_list.add(EXPRESS.fromJson(entry));
		}
		return logistics;
	}
}
