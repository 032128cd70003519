package com.quabetix.originalproduct.component;

/**
 * What a NavigationBar shows; filled from its XML attributes and applied with applyConfig.
 */
public class NavigationBarConfig {

    /** 0: hidden, 1: shown. */
    public int leftStyle;
    /** 0: none, 1: icon, 2: text. */
    public int rightStyle;
    public int rightIconRes;
    public String rightText;
    public int rightTextColorRes;
    public int leftIconRes;
    public String title;
    public int bgColorRes;

    /**
     * The bar is not read here; every field stays 0 or null until it is set.
     */
    public NavigationBarConfig(NavigationBar navigationBar) {
    }
}
