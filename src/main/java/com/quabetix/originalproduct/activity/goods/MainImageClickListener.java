package com.quabetix.originalproduct.activity.goods;

import android.view.View;

/**
 * "设为主图": returns 1014 as "SettingID", which moves the image to the front.
 */
public class MainImageClickListener implements View.OnClickListener {

    private final GoodsImgSettingActivity activity;

    public MainImageClickListener(GoodsImgSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The caller's result handling must check for this same 1014.
        activity.setResultAndFinish(1014);
    }
}
