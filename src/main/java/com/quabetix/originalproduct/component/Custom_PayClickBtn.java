/*
 * Inflates a payment-method row with a selection mark, method icon, method name, description and
 * bottom divider. The constructor fills all five from XML attributes, and the divider shows by
 * default. Afterwards only the description and the selection mark have public setters; everything
 * else goes through the public view fields.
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
 * Payment-method row. The view fields are public, so callers can change them directly.
 */
public class Custom_PayClickBtn extends RelativeLayout {

	private LayoutInflater inflater;
	private View rootView;

	/**
	 * Shows the paySelectImg drawable from construction until the first setSelect call.
	 */
	public ImageView selectImage;
	public ImageView methodImage;
	public TextView methodText, descText;
	public View bottomLine;

	public Custom_PayClickBtn(Context context) {
		this(context, null);
	}

	public Custom_PayClickBtn(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Custom_PayClickBtn(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(R.layout.custom_pay_clickbtn, this);
		bindViews(rootView);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.Custom_PayClickBtn, defStyle, 0);

		Drawable selectDrawable = a.getDrawable(R.styleable.Custom_PayClickBtn_paySelectImg);
		Drawable methodImg = a.getDrawable(R.styleable.Custom_PayClickBtn_payMethodImg);
		String methodTxt = a.getString(R.styleable.Custom_PayClickBtn_payMethodText);
		String descTxt = a.getString(R.styleable.Custom_PayClickBtn_payDescText);
		// The boxed value is unboxed when passed to setBotoomLine's boolean parameter.
		Boolean showBottom = a.getBoolean(R.styleable.Custom_PayClickBtn_payShowBottomLine, true);
		a.recycle();
		// Each setter runs once; a null drawable or string from a missing attribute leaves that
		// view empty.
		this.setBotoomLine(showBottom);
		this.setSelectImg(selectDrawable);
		this.setSelectMethodImg(methodImg);
		this.setCustomMethod(methodTxt);
		this.setCustomDesc(descTxt);
	}

	private void bindViews(View rootView) {
		selectImage = (ImageView) rootView.findViewById(R.id.img_select);
		methodImage = (ImageView) rootView
				.findViewById(R.id.img_select_mehtod);
		methodText = (TextView) rootView.findViewById(R.id.txt_pay_method);
		descText = (TextView) rootView.findViewById(R.id.txt_method_desc);
		bottomLine = rootView.findViewById(R.id.bottomline);
	}

	private void setBotoomLine(boolean bottomVisibility) {
		if (bottomVisibility) {
			this.bottomLine.setVisibility(View.VISIBLE);
		} else {
			// GONE also drops the divider's height from the row.
			this.bottomLine.setVisibility(View.GONE);
		}
	}

	private void setCustomMethod(String method) {
		this.methodText.setText(method);
	}

	private void setSelectImg(Drawable drawable) {
		this.selectImage.setImageDrawable(drawable);
	}

	private void setSelectMethodImg(Drawable drawable) {
		this.methodImage.setImageDrawable(drawable);
	}

	/**
	 * The only text setter that stays public, so the description can change after inflation.
	 */
	public void setCustomDesc(String desc) {
		this.descText.setText(desc);
	}

	/**
	 * Replaces the paySelectImg attribute's drawable with fixed mipmaps. After the first call, the
	 * XML drawable is gone for good.
	 */
	public void setSelect(boolean isSelect) {
		if (isSelect)
			this.selectImage.setImageResource(R.mipmap.op_img_select_pay);
		else
			this.selectImage.setImageResource(R.mipmap.op_img_unselect_pay);
	}

}
