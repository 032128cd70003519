/*
 * Inflates a form row with a title, an EditText and a TextView that get the same hint, a right
 * arrow, right-hand text and a bottom divider. The constructor reads the title, the hint, the
 * divider flag (default true), an arrow mode (default 0) and the right-hand text. setArrowMode
 * picks which right-hand views show, and mode 1 also swaps the editable field for the read-only
 * one. getEditValue and getTxtValue read the two fields trimmed, so callers read whichever field
 * the mode shows.
 */
package com.quabetix.originalproduct.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabetix.originalproduct.R;

/**
 * Form row with a title, an editable or read-only value, and an optional arrow or right-hand text.
 */
public class Custom_ReleaseClickBtn extends RelativeLayout {

	private LayoutInflater inflater;
	private View rootView;

	public View bottomView;
	public TextView nameText;
	public EditText editText;
	public TextView descText;
	public ImageView arrowImage;
	public TextView rightText;
	public View bottomLine;

	public Custom_ReleaseClickBtn(Context context) {
		this(context, null);
	}

	public Custom_ReleaseClickBtn(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Custom_ReleaseClickBtn(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(R.layout.custom_release_clickbtn, this);
		bindViews(rootView);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.Custom_ReleaseClickBtn, defStyle, 0);

		String titleStr = a.getString(R.styleable.Custom_ReleaseClickBtn_releaseTitle);
		String contentStr = a.getString(R.styleable.Custom_ReleaseClickBtn_releaseContent);
		Boolean bottomLineVisible = a.getBoolean(R.styleable.Custom_ReleaseClickBtn_releaseBottomLineVisible, true);
		int arrowMode = a.getInt(R.styleable.Custom_ReleaseClickBtn_releaseArrowMode, 0);
		String rightContentStr = a.getString(R.styleable.Custom_ReleaseClickBtn_releaseRightText);
		a.recycle();

		this.setCustomText(titleStr);
		this.setValue(contentStr);
		this.setBottomLineVisible(bottomLineVisible);
		this.setArrowMode(arrowMode);
		this.setRightValue(rightContentStr);
	}

	private void bindViews(View rootView) {
		bottomView = rootView.findViewById(R.id.bottom_view);
		nameText = (TextView) rootView.findViewById(R.id.txt_name);
		editText = (EditText) rootView.findViewById(R.id.edit_desc);
		descText = (TextView) rootView.findViewById(R.id.txt_desc);
		arrowImage = (ImageView) rootView.findViewById(R.id.img_arrow_right);
		// Searches this instead of rootView; the result is the same because inflate with a root
		// returns that root.
		rightText = (TextView) findViewById(R.id.txt_arrow_right);
		bottomLine = rootView.findViewById(R.id.img_line_bottom);
	}

	private void setCustomText(String str) {

		this.nameText.setText(str);

	}
	
	private void setRightValue(String str){
		this.rightText.setText(str);
	}

	// 0: nothing on the right, 1: arrow with read-only text, 2: right-hand text
	public void setArrowMode(int mode) {
		// Modes 0 and 2 leave editText and descText as they are; any value other than 0, 1 or 2
		// changes nothing.
		switch (mode) {
		case 0:
			this.arrowImage.setVisibility(View.GONE);
			this.rightText.setVisibility(View.GONE);
			break;
		case 1:
			this.arrowImage.setVisibility(View.VISIBLE);
			this.rightText.setVisibility(View.GONE);
			// In mode 1 the row becomes a read-only choice, with descText shown and the EditText
			// removed from the layout.
			this.descText.setVisibility(View.VISIBLE);
			this.editText.setVisibility(View.GONE);
			break;
		case 2:
			this.arrowImage.setVisibility(View.GONE);
			this.rightText.setVisibility(View.VISIBLE);
			break;
		}
	}

	public void setBottomLineVisible(Boolean visible) {
		if (visible)
			this.bottomLine.setVisibility(View.VISIBLE);
		else
			this.bottomLine.setVisibility(View.GONE);
	}

	public String getEditValue() {
		// Trimmed, so "  12 " comes back as "12", and an empty field gives "".
		return this.editText.getText().toString().trim();
	}

	public String getTxtValue() {
		return this.descText.getText().toString().trim();
	}

	public void setEditText(String str) {
		editText.setText(str);
	}

	/**
	 * The value goes straight to TextView.setTextColor(int), which expects a colour value, not a
	 * resource id.
	 */
	public void setTextColor(int id) {
		this.nameText.setTextColor(id);
	}

	public void setTxtText(String str) {

		this.descText.setText(str);
	}

	public void setValue(String str) {
		// Only the hint is set, on both fields, so it shows in whichever field is visible while
		// that field is empty.
		this.editText.setHint(str);
		this.descText.setHint(str);
	}
}
