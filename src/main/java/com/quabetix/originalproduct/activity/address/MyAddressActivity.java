/*
 * Lists the user's shipping addresses and lets them be added, edited, deleted, or, in change mode,
 * picked and returned to the caller. onCreate reads the "changeAddress" and "address_id" extras,
 * then loadData requests the list from ShipAddressModel, whose shipList backs later lookups by
 * position and id. Add and edit open Add_AddressActivity with request codes 1008 and 1009, and a
 * RESULT_OK return reloads the list. Delete goes through a ConfirmDialog whose onConfirm removes
 * selectedAddress and then reloads; each load ends in net4getAddressSuccess, which fills the list
 * and toggles the empty view.
 */
package com.quabetix.originalproduct.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.dialog.AddressDeleteListener;
import com.quabetix.originalproduct.dialog.ConfirmDialog;
import com.quabetix.originalproduct.adapter.AddressListAdapter;
import com.quabetix.originalproduct.adapter.AddressSelectListener;
import com.quabetix.originalproduct.component.NavigationBar;
import com.quabetix.originalproduct.component.NavigationBarListener;
import com.quabetix.originalproduct.model.ShipAddressModel.IShipAddressModelDelegate;
import com.quabetix.originalproduct.model.ShipAddressModel.ShipAddressModel;
import com.quabetix.originalproduct.protocol.SHIPADDRESS;

import java.util.ArrayList;

public class MyAddressActivity extends BaseActivity implements
		View.OnClickListener, AddressDeleteListener, AddressSelectListener,
		NavigationBarListener, IShipAddressModelDelegate {

	private NavigationBar navigationBar;
	private ListView listView;
	private AddressListAdapter adapter;
	private Button addButton;
	private View emptyView;

	/**
	 * changeMode means the screen was opened to pick an address; addressId is the caller's current
	 * choice, returned when leaving through the left button.
	 */
	boolean changeMode;
	int addressId;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.op_myaddress);
		changeMode = getIntent().getBooleanExtra("changeAddress", false);
		addressId = getIntent().getIntExtra("address_id", 0);
		initNavigationBar();
		initViews();
		loadData();
	}
	ShipAddressModel model ;
	private void loadData() {
		model = new ShipAddressModel();
		model.getShipAddress(this);
		// The confirm dialog reports back through onConfirm, which deletes
		// selectedAddress.
		confirmDialog = new ConfirmDialog(MyAddressActivity.this);
		confirmDialog.setListener(this);
		showProgressDialog("加载中...");
	}
	/**
	 * Scans shipList for a matching address_id and attaches it; with no match the result is still
	 * RESULT_OK but carries no "address" extra, as with the default addressId of 0 unless some
	 * entry has id 0.
	 */
	private void finishWithAddress(int id){
		Intent intent = new Intent();
		for(int i = 0;i<model.shipList.size();i++){
			SHIPADDRESS shipaddress = (SHIPADDRESS)model.shipList.get(i);
			if(id ==shipaddress.address_id){
				intent.putExtra("address", shipaddress);
			}
		}
		this.setResult(RESULT_OK, intent);
		finish();
	}
	private void initNavigationBar() {
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
	}

	private void initViews() {
		emptyView = findViewById(R.id.rela_none_address);
		listView = (ListView) findViewById(R.id.list_address);
		addButton = (Button) findViewById(R.id.btn_addAddress);
		addButton.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long arg3) {
				// Outside change mode a row tap does nothing; edit and delete come from the
				// adapter's callbacks.
				SHIPADDRESS address =(SHIPADDRESS) model.shipList.get(position);
				if(changeMode){
					adapter.notifyDataSetChanged();
					finishWithAddress(address.address_id);
				}
			}

		});
	}

	@Override
	public void onLeftClick() {
		if(changeMode){
			finishWithAddress(addressId);
		}else{
			finish();
		}
	}

	@Override
	public void onRightClick() {
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Add_AddressActivity returns RESULT_OK on any exit, so the list reloads even when nothing
		// was saved.
		if (resultCode != RESULT_OK) {
			return;
		}
		showProgressDialog("加载中...");
		switch (requestCode) {
		// 1008: address added, 1009: address edited
		case 1008:
		case 1009:
			model.getShipAddress(this);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_addAddress:
			Intent intent = new Intent(MyAddressActivity.this,
					Add_AddressActivity.class);
			startActivityForResult(intent, 1008);
			break;

		default:
			break;
		}
	}

	public void showAddresses(final ArrayList dataList) {
		// The adapter is built once from the first list; later calls only notify it, so the
		// dataList passed then is not used and the adapter shows whatever its original list object
		// holds.
		if (adapter != null && listView.getAdapter() != null) {
			adapter.notifyDataSetChanged();
		} else {

			adapter = new AddressListAdapter(MyAddressActivity.this, dataList);
			adapter.setAddressListener(this);
			listView.setAdapter(adapter);
		}
		if (changeMode) {
			adapter.setChangeMode(true);
		} else {
			adapter.setChangeMode(false);
		}
	}

	private ConfirmDialog confirmDialog;

	@Override
	public void onDeleteClick(SHIPADDRESS address) {
		confirmDialog.show();
		// onConfirm runs only after the user confirms, so selectedAddress is set before it is
		// read.
		selectedAddress = address;
	}

	private SHIPADDRESS selectedAddress;
	@Override
	public void onConfirm() {
		showProgressDialog(null);
		model.deleteAddress(selectedAddress.address_id, this);
	}

	@Override
	public void onEditClick(SHIPADDRESS address) {
		Intent intent = new Intent(MyAddressActivity.this,
				Add_AddressActivity.class);
		intent.putExtra("shipAddress", address);
		startActivityForResult(intent, 1009);
	}

	/**
	 * Read by net4setDefaultAddressSuccess as a position in shipList.
	 */
	int defaultIndex=-1;

	@Override
	public void net4getAddressSuccess(ArrayList list) {
		showAddresses(list);
		// The empty view is shown only when the server returns zero addresses.
		if(list.size()>0){
			emptyView.setVisibility(View.GONE);
		}else{
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void net4updateAddressSuccess() {
	}

	@Override
	public void net4addAddressSuccess() {
	}

	@Override
	public void net4deleteAddressSuccess() {
		// The list is fetched again rather than removing the entry locally, so the empty view also
		// updates when the last address goes.
		showProgressDialog(null);
		model.getShipAddress(this);
	}

	@Override
	public void net4setDefaultAddressSuccess() {
		// Only one address may be default, so all are cleared before the one at defaultIndex is set to 1.
		for(int i = 0;i<model.shipList.size();i++){
			SHIPADDRESS address = (SHIPADDRESS)model.shipList.get(i);
			address.is_default = 0;
		}
		SHIPADDRESS ship = (SHIPADDRESS)model.shipList.get(defaultIndex);
		ship.is_default = 1;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void net4getOneAddressSuccess(SHIPADDRESS address) {
	}
}
