package com.quabetix.originalproduct.activity.profile;

/**
 * The WeChat account field can be typed in only while its box is ticked.
 */
public class WeixinCheckListener extends AlipayCheckListener {

    /**
     * Reads weixinEdit at construction, so that field must already exist.
     */
    public WeixinCheckListener(ApplyVendorActivity activity) {
        super(activity.weixinEdit);
    }
}
