/*
 * The application class sets up the framework, the IM helper, push registration, sharing and area
 * data when the process starts, and keeps process-wide state in static fields. The push service
 * reports back to this object, and on success the device token is stored statically and passed to
 * the singleton UserModel. IM login and logout both go through the one static ImHelper.
 */
package com.quabetix.originalproduct;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import cn.sharesdk.framework.ShareSDK;

import com.mykar.framework.MykarFramework;
import com.mykar.framework.core.util.SingletonFactory;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.quabetix.BeeFramework.BeeFrameworkApp;
import com.quabetix.hxim.applib.helper.ImHelper;
import com.quabetix.originalproduct.util.location.AreaConstants;
import com.quabetix.originalproduct.model.UserModel.UserModel;

public class OriginalProductApp extends BeeFrameworkApp implements XGIOperateCallback {

	public static String deviceToken;


	public static String pushChannel = "";

	private UserModel userModel;

	//第三方SDK配置
	public static ImHelper imHelper = new ImHelper();

	/**
	 * Returns the inherited instance field and creates an object only while that field is still
	 * null.
	 */
	public static OriginalProductApp getInstance() {
		if (instance == null)
			instance = new OriginalProductApp();
		return (OriginalProductApp) instance;
	}

	public void loginIm(String accout) {
		imHelper.login(accout);
	}

	public void logoutIm(String accout) {
		imHelper.logout(accout);
	}

	public String getImAccount() {
		return imHelper.getAccount();
	}

	/**
	 * 恢复默认配置
	 */
	public void resetConfiguration() {
		Resources resources = super.getResources();
		Configuration configuration = new Configuration();
		configuration.setToDefaults();
		// Applying a Configuration reset by setToDefaults replaces settings such as font scale on
		// the app's resources with default values.
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
	}

	@Override
	public void onCreate() {
		// Every setup step shares one try block, so an exception in any step skips all the steps
		// after it and only prints a stack trace.
		try {
			super.onCreate();
			MykarFramework.init(this);
			imHelper.init(this);
			// Passes this object as the callback, so onSuccess or onFail runs when registration
			// completes.
			XGPushManager.registerPush(this, this);
			resetConfiguration();
			ShareSDK.initSDK(this);
			AreaConstants.init(this);
			AreaConstants.getInstance().load();
			// Reads the version name of the installed package under this fixed package id; a
			// lookup failure ends in the catch below.
			appVersion=getPackageManager().getPackageInfo("com.quabetix.originalproduct",0).versionName;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String appVersion;

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@Override
	public void onFail(Object arg0, int arg1, String arg2) {
		Log.i("xinge", "faiure" + arg0.toString());
	}

	@Override
	public void onSuccess(Object arg0, int arg1) {
		// The result object is cast to the device token string, which is then sent to the shared
		// UserModel's updateToken with 0 as the second argument.
		deviceToken = (String) arg0;
		userModel  = (UserModel) SingletonFactory.getInstance(UserModel.class);
		userModel.updateToken(deviceToken, 0);
		Log.i("xinge", deviceToken);
	}
}
