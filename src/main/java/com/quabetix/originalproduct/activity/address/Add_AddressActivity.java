/*
 * Presents a form for creating or editing one shipping address and sends it to the server through
 * ShipAddressModel. onCreate builds the navigation bar and views, then loadAddress takes a
 * SHIPADDRESS from the "shipAddress" extra (edit mode) or starts a blank one, and fillForm copies
 * it into the fields. Area and street are not typed here: they come back from ProvinceActivity
 * (request 1004) and FeedbackActivity (request 1007) through onActivityResult and are written
 * straight into the same address object. Saving validates the typed fields, copies them into that
 * object and calls update or add, and the matching success callback finishes with RESULT_OK.
 */
package com.quabetix.originalproduct.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.activity.area.ProvinceActivity;
import com.quabetix.originalproduct.activity.profile.FeedbackActivity;
import com.quabetix.originalproduct.util.InputValidator;
import com.quabetix.originalproduct.component.NavigationBar;
import com.quabetix.originalproduct.component.NavigationBarListener;
import com.quabetix.originalproduct.model.ShipAddressModel.IShipAddressModelDelegate;
import com.quabetix.originalproduct.model.ShipAddressModel.ShipAddressModel;
import com.quabetix.originalproduct.protocol.SHIPADDRESS;
import com.quabetix.originalproduct.protocol.USER;

import java.util.ArrayList;

public class Add_AddressActivity extends BaseActivity implements
		View.OnClickListener, NavigationBarListener, IShipAddressModelDelegate {

	private NavigationBar navigationBar;
	private EditText nameEdit, phoneEdit, postcodeEdit;
	private TextView areaText, addressText;
	private View selectAreaButton, addressButton;
	private Button saveButton;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.op_myaddress_add);
		initNavigationBar();
		initViews();
		loadAddress();
		// The model is only used from onClick when saving, so creating it after the form is filled
		// does not affect loading.
		model = new ShipAddressModel();
	}

	private ShipAddressModel model;
	/**
	 * Single object shared by the form, the result handlers and the save request; editMode decides
	 * whether saving updates or adds.
	 */
	private SHIPADDRESS address;
	private boolean editMode;

	private void loadAddress() {
		// The extra is optional; when it is absent the screen adds a new address.
		address = (SHIPADDRESS) getIntent().getSerializableExtra("shipAddress");
		if (address == null) {
			address = new SHIPADDRESS();
		} else {
			navigationBar.setNaviTitle("编辑地址");
			editMode = true;
		}
		fillForm();
	}

	private void fillForm() {
		nameEdit.setText(address.consignee);
		phoneEdit.setText(address.mobile);
		// A zipcode of 0 counts as unset and leaves the field empty; otherwise it is padded to six
		// digits, so 10000 shows as "010000".
		if (address.zipcode == 0) {
			postcodeEdit.setText("");
		} else {
			postcodeEdit.setText(String.format("%06d", address.zipcode));
		}
		// Only province is checked; city is appended as it stands.
		if (address.province != null) {
			areaText.setText(address.province + "  " + address.city);
		} else {
			areaText.setText("");
		}
		addressText.setText(address.street);
	}

	private void initViews() {
		nameEdit = (EditText) findViewById(R.id.txt_name);
		phoneEdit = (EditText) findViewById(R.id.txt_phone);
		postcodeEdit = (EditText) findViewById(R.id.txt_postcode);
		areaText = (TextView) findViewById(R.id.txt_selectarea);
		addressText = (TextView) findViewById(R.id.txt_address);
		selectAreaButton = this.findViewById(R.id.btn_select_area);
		addressButton = this.findViewById(R.id.btn_address);
		saveButton = (Button) findViewById(R.id.btn_save_address);
		saveButton.setOnClickListener(this);
		selectAreaButton.setOnClickListener(this);
		addressButton.setOnClickListener(this);
	}

	private void initNavigationBar() {
		navigationBar = (NavigationBar) this.findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
	}

	@Override
	public void onLeftClick() {
		finishWithResult();
	}

	/**
	 * RESULT_OK is set on every exit through here, including back and the left button without
	 * saving.
	 */
	private void finishWithResult() {
		hideKeyboard();
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onRightClick() {
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or empty results are ignored so the address keeps its earlier area and street.
		if (data == null || resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		// area picked in ProvinceActivity
		case 1004:
			USER user = (USER) data.getSerializableExtra("user");
			if (user != null) {
				// The label and the address fields are updated together, so the area that
				// validateInput checks matches what is saved.
				areaText.setText(user.getProvince() + "  " + user.getCity());
				address.province = user.getProvince();
				address.city = user.getCity();
			}
			break;
		// detailed address entered in FeedbackActivity
		case 1007:
			String address_str = data.getStringExtra("address");
			// An empty reply leaves the previous street in place.
			if (!TextUtils.isEmpty(address_str)) {
				addressText.setText(address_str);
				address.street = address_str;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finishWithResult();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save_address:
			if (validateInput()) {
				showProgressDialog(null);
				if (editMode) {
					// Edit mode sends the edit parameters; otherwise the add parameters are sent,
					// and the result arrives in net4updateAddressSuccess or net4addAddressSuccess.
					model.updateAddress(address.getEditParams(), this);
				} else {
					model.addAddress(address.getAddParams(), this);
				}
			}
			break;
		case R.id.btn_select_area:
			Intent intent = new Intent(Add_AddressActivity.this,
					ProvinceActivity.class);
			startActivityForResult(intent, 1004);
			break;
		case R.id.btn_address:
			Intent intent2 = new Intent(Add_AddressActivity.this,
					FeedbackActivity.class);
			intent2.putExtra("isAddress", true);
			// The current street is passed so the editor opens with it filled in.
			intent2.putExtra("address_desc", address.street);
			startActivityForResult(intent2, 1007);
			break;
		}
	}

	/**
	 * Checks fields in order and shows a toast for the first failure only, returning false. On
	 * success it copies name, phone and postcode into address; area and street are already there
	 * from fillForm or onActivityResult.
	 */
	private boolean validateInput() {
		String name = nameEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		String postcode = postcodeEdit.getText().toString().trim();
		// Area and detail are read from their labels, which are only set by fillForm and
		// onActivityResult.
		String area = areaText.getText().toString().trim();
		String detail = addressText.getText().toString().trim();
		if (TextUtils.isEmpty(name) || InputValidator.hasInvalidChars(name)) {
			showToast("请正确输入收件人姓名");
		} else if (TextUtils.isEmpty(phone) || !InputValidator.isMobile(phone)) {
			showToast("请正确输入手机号码");
		} else if (TextUtils.isEmpty(postcode) || !InputValidator.isPostcode(postcode)) {
			showToast("请正确输入邮编");
		} else if (TextUtils.isEmpty(area)) {
			showToast("请选择区域");
		} else if (TextUtils.isEmpty(detail)) {
			showToast("请输入详细地址");
		} else {
			address.consignee = name;
			address.mobile = phone;
			// Leading zeros are lost here ("010000" becomes 10000) and restored by the six-digit
			// format in fillForm.
			address.zipcode = Integer.parseInt(postcode);
			return true;
		}
		return false;
	}

	/**
	 * This screen only issues add and update requests, so the other callbacks have nothing to do.
	 */
	@Override
	public void net4getAddressSuccess(ArrayList list) {
	}

	@Override
	public void net4updateAddressSuccess() {
		finishWithResult();
	}

	@Override
	public void net4addAddressSuccess() {
		finishWithResult();
	}

	@Override
	public void net4deleteAddressSuccess() {
	}

	@Override
	public void net4setDefaultAddressSuccess() {
	}

	@Override
	public void net4getOneAddressSuccess(SHIPADDRESS address) {
	}
}
