package com.quabetix.originalproduct;

/**
 * The attribute arrays of the custom views (res/values/attrs.xml); each view reads them by index.
 */
public final class StyleableAttrs {

    public static final int[] NavigationBar = R.styleable.NavigationBar;
    public static final int[] Custom_GoodsTypeClickBtn = R.styleable.Custom_GoodsTypeClickBtn;
    public static final int[] Custom_PayClickBtn = R.styleable.Custom_PayClickBtn;
    public static final int[] Custom_ProfileClickBtn = R.styleable.Custom_ProfileClickBtn;
    public static final int[] Custom_ProfileOrderClickBtn = R.styleable.Custom_ProfileOrderClickBtn;
    public static final int[] Custom_ReleaseClickBtn = R.styleable.Custom_ReleaseClickBtn;
    public static final int[] Custom_SeeAll_Txt = R.styleable.Custom_SeeAll_Txt;
    public static final int[] Custom_StepView = R.styleable.Custom_StepView;
    public static final int[] Custom_UserinfoClickBtn = R.styleable.Custom_UserinfoClickBtn;

    private StyleableAttrs() {
    }
}
