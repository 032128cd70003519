/*
 * The main screen wires the release button, loads the shared user model, starts an update check
 * and starts the network state service when it is created. Each resume sends the chat library's
 * new-message broadcast. Leaving takes two back presses: the first shows a toast and schedules a
 * message, and the second stops the service and finishes, calling the app's exit handler first
 * when on a mobile network. As a user-model delegate, the user-info callback picks the next screen
 * from the account type.
 */
package com.quabetix.originalproduct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.easemob.chat.EMChatManager;
import com.mykar.framework.core.util.NetworkUtil;
import com.mykar.framework.core.util.SingletonFactory;
import com.umeng.update.UmengUpdateAgent;
import com.quabetix.BeeFramework.BeeFrameworkApp;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.service.NetworkStateService;
import com.quabetix.BeeFramework.view.ToastView;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.activity.goods.ReleaseGoodsActivity;
import com.quabetix.originalproduct.activity.profile.ApplyVendorActivity;
import com.quabetix.originalproduct.util.AccountManager;
import com.quabetix.originalproduct.common.update.UmengUpdateListener;
import com.quabetix.originalproduct.model.UserModel.IUserModelDelegate;
import com.quabetix.originalproduct.model.UserModel.UserModel;
import com.quabetix.originalproduct.protocol.USER;

//主页面
public class EcmobileMainActivity extends BaseActivity implements IUserModelDelegate {
	private ImageView releaseImage;
	/**
	 * False until the first back press; while it is true, the next back press exits instead of
	 * showing the toast.
	 */
	boolean exitPending = false;
	Handler exitHandler = new ExitHandler(this);
     private USER userInfo;

	/**
	 * Kept in a field so the second back press can stop the same service that onCreate started.
	 */
	private Intent networkServiceIntent;
	private void handleIntent(Intent intent) { 
        String action = intent.getAction();
        
        if ("bccsclient.action.RESPONSE".equals(action)) 
        {
        } 
        else if ("com.baidu.pushdemo.action.LOGIN".equals(action)) 
        {
        } 
        else if ("com.baiud.pushdemo.action.MESSAGE".equals(action)) 
        {
        } 
        else if ("bccsclient.action.PUSHCLICK".equals(action)) 
        {
    		intent.getStringExtra("CustomContent");
        }
	}
	
	 UserModel userModel;
	 private void loadUserModel(){
			// Takes the process-wide UserModel from SingletonFactory instead of creating a private
			// one.
			userModel= (UserModel) SingletonFactory.getInstance(UserModel.class);
	}
	 private void initReleaseButton() {
			releaseImage = (ImageView) findViewById(R.id.img_release_goods);
			releaseImage.setOnClickListener(new ReleaseButtonListener(this));
		}


	 private UmengUpdateListener updateListener;
	 private void initUmengUpdate(){
		 // The update check runs on any network and without the library's own dialog, so the
		 // result reaches UmengUpdateListener, which receives this activity.
		 updateListener = new UmengUpdateListener(this);
		 UmengUpdateAgent.setUpdateOnlyWifi(false);
	     UmengUpdateAgent.setUpdateAutoPopup(false);
	     UmengUpdateAgent.setUpdateListener(updateListener);
	     UmengUpdateAgent.update(getApplicationContext());
	 }




	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Must come after setContentView, since the button is looked up in the inflated layout.
		initReleaseButton();
		loadUserModel();

        initUmengUpdate();
		networkServiceIntent = new Intent(this, NetworkStateService.class);
		startService(networkServiceIntent);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Stores the new intent so later getIntent calls return it instead of the one that first
		// launched the activity.
		setIntent(intent);
		handleIntent(intent);
	}
	
	@SuppressWarnings("deprecation")
	public void sendNewMessageBroadcast(){
		Intent i = new Intent();
		// Uses the chat library's new-message action as an ordered broadcast with no receiver
		// permission, sent on every resume.
		i.setAction(EMChatManager.getInstance().getNewMessageBroadcastAction());
		sendOrderedBroadcast(i,null);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.sendNewMessageBroadcast();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// event.KEYCODE_BACK reads the static KeyEvent constant through the instance.
		if(keyCode == event.KEYCODE_BACK){
 			if (exitPending == false) {
				exitPending = true;
				//提示再按一次退出程序
				String text = getBaseContext().getResources().getString(R.string.again_exit);
				exitToast = new ToastView(getApplicationContext(), text);
				exitToast.setLocation(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
				exitToast.showToast();
				// The first press is consumed: it shows the centered toast and posts message 0 to
				// exitHandler after 3000 ms.
				exitHandler.sendEmptyMessageDelayed(0, 3000); 
				
 				return true;
			} else {
				//停止后台service
				stopService(networkServiceIntent);
				
				//系统退出
				exitToast.cancel();
				// On a mobile data network the app-wide handleExit also runs before this activity
				// finishes.
				if(NetworkUtil.getNetworkType() == NetworkUtil.NETWORK_MOBILE) {
					BeeFrameworkApp.getAppInstance().handleExit(this);
				}
				this.finish();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Assigned only on the first back press, and the second press cancels it, so the exit branch
	 * relies on the first branch having run.
	 */
	private ToastView exitToast;

	@Override
	public void net4userApplySuccess(USER root) {

	}

	@Override
	public void net4userInfo(USER root) {
		// Keeps the raw result, then swaps a null for an empty USER so the extra passed on is
		// never null. For example, if getUserType returns "2", the release screen opens with that
		// user; any other value opens the vendor application screen.
		userInfo=root;
		if(root==null)
			root=new USER();
		if(String.valueOf(2).equals(AccountManager.getUserType())){
			Intent intent= new Intent(this,ReleaseGoodsActivity.class);
			intent.putExtra("user", root);
			startActivity(intent);
		}
		else {
			startActivity(new Intent(this, ApplyVendorActivity.class));
		}		
	}

	@Override
	public void net4userUpadteSuccess(USER result) {

	}
	
}
