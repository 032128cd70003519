/*
 * Edits the profile of the USER object passed in the "user" extra. Each row opens a picker or a
 * child activity. The returned value is written into that object, and updateUserInfo sends its
 * full parameter map through the UserModel. A successful update is posted as a UserUpdateEvent on
 * the EventBus. The logout button goes through LoginModel, and its success callback logs out of
 * the IM layer, posts a LoginStateEvent with loggedIn false and closes the screen. onCreate
 * prepares the image helper, the user and the models, binds the views, creates the pickers with
 * this activity as listener, and only then fills in the rows.
 */
package com.quabetix.originalproduct.activity.profile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mykar.framework.core.util.SingletonFactory;
import com.mykar.framework.image.ImagePickHelper;
import com.mykar.framework.ui.view.image.CircleImageView;
import com.uipickerlibs.DatePickerView;
import com.uipickerlibs.listener.OnDateSelectedListener;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.hxim.Utils.ImUtils;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.dialog.ActionSheetListener;
import com.quabetix.originalproduct.dialog.AvatarPicker;
import com.quabetix.originalproduct.dialog.SexPickListener;
import com.quabetix.originalproduct.dialog.SexPicker;
import com.quabetix.originalproduct.activity.area.ProvinceActivity;
import com.quabetix.originalproduct.activity.password.ChangePasswordActivity;
import com.quabetix.originalproduct.component.Custom_UserinfoClickBtn;
import com.quabetix.originalproduct.component.NavigationBar;
import com.quabetix.originalproduct.component.NavigationBarListener;
import com.quabetix.originalproduct.event.LoginStateEvent;
import com.quabetix.originalproduct.event.UserUpdateEvent;
import com.quabetix.originalproduct.model.LoginModel.ILoginModelDelegate;
import com.quabetix.originalproduct.model.LoginModel.LoginModel;
import com.quabetix.originalproduct.model.UserModel.IUserModelDelegate;
import com.quabetix.originalproduct.model.UserModel.UserModel;
import com.quabetix.originalproduct.protocol.USER;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class UserInfoActivity extends BaseActivity
		implements
			View.OnClickListener,
			OnDateSelectedListener,
			ActionSheetListener,
			SexPickListener,
			NavigationBarListener, ILoginModelDelegate, IUserModelDelegate {

	public NavigationBar navigationBar;

	/**
	 * Created first in onCreate so that onActivityResult can ask it whether a result came from the
	 * camera or the gallery.
	 */
	public ImagePickHelper imageHelper;
	public View avatarView;
	public CircleImageView avatarImage;
	public Custom_UserinfoClickBtn nicknameButton;
	public Custom_UserinfoClickBtn sexButton;
	public Custom_UserinfoClickBtn areaButton;
	public Custom_UserinfoClickBtn mobileButton;
	public Custom_UserinfoClickBtn passwordButton;
	public Button loginButton;
	/**
	 * Every handler changes this one object, and its getParams() map is what each update sends.
	 */
	public USER user;
	public UserModel userModel;
	public LoginModel loginModel;

	public SexPicker sexPicker;
	public DatePickerView datePicker;
	public AvatarPicker avatarPicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.op_userinfo);
		imageHelper = new ImagePickHelper(this);

		user = (USER) getIntent().getSerializableExtra("user");

		initModels();

		bindNavigationBar();

		bindViews();

		initPickers();

		// Must run after bindViews, because it writes into the bound rows.
		fillUserInfo();
	}

	private void initModels() {
		// UserModel is fetched through SingletonFactory, while a new LoginModel is built for each
		// screen.
		this.userModel = (UserModel) SingletonFactory
				.getInstance(UserModel.class);
		loginModel = new LoginModel();
	}

	private void initPickers() {
		avatarPicker = new AvatarPicker(this);
		avatarPicker.setListener(this);

		sexPicker = new SexPicker(this);
		sexPicker.setListener(this);

		datePicker = new DatePickerView(this);
		datePicker.setOnDateSelectedListener(this);
	}

	private void fillUserInfo() {
		// One try covers all the rows, so an exception on any line, such as a null user, skips the
		// rows after it.
		try {
			this.avatarImage.loadImage(this, user.getAvatar(),
					R.mipmap.op_default_avatar);
			avatarImage.setEnabled(false);
			// Concatenating with "" turns the value into text, so a null reference would show as
			// "null".
			mobileButton.setValue(user.getMobile() + "");
			nicknameButton.setValue(user.getNickname());
			// Province and city are joined with one space, the same form the request 1004 handler
			// writes back.
			areaButton.setValue(user.getProvince() + " " + user.getCity());
			sexButton.setValue(user.getSex());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindViews() {
		this.avatarView = findViewById(R.id.bt_avatar);
		this.nicknameButton = (Custom_UserinfoClickBtn) findViewById(R.id.bt_nickname);
		this.sexButton = (Custom_UserinfoClickBtn) findViewById(R.id.bt_sex);
		this.areaButton = (Custom_UserinfoClickBtn) findViewById(R.id.bt_area);
		this.mobileButton = (Custom_UserinfoClickBtn) findViewById(R.id.bt_moblie);
		this.passwordButton = (Custom_UserinfoClickBtn) findViewById(R.id.bt_password);
		this.loginButton = (Button) findViewById(R.id.btn_login);
		this.avatarImage = (CircleImageView) findViewById(R.id.img_avatar);

		avatarView.setOnClickListener(this);
		nicknameButton.setOnClickListener(this);
		sexButton.setOnClickListener(this);
		areaButton.setOnClickListener(this);
		mobileButton.setOnClickListener(this);
		passwordButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		findViewById(R.id.bt_birthday).setOnClickListener(this);
	}

	private void bindNavigationBar() {
		this.navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_login :
				// The outcome comes back through loginoutSuceess.
				loginModel.logout(this);
				break;
			case R.id.bt_avatar :
				avatarPicker.show();
				break;
			case R.id.bt_nickname : {
				Intent intent = new Intent(this, Simple_InputActivity.class);
				// Type 2 makes Simple_InputActivity set itself up for the nickname with the
				// current value prefilled. Its "result" extra is handled under request 1001.
				intent.putExtra("type", 2);
				intent.putExtra("inputStr", nicknameButton.getValue());
				startActivityForResult(intent, 1001);
			}
				break;
			case R.id.bt_sex :
				sexPicker.show();
				break;
			case R.id.bt_birthday :
				datePicker.show();
				break;
			case R.id.bt_area :
				// ProvinceActivity answers with a serializable "user" extra, which is read under
				// request 1004.
				startActivityForResult(new Intent(this, ProvinceActivity.class),
						1004);
				break;
			case R.id.bt_password : {
				startActivity(new Intent(this, ChangePasswordActivity.class));
			}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored, including the left button of Simple_InputActivity.
		if (resultCode != RESULT_OK)
			return;

		// Every OK result is first offered to imageHelper. A non-null path means an image was
		// picked: the avatar is replaced with the decoded bitmap, the path is stored on the user,
		// and an update is sent. The switch below still runs on the same requestCode, so if an
		// image request code equalled one of the cases below, both branches would run.
		String path = imageHelper.getResultPath(requestCode, resultCode, data);
		if (path != null) {
			Bitmap imageBitmap = imageHelper.decodeBitmap(path,
					R.dimen.home_avatar_hw);
			avatarImage.setImageBitmap(imageBitmap);
			user.imagePath = path;
			updateUserInfo();
		}

		switch (requestCode) {
			case 1000 : {
				// After a mobile change the session is ended through logout rather than by sending
				// a profile update.
				String mobile = data.getStringExtra("mobile");
				user.setMobile(mobile);
				mobileButton.setValue(mobile);
				loginModel.logout(this);
				break;
			}
			case 1001 : {
				String nickname = data.getStringExtra("result");
				user.setNickname(nickname);
				nicknameButton.setValue(nickname);
				updateUserInfo();
				break;
			}
			case 1002 :
				@SuppressWarnings("unused")
				String birthDay = data.getStringExtra("result");
				break;
			case 1004 : {
				// This local variable shadows the field, which is why the field is reached through
				// this.user below.
				USER user = (USER) data
						.getSerializableExtra("user");
				if (user != null) {
					this.user.setProvince(user.getProvince());
					this.user.setCity(user.getCity());
					areaButton.setValue(this.user.getProvince() + " "
							+ this.user.getCity());
				}
				// The update is sent even when no user came back, in which case the stored
				// province and city are unchanged.
				updateUserInfo();
			}
				break;
		}
	}

	@Override
	public void onTakePhoto() {
		imageHelper.takePhoto();
	}

	@Override
	public void onPickPhoto() {
		imageHelper.pickFromGallery();
	}

	@Override
	public void onMaleSelected(String gender) {
		sexButton.setValue(gender);
		user.setSex(gender);
		updateUserInfo();
	}

	@Override
	public void onFemaleSelected(String gender) {
		sexButton.setValue(gender);
		user.setSex(gender);
		updateUserInfo();
	}

	@Override
	public void onBirthdaySet(Date date) {
		// Only the year is kept, so the age is a difference of years: a birth year 30 years before
		// the current one gives 30 even if the birthday has not yet come this year.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
		String dateString = formatter.format(date);
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);

		int age = currentYear - Integer.parseInt(dateString);
		user.setAge(age);
		updateUserInfo();
	}

	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onRightClick() {

	}

	@Override
	public void net4userInfo(USER user) {

	}

	@Override
	public void LoginSucess(USER user) {

	}

	@Override
	public void loginoutSuceess() {
		// The order is IM logout, the login-state broadcast, a toast, and then closing the screen.
		ImUtils.logout();
		LoginStateEvent event = new LoginStateEvent();
		event.loggedIn = false;
		EventBus.getDefault().post(event);
		showToast("退出登陆成功");
		finish();
	}

	@Override
	public void net4userUpadteSuccess(USER user) {
		// Screens subscribed to UserUpdateEvent receive the user object returned by the model.
		EventBus.getDefault().post(new UserUpdateEvent(user));
	}
	/**
	 * The whole parameter map is sent on every change, not just the field that was edited.
	 */
	private void updateUserInfo(){
		Map<String, Object> params = user.getParams();
		userModel.updateUser(params, this);
	}
	@Override
	public void net4userApplySuccess(USER user) {

	}
}
