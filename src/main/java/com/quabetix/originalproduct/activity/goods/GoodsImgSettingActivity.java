/*
 * Shows one local image, loaded from the "imgPath" extra as a file URI, and returns a choice to
 * the caller. The right bar button finishes with RESULT_OK and SettingID 1013, the main-image text
 * has its own click listener, and the left button finishes without setting a result.
 */
package com.quabetix.originalproduct.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.component.NavigationBar;
import com.quabetix.originalproduct.component.NavigationBarListener;

public class GoodsImgSettingActivity extends BaseActivity implements NavigationBarListener{

    private WebImageView imageView;
    private NavigationBar navigationBar;
    private TextView mainImageText;
    private String imgPath;

    private void initImage() {
        this.imageView = (WebImageView) findViewById(R.id.img_goods);
        this.mainImageText = (TextView) findViewById(R.id.txt_main_img);
        this.mainImageText.setOnClickListener(new MainImageClickListener(this));
        this.imageView.loadImage(this,"file://" + imgPath);
        this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    private void initNavigationBar() {
        this.navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        this.navigationBar.setNavigationBarListener(this);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
        setResultAndFinish(1013);
    }

    /**
     * The caller reads the code from the "SettingID" extra of the result intent.
     */
    final void setResultAndFinish(int modify) {
        Intent intent = new Intent();
        intent.putExtra("SettingID", modify);
        this.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.op_activity_goodsimgsetting);
        imgPath = getIntent().getStringExtra("imgPath");
        initNavigationBar();
        initImage();
    }
}
