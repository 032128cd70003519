/*
 * Inflates a step indicator with three circles and labels, set up once in the constructor from its
 * attributes. The count is applied first, then the three labels, then the current index. A count
 * of 2 hides the middle circle and label, and any other count keeps all three. The index marks
 * circles as selected in order, up to and including itself. Nothing here ever deselects a circle.
 */
package com.quabetix.originalproduct.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.originalproduct.R;

/**
 * Step indicator with up to three circles and labels. Its attributes are the count (default 3),
 * the current index (default 0) and the three labels.
 */
public class Custom_StepView extends FrameLayout {

	private LayoutInflater inflater;
	private View rootView;

	public TextView stepOneText, stepTwoText, stepThreeText;
	public ImageView circle1, circle2, circle3;

	public Custom_StepView(Context context) {
		this(context, null);
	}

	public Custom_StepView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Custom_StepView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(R.layout.op_stepview, this);
		bindViews(rootView);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.Custom_StepView, defStyle, 0);
		String stepOne = a.getString(R.styleable.Custom_StepView_stepOneText);
		String stepTwo = a.getString(R.styleable.Custom_StepView_stepTwoText);
		String stepThree = a.getString(R.styleable.Custom_StepView_stepThreeText);
		int stepCount = a.getInt(R.styleable.Custom_StepView_stepCount, 3);
		int index = a.getInt(R.styleable.Custom_StepView_stepIndex, 0);
		a.recycle();

		this.updateStepCount(stepCount);
		this.setStepOneStr(stepOne);
		this.setStepTwoStr(stepTwo);
		this.setStepThreeStr(stepThree);
		this.setIndexofStep(index);
	}

	private void updateStepCount(int stepCount) {
		// Any value other than 2, 1 included, keeps all three steps.
		if (stepCount == 2) {
			this.circle2.setVisibility(View.GONE);
			this.stepTwoText.setVisibility(View.GONE);
		}
	}

	private void bindViews(View rootView) {

		stepOneText = (TextView) rootView.findViewById(R.id.txt_desc1);
		stepTwoText = (TextView) rootView.findViewById(R.id.txt_desc2);
		stepThreeText = (TextView) rootView.findViewById(R.id.txt_desc3);
		circle1 = (ImageView) rootView.findViewById(R.id.img_circle1);
		circle2 = (ImageView) rootView.findViewById(R.id.img_circle2);
		circle3 = (ImageView) rootView.findViewById(R.id.img_circle3);
	}

	private void setIndexofStep(int index) {
		// Steps add up: index 1 selects circles 1 and 2, index 5 selects all three, and a negative
		// index selects none. With a count of 2, circle2 is selected even though it is hidden.
		if (index >= 0) {
			this.circle1.setSelected(true);
		}
		if (index >= 1) {
			this.circle2.setSelected(true);
		}
		if (index >= 2) {
			this.circle3.setSelected(true);
		}
	}

	private void setStepOneStr(String str) {
		// A null or empty label keeps the text the layout already has.
		if (str != null && !str.equals("")) {
			this.stepOneText.setText(str);
		}

	}

	private void setStepThreeStr(String str) {
		if (str != null && !str.equals("")) {
			this.stepThreeText.setText(str);
		}

	}

	private void setStepTwoStr(String str) {
		if (str != null && !str.equals("")) {
			this.stepTwoText.setText(str);
		}

	}
}
