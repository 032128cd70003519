/*
 * Shows an HTML description in a rich text editor, editable or read-only, and returns the edited
 * HTML to the caller. onCreate reads the operationid, protocol, isEdit and title extras before
 * building the navigation bar and editor, since both use them. The operation id picks the title,
 * with 1036 using the supplied title, and is sent back with the result so the caller can tell
 * which description changed.
 */
package com.quabetix.originalproduct.activity.agreement;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.component.NavigationBar;
import com.quabetix.originalproduct.component.NavigationBarListener;
import com.quabetix.originalproduct.widget.richeditor.RichEditor;

public class AgreementEditorActivity extends BaseActivity implements NavigationBarListener{
	
	private NavigationBar navigationBar;
	private RichEditor editor;
	private int operationId;
	private String protocolHtml;
	private boolean editable;
	private String title;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.op_agreement_edit);
		operationId = getIntent().getIntExtra("operationid", 0);
		protocolHtml = getIntent().getStringExtra("protocol");
		// Defaults to false, so the editor is read-only unless the caller passes isEdit.
		editable = getIntent().getBooleanExtra("isEdit", false);
		title = getIntent().getStringExtra("title");
		initNavigationBar();
		initEditor();
	}

	private void initNavigationBar(){  
		navigationBar = (NavigationBar) this.findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
		// title depends on which kind of description is being edited
		switch (operationId) {
		case 1019:
			navigationBar.setNaviTitle("物流说明");
			break;
		case 1020:
			navigationBar.setNaviTitle("支付说明");
			break;
		case 1021:
			navigationBar.setNaviTitle("退款说明");
			break;
		case 1022:
			navigationBar.setNaviTitle("包装说明");
			break;
		case 1036:
			navigationBar.setNaviTitle(title);
			break;
		}
	}
	
	private void initEditor(){
		editor = (RichEditor)findViewById(R.id.rich_editor);
		editor.setEditorHeight(200);
		editor.setEditorFontSize(15);
		editor.setEditorFontColor(Color.parseColor("#999999"));
		editor.setPadding(10, 10, 10, 10);
		editor.setPlaceholder("输入说明");
		editor.setHtml(protocolHtml);
		// Read-only mode disables the editor and hides the right button, which is what returns the
		// HTML.
		if(!editable){
			editor.setFocusable(false);
			editor.setEnabled(false);
			navigationBar.hideRightLayout();
		}
	}

	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onRightClick() {
		hideKeyboard();
		// With empty HTML the activity finishes without setting a result, which Android reports to
		// the caller as RESULT_CANCELED.
		if(!TextUtils.isEmpty(editor.getHtml())){
			Intent intent = new Intent();
			intent.putExtra("protocol", editor.getHtml());
			intent.putExtra("operationid", operationId);
			setResult(RESULT_OK, intent);
		}
		finish();
	}
}
