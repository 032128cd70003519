/*
 * Address requests go through RequestModel.request as POSTs. Only getShipAddress keeps state,
 * refilling shipList. Add, update and delete report success alone and leave shipList as it was
 * until the next load.
 */
package com.quabetix.originalproduct.model.ShipAddressModel;

import com.quabetix.originalproduct.model.RequestModel;
import com.quabetix.originalproduct.protocol.ProtocolJson;
import com.quabetix.originalproduct.protocol.SHIPADDRESS;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/** The logged-in user's shipping addresses; shipList is refilled in place on each load. */
public class ShipAddressModel extends RequestModel {

	/**
	 * The one list object handed to net4getAddressSuccess on every load. It holds SHIPADDRESS
	 * items in a raw ArrayList.
	 */
	public ArrayList shipList = new ArrayList();

	public ShipAddressModel() {
	}

	public void getShipAddress(final IShipAddressModelDelegate delegate) {
		request("user/address_list", params(), delegate, new Answer() {
			@Override
			public void onSuccess(JSONObject data) {
				// Cleared before parsing, so a second load replaces the addresses rather than
				// duplicating them.
				shipList.clear();
				for (JSONObject address : ProtocolJson.items(data, "address_list")) {
					shipList.add(SHIPADDRESS.fromJson(address));
				}
				delegate.net4getAddressSuccess(shipList);
			}
		});
	}

	/** params from SHIPADDRESS.getAddParams(). */
	public void addAddress(Map params, final IShipAddressModelDelegate delegate) {
		request("user/add_address", params, delegate, new Answer() {
			@Override
			public void onSuccess(JSONObject data) {
				delegate.net4addAddressSuccess();
			}
		});
	}

	/** params from SHIPADDRESS.getEditParams(). */
	public void updateAddress(Map params, final IShipAddressModelDelegate delegate) {
		request("user/update_address", params, delegate, new Answer() {
			@Override
			public void onSuccess(JSONObject data) {
				delegate.net4updateAddressSuccess();
			}
		});
	}

	public void deleteAddress(int address_id, final IShipAddressModelDelegate delegate) {
		// address_id is the request's only param, and shipList still holds the deleted address
		// until getShipAddress runs again.
		request("user/delete_address", params("address_id", address_id), delegate, new Answer() {
			@Override
			public void onSuccess(JSONObject data) {
				delegate.net4deleteAddressSuccess();
			}
		});
	}
}
