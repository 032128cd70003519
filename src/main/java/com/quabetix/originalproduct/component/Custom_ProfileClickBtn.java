/*
 * Inflates a profile menu row with an icon, a name, a description and a bottom divider, and sets
 * them from XML attributes in the constructor. The divider shows by default and the description is
 * hidden by default. This class only controls the description's visibility; its text has to be set
 * through the public descText field.
 */
package com.quabetix.originalproduct.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabetix.originalproduct.R;

/**
 * Profile menu row.
 */
public class Custom_ProfileClickBtn extends RelativeLayout {

	private LayoutInflater inflater;
	private View rootView;

	public ImageView iconImage;
	public TextView nameText, descText;
	public View bottomLine;

	public Custom_ProfileClickBtn(Context context) {
		this(context, null);
	}

	public Custom_ProfileClickBtn(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Custom_ProfileClickBtn(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(R.layout.custom_profile_clickbtn, this);
		bindViews(rootView);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.Custom_ProfileClickBtn, defStyle, 0);

		String titleStr = a.getString(R.styleable.Custom_ProfileClickBtn_profileTitle);
		Drawable iconSrc = a.getDrawable(R.styleable.Custom_ProfileClickBtn_profileIcon);
		// Defaults to true, so rows show a divider unless told not to.
		Boolean bottomVisibility = a.getBoolean(R.styleable.Custom_ProfileClickBtn_profileBottomLineVisible, true);
		// Defaults to false, so the description is hidden unless asked for.
		Boolean txtVisibility = a.getBoolean(R.styleable.Custom_ProfileClickBtn_profileDescVisible, false);
		a.recycle();

		this.setCustomText(titleStr);
		this.setCustomSrc(iconSrc);
		this.setBottomLineVisible(bottomVisibility);
		this.setDescVisible(txtVisibility);
	}

	private void bindViews(View rootView) {
		iconImage = (ImageView) rootView.findViewById(R.id.img_icon);
		nameText = (TextView) rootView.findViewById(R.id.txt_name);
		descText = (TextView) rootView.findViewById(R.id.txt_desc);
		bottomLine = rootView.findViewById(R.id.img_line_bottom);
	}

	private void setDescVisible(Boolean visible) {
		if (visible)
			this.descText.setVisibility(View.VISIBLE);
		else
			this.descText.setVisibility(View.GONE);
	}

	/**
	 * GONE removes the divider's space, unlike INVISIBLE.
	 */
	private void setBottomLineVisible(Boolean visible) {
		if (visible)
			this.bottomLine.setVisibility(View.VISIBLE);
		else
			this.bottomLine.setVisibility(View.GONE);
	}

	/**
	 * Public so the icon can be changed after inflation; passing null clears it.
	 */
	public void setCustomSrc(Drawable iconSrc) {
		this.iconImage.setImageDrawable(iconSrc);
	}

	public void setCustomText(String str) {
		this.nameText.setText(str);
	}

}
