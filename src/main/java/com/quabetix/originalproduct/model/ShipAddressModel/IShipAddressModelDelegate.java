/*
 * Callbacks of ShipAddressModel's requests, each called only when the server answers code 0. The
 * update, add and delete callbacks carry no data.
 */
package com.quabetix.originalproduct.model.ShipAddressModel;

import com.mykar.framework.core.model.ModelDelegate;
import com.quabetix.originalproduct.protocol.SHIPADDRESS;

import java.util.ArrayList;

public interface IShipAddressModelDelegate extends ModelDelegate {
	/** list is the model's shipList. */
	public void net4getAddressSuccess(ArrayList list);

	public void net4updateAddressSuccess();

	public void net4addAddressSuccess();

	public void net4deleteAddressSuccess();

	public void net4setDefaultAddressSuccess();

	public void net4getOneAddressSuccess(SHIPADDRESS address);
}
