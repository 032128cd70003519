/*
 * Inflates an order-status entry with an icon, a label and an unread badge. The icon and label
 * come from XML attributes at construction. The badge count is set at run time through
 * setUnReadNum.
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
 * Order-status entry with an icon, a label and an unread badge.
 */
public class Custom_ProfileOrderClickBtn extends RelativeLayout {

	private ImageView iconImage;

	private LayoutInflater inflater;

	private TextView unreadText, statusText;

	public Custom_ProfileOrderClickBtn(Context context) {
		this(context, null);
	}

	public Custom_ProfileOrderClickBtn(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Custom_ProfileOrderClickBtn(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		inflater = LayoutInflater.from(context);
		View rootView = inflater.inflate(R.layout.custom_profile_order_clickbtn, this);
		bindViews(rootView);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.Custom_ProfileOrderClickBtn, defStyle, 0);

		Drawable iconSrc = a.getDrawable(R.styleable.Custom_ProfileOrderClickBtn_orderStatusIcon);
		String titleStr = a.getString(R.styleable.Custom_ProfileOrderClickBtn_orderStatusTitle);
		a.recycle();

		this.setStatusText(titleStr);
		this.setResource(iconSrc);
	}

	private void bindViews(View rootView) {
		iconImage = (ImageView) rootView.findViewById(R.id.img_orderstatus_icon);
		unreadText = (TextView) rootView.findViewById(R.id.txt_unread);
		statusText = (TextView) rootView.findViewById(R.id.txt_order_status);
	}

	public void setResource(Drawable res) {
		// setBackground, not setImageDrawable, so the drawable fills the view's background instead
		// of its image content.
		this.iconImage.setBackground(res);
	}

	public void setStatusText(String str) {
		this.statusText.setText(str);
	}

	public void setUnReadNum(int num) {
		// num + "" gives the decimal text, for example 3 becomes "3" and is shown. Zero still
		// writes "0" but hides the badge, and any other value, negatives included, is shown.
		this.unreadText.setText(num + "");
		switch (num) {
		case 0:
			this.unreadText.setVisibility(View.GONE);
			break;
		
		default:
			this.unreadText.setVisibility(View.VISIBLE);
			break;
		}
	}

}
