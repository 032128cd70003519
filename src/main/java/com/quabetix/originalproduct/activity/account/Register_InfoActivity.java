/*
 * Final registration step, where the user fills in avatar, nickname, sex and area on a USER record
 * and then saves it. onCreate asks the shared UserModel singleton for the local user, and
 * net4userInfo stores the returned user in userInfo and fills the views. The pickers, the result
 * handlers and finish all read or write userInfo, so they rely on net4userInfo having run first.
 * Nickname (1001) and area (1004) come back through onActivityResult, while avatar and sex come
 * from the picker callbacks. The finish button sends userInfo.getParams() to updateUser, and
 * success replaces the whole task with the main screen.
 */
package com.quabetix.originalproduct.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.mykar.framework.core.util.SingletonFactory;
import com.mykar.framework.photo.PhotoHelper;
import com.mykar.framework.ui.view.image.CircleImageView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.dialog.ActionSheetListener;
import com.quabetix.originalproduct.dialog.AvatarPicker;
import com.quabetix.originalproduct.dialog.SexPickListener;
import com.quabetix.originalproduct.dialog.SexPicker;
import com.quabetix.originalproduct.activity.EcmobileMainActivity;
import com.quabetix.originalproduct.activity.area.ProvinceActivity;
import com.quabetix.originalproduct.activity.profile.Simple_InputActivity;
import com.quabetix.originalproduct.component.Custom_UserinfoClickBtn;
import com.quabetix.originalproduct.component.NavigationBar;
import com.quabetix.originalproduct.component.NavigationBarListener;
import com.quabetix.originalproduct.model.UserModel.IUserModelDelegate;
import com.quabetix.originalproduct.model.UserModel.UserModel;
import com.quabetix.originalproduct.protocol.USER;
import com.quabetix.originalproduct.util.AccountManager;

public class Register_InfoActivity extends BaseActivity implements
		OnClickListener, ActionSheetListener, SexPickListener,
		NavigationBarListener, IUserModelDelegate {

	public Custom_UserinfoClickBtn nicknameButton;
	public Custom_UserinfoClickBtn sexButton;
	public Custom_UserinfoClickBtn areaButton;
	public CircleImageView avatarView;
	public Button finishButton;
	private NavigationBar navigationBar;
	private View avatarButton;
	private PhotoHelper photoHelper;
	public UserModel userModel;
	/**
	 * Stays null until net4userInfo delivers the local user.
	 */
	public USER userInfo;
	public AvatarPicker photoPicker;
	public SexPicker sexPicker;

	/**
	 * Area is not refreshed here; it is only shown after the area screen returns a result.
	 */
	private void updateViews() {

		sexButton.setValue(userInfo.getSex());
		avatarView.loadImage(this, userInfo.getAvatar());
		nicknameButton.setValue(userInfo.getNickname());

	}

	private void initPickers() {

		photoPicker = new AvatarPicker(this);
		photoPicker.setListener(this);
		sexPicker = new SexPicker(this);
		sexPicker.setListener(this);
	}

	private void initViews() {
		nicknameButton = (Custom_UserinfoClickBtn) findViewById(R.id.bt_nickname);
		sexButton = (Custom_UserinfoClickBtn) findViewById(R.id.bt_sex);
		areaButton = (Custom_UserinfoClickBtn) findViewById(R.id.bt_area);
		avatarView = (CircleImageView) findViewById(R.id.img_avatar);
		// The round image is display-only; taps go through the separate avatar button instead.
		avatarView.setEnabled(false);
		avatarButton = findViewById(R.id.bt_avatar);
		finishButton = (Button) findViewById(R.id.btn_finish);

		nicknameButton.setOnClickListener(this);
		sexButton.setOnClickListener(this);
		areaButton.setOnClickListener(this);
		avatarButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
	}

	private void initNavigationBar() {
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
	}

	/**
	 * For every successful result the photo helper is asked for a file path first. A non-null path
	 * becomes the new avatar preview and is stored as userInfo.imagePath, and only then is the
	 * request code checked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == RESULT_OK) {
			String filePath = photoHelper.getResultPath(requestCode, resultCode, data);
			if (filePath != null) {
				avatarView.setImageBitmap(photoHelper.decodeBitmap(filePath,
						R.dimen.home_avatar_hw));
				userInfo.imagePath = filePath;
			}
			switch (requestCode) {
			case 1001:
				// The value typed on the input screen comes back in the "result" extra and is
				// applied to both the view and userInfo.
				String nickResult = data.getStringExtra("result");
				nicknameButton.setValue(nickResult);
				userInfo.setNickname(nickResult);

				break;

			case 1004:
				USER user = (USER) data.getSerializableExtra("user");
				if (user != null) {
					userInfo.setProvince(user.getProvince());
					userInfo.setCity(user.getCity());
					// Shown as province and city joined by two spaces; if the returned user is
					// null, the current area stays as it was.
					areaButton.setValue(userInfo.getProvince() + "  "
							+ userInfo.getCity());
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_avatar:
			photoPicker.show();
			break;
		case R.id.bt_nickname:
			Intent nickIntent = new Intent(Register_InfoActivity.this,
					Simple_InputActivity.class);
			// Type 2 and the current nickname are passed so the input screen can open with the
			// existing value.
			nickIntent.putExtra("type", 2);
			nickIntent.putExtra("inputStr", nicknameButton.getValue());
			startActivityForResult(nickIntent,
					1001);
			break;

		case R.id.bt_sex:
			sexPicker.show();
			break;

		case R.id.bt_area:
			Intent areaIntent = new Intent(Register_InfoActivity.this,
					ProvinceActivity.class);
			startActivityForResult(areaIntent, 1004);
			break;

		case R.id.btn_finish:
			// The params are logged and then sent as a map; updateUser reports back through
			// net4userUpadteSuccess.
			Log.i("tag", "user=" + userInfo.getParams());
			userModel.updateUser(userInfo.getParams(), this);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.op_register_info);
		photoHelper = new PhotoHelper(this);

		userModel = (UserModel) SingletonFactory
				.getInstance(UserModel.class);
		initNavigationBar();
		initViews();
		initPickers();
		// The result comes back asynchronously in net4userInfo; until then userInfo is null.
		userModel.getLocalUser(this);
   
	}

	@Override
	public void onTakePhoto() {
		photoHelper.takePhoto();
	}

	/**
	 * Both sex callbacks behave alike: the chosen string goes to the button and to userInfo.
	 */
	@Override
	public void onMaleSelected(String sex) {
		sexButton.setValue(sex);
		userInfo.setSex(sex);
	}

	@Override
	public void onPickPhoto() {
		photoHelper.pickPhoto();
	}

	@Override
	public void onFemaleSelected(String sex) {
		sexButton.setValue(sex);
		userInfo.setSex(sex);
	}

	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onRightClick() {
	}

	/**
	 * The received user gets uid -1 before it is saved through AccountManager, so the stored copy
	 * carries that uid.
	 */
	@Override
	public void net4userInfo(USER uinfo) {
		userInfo = uinfo;
		userInfo.setUid(-1);
		AccountManager.saveUser(userInfo);
		updateViews();
	}

	@Override
	public void net4userApplySuccess(USER uinfo) {
	}

	@Override
	public void net4userUpadteSuccess(USER uinfo) {
		showToast("更新成功");
		Intent intent = new Intent(this, EcmobileMainActivity.class);
		// NEW_TASK together with CLEAR_TASK removes every registration screen from the back stack,
		// leaving the main activity as the root.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		this.startActivity(intent);
		finish();
	}
}
