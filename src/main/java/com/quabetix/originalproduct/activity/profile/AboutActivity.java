/*
 * Shows an about screen. onCreate loads the layout and wires the navigation bar so its left button
 * closes the screen. It then prints the installed version name and makes the contact-phone text
 * open the dialer. The number dialed is read from that view's own layout text.
 */
package com.quabetix.originalproduct.activity.profile;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.component.NavigationBar;
import com.quabetix.originalproduct.component.NavigationBarListener;

public class AboutActivity extends BaseActivity implements View.OnClickListener,
		NavigationBarListener {

	private NavigationBar navigationBar;
	private TextView versionText;
	private String contactPhone;

	private void showVersion() {
		versionText = (TextView) findViewById(R.id.txt_version);
		try {
			PackageManager pm = getPackageManager();
			PackageInfo info;
			info = pm.getPackageInfo("com.quabetix.originalproduct", 0);
			String version = info.versionName;
			// The label is the fixed prefix plus versionName. If the package lookup throws, the
			// exception is only printed and the view keeps its layout text.
			versionText.setText("去卖艺 V_" + version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void initNavigationBar() {
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
	}

	@Override
	public void onLeftClick() {
		this.finish();
	}

	@Override
	public void onRightClick() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_contact_phone:
			Intent intent = new Intent(Intent.ACTION_DIAL);
			// ACTION_DIAL opens the dialer with the number filled in, and the user still places
			// the call. For example, view text "12345" becomes the URI "tel:12345".
			intent.setData(Uri.parse("tel:" + contactPhone));
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.op_about);
		initNavigationBar();
		showVersion();
		TextView contactText = (TextView) findViewById(R.id.txt_contact_phone);
		// contactPhone stays null until this point, so onClick depends on onCreate having reached
		// here.
		contactPhone = contactText.getText().toString();
		contactText.setOnClickListener(this);
	}
}
