/*
 * Builds a filter tab from an inflated layout with a title and an icon, set up from XML
 * attributes: the title, selected and unselected drawables, and whether the icon shows (hidden by
 * default). The constructor reads these, recycles the TypedArray, then shows the title and the
 * unselected drawable. The two selection methods differ. setSelectImgText swaps the icon but
 * always paints the title red. setSelectText changes the title colour, and on deselect it also
 * puts back the unselected icon.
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
 * Filter tab with a title and an optional selected/unselected icon.
 */
public class Custom_GoodsTypeClickBtn extends RelativeLayout {

	private LayoutInflater inflater;
	private View rootView;

	private TextView titleText;
	private ImageView filterImage;

	/**
	 * Kept for the view's lifetime so the selection methods can swap between them; a missing
	 * attribute leaves it null, which clears the icon when applied.
	 */
	private Drawable selectedDrawable;
	private Drawable unselectedDrawable;

	public Custom_GoodsTypeClickBtn(Context context) {
		this(context, null);
	}

	public Custom_GoodsTypeClickBtn(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Custom_GoodsTypeClickBtn(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(R.layout.custom_goodstype_clickbtn, this);
		bindViews(rootView);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.Custom_GoodsTypeClickBtn, defStyle, 0);

		String titleStr = a.getString(R.styleable.Custom_GoodsTypeClickBtn_goodsTypeTitle);
		selectedDrawable = a.getDrawable(R.styleable.Custom_GoodsTypeClickBtn_goodsTypeSelectedImg);
		unselectedDrawable = a.getDrawable(R.styleable.Custom_GoodsTypeClickBtn_goodsTypeUnselectedImg);
		boolean showImg = a.getBoolean(R.styleable.Custom_GoodsTypeClickBtn_goodsTypeShowImg, false);
		// Every value has already been copied out, so recycling here is allowed.
		a.recycle();

		this.setCustomText(titleStr);
		this.setCustomImg(unselectedDrawable);
		this.setImageVisible(showImg);

	}

	private void bindViews(View rootView) {
		titleText = (TextView) rootView.findViewById(R.id.txt_filter_name);
		filterImage = (ImageView) rootView.findViewById(R.id.img_filter);
	}

	private void setImageVisible(boolean show) {
		if (show) {
			this.filterImage.setVisibility(View.VISIBLE);
		} else {
			// GONE also removes the icon's space, so the title takes up the row.
			this.filterImage.setVisibility(View.GONE);
		}
	}

	public void setCustomImg(Drawable img) {
		this.filterImage.setImageDrawable(img);
	}

	public void setCustomText(String str) {
		this.titleText.setText(str);
	}

	public void setSelectImgText(boolean select) {
		if (select) {
			this.filterImage.setImageDrawable(selectedDrawable);
		} else {
			this.filterImage.setImageDrawable(unselectedDrawable);
		}
		// Runs for both true and false, so after deselecting through this method the title stays
		// red.
		this.titleText.setTextColor(getResources().getColor(R.color.red_tint));
	}

	public void setSelectText(boolean select) {
		if (select) {
			this.titleText.setTextColor(getResources().getColor(
					R.color.red_tint));
		} else {
			this.titleText.setTextColor(getResources().getColor(R.color.black));
			// Only the deselect branch touches the icon; selecting through this method leaves the
			// current icon as it is.
			this.filterImage.setImageDrawable(unselectedDrawable);
		}
	}
}
