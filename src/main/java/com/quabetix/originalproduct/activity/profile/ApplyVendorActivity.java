/*
 * Lets a user apply to become a vendor. onCreate builds the views and photo helpers, then asks the
 * shared UserModel for the local user. Its net4userInfo callback uses gid to choose the visible
 * panel and whether the form is prefilled or locked. The two ID photos come from an action sheet
 * that calls onTakePhoto or onPickPhoto, and the result returns in onActivityResult, routed by
 * photoTarget. Submit checks name, ID number, payout accounts and photos, then sends
 * getVendorParams to applyVendor, and net4userApplySuccess switches to the pending panel. user is
 * null until net4userInfo runs, so clearing a photo and submitting both depend on that callback.
 */
package com.quabetix.originalproduct.activity.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mykar.framework.core.util.SingletonFactory;
import com.mykar.framework.photo.PhotoSelector;
import com.mykar.framework.ui.view.image.RoundImageView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.activity.WebViewActivity;
import com.quabetix.originalproduct.component.NavigationBar;
import com.quabetix.originalproduct.component.NavigationBarListener;
import com.quabetix.originalproduct.dialog.ActionSheetListener;
import com.quabetix.originalproduct.dialog.AvatarPicker;
import com.quabetix.originalproduct.model.UserModel.IUserModelDelegate;
import com.quabetix.originalproduct.model.UserModel.UserModel;
import com.quabetix.originalproduct.protocol.USER;
import com.quabetix.originalproduct.util.IdCardValidator;
import com.quabetix.originalproduct.widget.ClearEditText;

import java.text.ParseException;

public class ApplyVendorActivity extends BaseActivity implements
		View.OnClickListener, ActionSheetListener, NavigationBarListener, IUserModelDelegate {

	private NavigationBar navigationBar;
	private LinearLayout applyLayout;
	private RelativeLayout applyingLayout;
	private RoundImageView idPhotoFront;
	private RoundImageView idPhotoBack;
	private CheckBox alipayCheck;
	private CheckBox weixinCheck;
	private ClearEditText nameEdit;
	private ClearEditText pidEdit;
	ClearEditText alipayEdit;
	ClearEditText weixinEdit;

	private Button submitButton;

	private PhotoSelector photoSelector;
	public AvatarPicker photoPicker;

	private ImageView agreeProtocolImage;
	private TextView protocolText;
	/**
	 * agreed starts true, so the agreement image shows selected on first open. Submit only sends
	 * while it is true.
	 */
	private boolean agreed = true;
	/**
	 * photoTarget is 1 for the front slot and 2 for the back slot. It starts at 0, and for that
	 * value onActivityResult stores nothing.
	 */
	private int photoTarget = 0;

	public UserModel userModel;
	public USER user;

	private void loadLocalUser() {
		// The model comes from SingletonFactory, so this instance is shared with other screens
		// that fetch it the same way. getLocalUser answers through net4userInfo.
		userModel = (UserModel) SingletonFactory.getInstance(UserModel.class);
		userModel.getLocalUser(this);
	}

	private void initNavigationBar() {
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
	}

	private void initViews() {
		alipayCheck = (CheckBox) findViewById(R.id.check_alipay);
		weixinCheck = (CheckBox) findViewById(R.id.check_weixin);
		applyLayout = (LinearLayout) findViewById(R.id.ll_apply);
		applyingLayout = (RelativeLayout) findViewById(R.id.rl_applying);
		idPhotoFront = (RoundImageView) findViewById(R.id.img_set_photo);
		idPhotoFront.setScaleType(ImageView.ScaleType.CENTER_CROP);
		nameEdit = (ClearEditText) findViewById(R.id.edit_name);
		pidEdit = (ClearEditText) findViewById(R.id.edit_pid);
		alipayEdit = (ClearEditText) findViewById(R.id.edit_alipay);
		weixinEdit = (ClearEditText) findViewById(R.id.edit_weixin);

		submitButton = (Button) findViewById(R.id.btn_submit);

		idPhotoBack = (RoundImageView) findViewById(R.id.img_set_photo_two);
		idPhotoBack.setScaleType(ImageView.ScaleType.CENTER_CROP);

		idPhotoFront.setOnClickListener(this);
		idPhotoBack.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		alipayCheck.setOnCheckedChangeListener(new AlipayCheckListener(this));
		weixinCheck.setOnCheckedChangeListener(new WeixinCheckListener(this));

		agreeProtocolImage = (ImageView) findViewById(R.id.img_agree_protocol);
		agreeProtocolImage.setSelected(agreed);
		protocolText = (TextView) findViewById(R.id.txt_protocol);
		agreeProtocolImage.setOnClickListener(this);
		protocolText.setOnClickListener(this);
	}

	private void initPhotoHelpers() {
		photoSelector = new PhotoSelector(this);
		photoPicker = new AvatarPicker(this);
		photoPicker.setListener(this);
	}

	private void fillUserInfo() {
		// A non-empty stored alipay or wxpay value checks the matching box, so a saved account
		// reappears as selected when the form is refilled.
		if (!user.getAlipay().equals(""))
			alipayCheck.setChecked(true);
		if (!user.getWxpay().equals(""))
			weixinCheck.setChecked(true);
		nameEdit.setText(user.getName());
		pidEdit.setText(user.getPid());
		alipayEdit.setText(user.getAlipay());
		weixinEdit.setText(user.getWxpay());
		idPhotoFront.loadImage(this, user.getPid_avatar(), R.mipmap.op_img_camera);
		idPhotoBack.loadImage(this, user.getPid_avatar_two(), R.mipmap.op_img_camera);
	}

	private void applyStatusView() {
		// gid chooses the panel. 1 hides the form and shows the pending panel. 2 shows the form
		// filled and locked. 3 shows it filled and editable. Any other value leaves the layout's
		// default visibility and an empty form.
		switch (user.getGid()) {
		case 1: // 等待认证
			applyLayout.setVisibility(View.GONE);
			applyingLayout.setVisibility(View.VISIBLE);
			break;
		case 2: // 已认证
			applyLayout.setVisibility(View.VISIBLE);
			applyingLayout.setVisibility(View.GONE);
			fillUserInfo();
			disableEditing();
			break;
		case 3:
			applyLayout.setVisibility(View.VISIBLE);
			applyingLayout.setVisibility(View.GONE);
			fillUserInfo();
			break;
		}
	}

	private void disableEditing() {
		// Clearing both focusable and enabled stops the fields from taking input. Hiding
		// submitButton means a locked form cannot be sent again.
		nameEdit.setFocusable(false);
		pidEdit.setFocusable(false);
		alipayEdit.setFocusable(false);
		weixinEdit.setFocusable(false);

		nameEdit.setEnabled(false);
		pidEdit.setEnabled(false);
		alipayEdit.setEnabled(false);
		weixinEdit.setEnabled(false);
		idPhotoFront.setEnabled(false);
		idPhotoBack.setEnabled(false);
		submitButton.setVisibility(View.GONE);
		alipayCheck.setEnabled(false);
		weixinCheck.setEnabled(false);
	}

	@Override
	public void onTakePhoto() {
		photoSelector.openCamera();
	}

	@Override
	public void onPickPhoto() {
		photoSelector.openAlbum();
	}

	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onRightClick() {

	}

	@Override
	public void net4userApplySuccess(USER user) {
		applyLayout.setVisibility(View.GONE);
		applyingLayout.setVisibility(View.VISIBLE);
		showToast("发送成功");
	}

	@Override
	public void net4userInfo(USER user) {
		this.user = user;
		if (this.user == null) {
			// A null result becomes an empty USER, so applyStatusView and the later submit checks
			// have an object to read.
			this.user = new USER();
		}
		applyStatusView();
	}

	@Override
	public void net4userUpadteSuccess(USER user) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so a cancelled camera or album leaves both slots as they
		// were. A null resolved path also changes nothing.
		if (resultCode == RESULT_OK) {
			String imagePath = this.photoSelector.getResultImagePath(requestCode, resultCode,
					data);
			imagePath = PhotoSelector.resolveImagePath(imagePath);
			if (imagePath == null)
				return;
			switch (this.photoTarget) {
			case 1: {
				// The thumbnail is scaled to the home_avatar_hw dimension for display only. The
				// full path goes into pid_imagePath, which submit checks when gid is 0.
				Bitmap thumbnail = this.photoSelector.loadThumbnail(imagePath,
						R.dimen.home_avatar_hw);
				idPhotoFront.setImageBitmap(thumbnail);
				user.pid_imagePath = imagePath;
				break;
			}
			case 2: {
				Bitmap thumbnail = this.photoSelector.loadThumbnail(imagePath,
						R.dimen.home_avatar_hw);
				idPhotoBack.setImageBitmap(thumbnail);
				user.pid_imagePath_two = imagePath;
			}
			default: {
				break;
			}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_set_photo: {
			// A tap on an empty slot opens the picker; a tap on a filled slot clears the image and
			// its picked path.
			if (idPhotoFront.getDrawable() == null) {
				// photoTarget is set before the sheet opens, so onActivityResult knows which slot
				// the chosen image belongs to.
				this.photoTarget = 1;
				this.photoPicker.show();
			} else {
				idPhotoFront.setImageDrawable(null);
				user.pid_imagePath = "";
			}
			break;
		}
		case R.id.img_set_photo_two: {
			if (idPhotoBack.getDrawable() == null) {
				this.photoTarget = 2;
				this.photoPicker.show();
			} else {
				idPhotoBack.setImageDrawable(null);
				user.pid_imagePath_two = "";
			}
			break;
		}
		case R.id.btn_submit: {

			String name = nameEdit.getText().toString();
			String pid = pidEdit.getText().toString();
			String alipay = alipayEdit.getText().toString();
			String weixin = weixinEdit.getText().toString();

			if (name.equals("")) {
				showToast("姓名不能为空");
				break;
			}

			try {
				// validate returns an empty string for a valid number and a message otherwise. A
				// ParseException is only printed, and the submit checks continue.
				String msg = IdCardValidator.validate(pid);
				if (!"".equals(msg)) {
					showToast(msg);
					break;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// At least one box must be checked, and each checked box needs a non-empty account.
			// For example, alipay checked with text and weixin unchecked passes even if the weixin
			// field is empty.
			if (!alipayCheck.isChecked() && !weixinCheck.isChecked()) {
				showToast("请最少选择一个收款账号");
				break;
			} else {
				if (alipayCheck.isChecked()) {
					if (alipay.equals("")) {
						showToast("支付宝号为空,请输入");
						break;
					}
				}
				if (weixinCheck.isChecked()) {
					if (weixin.equals("")) {
						showToast("微信号为空,请输入");
						break;
					}
				}
			}

			// With gid 0, both photos must have been picked on this screen as local paths. For any
			// other gid, the stored pid_avatar values are checked instead, so photos already on
			// record satisfy the check.
			if (user.getGid() == 0) {
				if (user.pid_imagePath.equals("")
						|| user.pid_imagePath_two.equals("")) {
					showToast("缺少申请所需要的照片");
					break;
				}
			} else {
				if (user.getPid_avatar().equals("")
						|| user.getPid_avatar_two().equals("")) {
					showToast("缺少申请所需要的照片");
					break;
				}
			}

			if (agreed) {
				// The text fields are copied into user only after every check above has passed.
				user.setAlipay(alipay);
				user.setWxpay(weixin);
				user.setName(name);
				user.setPid(pid);
				showProgressDialog("提交中···");
				userModel.applyVendor(user.getVendorParams(), this);
			} else {
				showToast("请勾选同意服务协议");
			}
			break;
		}
		case R.id.img_agree_protocol: {
			if (agreed == true) {
				agreed = false;
			} else {
				agreed = true;
			}
			agreeProtocolImage.setSelected(agreed);
			break;
		}
		case R.id.txt_protocol:
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("webtitle", "用户协议");
			// The agreement page is the server_url string resource with "index/seller_agreement"
			// appended. It is passed with its title as extras to WebViewActivity.
			intent.putExtra("weburl",
					getString(R.string.server_url) + "index/seller_agreement");
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_vendor);
		initNavigationBar();
		// Views and photo helpers are created before loadLocalUser, because net4userInfo touches
		// the layouts, fields and images once the model answers.
		initViews();
		initPhotoHelpers();
		loadLocalUser();
	}
}
