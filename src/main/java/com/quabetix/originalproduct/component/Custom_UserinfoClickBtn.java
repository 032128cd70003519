/*
 * Builds a settings row by inflating its layout into this RelativeLayout, binding the title,
 * value, arrow, bottom line and bottom view, then applying XML attributes for title text and
 * colour, value text, bottom-line visibility, title left margin and value right margin. The public
 * setters change the same properties at run time, and hideArrow removes both the value and the
 * arrow. The attributes are read and the TypedArray recycled before any of them are applied.
 */
package com.quabetix.originalproduct.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabetix.originalproduct.R;

/**
 * Settings row with a title on the left and a value plus arrow on the right, configured from XML
 * attributes.
 */
public class Custom_UserinfoClickBtn extends RelativeLayout {

    private View rootView;
    private ImageView arrowRight;
    public TextView nameText;
    public TextView valueText;
    public View lineBottom;
    private LayoutInflater inflater;

    public View bottomView;

    public Custom_UserinfoClickBtn(Context context) {
        this(context, null);
    }

    public Custom_UserinfoClickBtn(Context context,
                                   AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Custom_UserinfoClickBtn(Context context,
                                   AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);
        // With this as parent the returned root is this row itself.
        rootView = inflater.inflate(
                R.layout.custom_userinfo_clickbtn, this);
        bindViews(rootView);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.Custom_UserinfoClickBtn, defStyle, 0);

        String name = typedArray.getString(R.styleable.Custom_UserinfoClickBtn_userinfoName);
        // Title colour defaults to #666666 when the attribute is absent.
        int color = typedArray.getColor(R.styleable.Custom_UserinfoClickBtn_userinfoNameColor, Color.parseColor("#666666"));
        // Bottom line is shown unless the attribute sets it false.
        Boolean lineVisible = typedArray.getBoolean(R.styleable.Custom_UserinfoClickBtn_userinfoLineVisible, true);
        // A default of 0 means the title keeps the left margin from the layout.
        int nameTextPaddingLeft = typedArray.getDimensionPixelSize(R.styleable.Custom_UserinfoClickBtn_userinfoNamePaddingLeft, 0);
        // The value's right margin defaults to 15dp in pixels.
        int nameTextMarginR = typedArray.getDimensionPixelSize(R.styleable.Custom_UserinfoClickBtn_userinfoValueMarginRight, com.mykar.framework.util.DensityUtil.dpToPx(context, 15.0f));

        String value = typedArray.getString(R.styleable.Custom_UserinfoClickBtn_userinfoValue);

        typedArray.recycle();
        setCustomText(name);
        setValue(value);
        setTextColor(color);
        setLineVisible(lineVisible);
        // Only a non-zero left margin is applied; 0 leaves the layout's margin untouched.
        if (nameTextPaddingLeft != 0) {
            setNameTextPaddingLeft(nameTextPaddingLeft);
        }
        // Either branch applies the value just read, so the right margin is always set, 15dp when
        // the attribute is absent.
        if (nameTextMarginR != com.mykar.framework.util.DensityUtil.dpToPx(context, 15.0f)) {
            setNameTextMarginR(nameTextMarginR);
        } else {
            setNameTextMarginR(com.mykar.framework.util.DensityUtil.dpToPx(context, 15.0f));
        }
    }

    /**
     * 绑定view
     */
    private void bindViews(View rootView) {
        bottomView = rootView.findViewById(R.id.userinfo_bottom_view);
        nameText = (TextView) rootView.findViewById(R.id.txt_name);
        valueText = (TextView) rootView.findViewById(R.id.txt_desc);
        arrowRight = (ImageView) rootView.findViewById(R.id.img_arrow_right);
        lineBottom = rootView.findViewById(R.id.img_line_bottom);
    }

    /**
     * 设置标题
     */
    private void setCustomText(String title) {
        nameText.setText(title);
    }

    public void hideArrow() {
        // Hides the value text as well as the arrow, so getValue still returns the old text but
        // nothing shows.
        valueText.setVisibility(View.GONE);
        arrowRight.setVisibility(View.GONE);
    }

    /**
     * Takes a boxed Boolean, so a null argument fails when unboxed; pass true or false.
     */
    public void setLineVisible(Boolean isVisiable) {
        if (isVisiable) {
            lineBottom.setVisibility(View.VISIBLE);
        } else {
            lineBottom.setVisibility(View.GONE);
        }
    }

    public String getValue() {
        // Trims surrounding whitespace, so a value of "  abc " comes back as "abc".
        return valueText.getText().toString().trim();
    }

    /**
     * 设置value  右边间距
     */
    public void setNameTextMarginR(int margin) {
        // The cast needs the value view's params to be RelativeLayout.LayoutParams; otherwise it
        // throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) valueText.getLayoutParams();
        layoutParams.rightMargin = margin;
        valueText.setLayoutParams(layoutParams);
    }

    /**
     * 设置title  左边间距
     */
    public void setNameTextPaddingLeft(int margin) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nameText.getLayoutParams();
        layoutParams.leftMargin = margin;
        nameText.setLayoutParams(layoutParams);
    }

    /**
     * 设置标题字体颜色
     */
    public void setTextColor(int color) {
        nameText.setTextColor(color);
    }

    /**
     * 设置value
     */
    public void setValue(String value) {
        valueText.setText(value);
    }

}
