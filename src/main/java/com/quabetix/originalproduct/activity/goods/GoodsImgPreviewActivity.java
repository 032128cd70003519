/*
 * Full-screen pager over the goods images passed in by intent, opening at the given position, with
 * a navigation bar that toggleBars hides and shows. The right bar button shows a progress dialog
 * and runs a save job on an RxJava IO thread, delivering the result to SaveImageSubscriber on the
 * main thread. ImageSavePresenter hands a bitmap to onImageSaved, which keeps it so that saveImage
 * can write it out through BitmapUtil.
 */
package com.quabetix.originalproduct.activity.goods;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.mykar.framework.ui.view.image.photoview.adapter.HackyViewPager;
import com.mykar.framework.ui.view.viewpagerindicator.CirclePageIndicator;
import com.mykar.framework.util.BitmapUtil;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.widget.ImageSaveListener;
import com.quabetix.originalproduct.widget.ImageSavePresenter;
import com.quabetix.originalproduct.adapter.PreviewActionListener;
import com.quabetix.originalproduct.adapter.PreviewPagerAdapter;
import com.quabetix.originalproduct.component.NavigationBar;
import com.quabetix.originalproduct.component.NavigationBarListener;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GoodsImgPreviewActivity extends BaseActivity implements ImageSaveListener, PreviewActionListener, NavigationBarListener {

    /**
     * Image list from the "images" extra; it is null if the extra is absent, and it goes to the
     * pager adapter unchanged.
     */
    ArrayList images;
    int currentPosition;
    private HackyViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private NavigationBar navigationBar;
    private PreviewPagerAdapter pagerAdapter;
    private boolean barsVisible = true;
    private ImageSavePresenter imageSavePresenter;
    private Bitmap bitmap;
    ProgressDialog progressDialog;

    private void initPager() {
        imageSavePresenter = new ImageSavePresenter(this);
        imageSavePresenter.setListener(this);
        // Created once here and shown on each save request; touching outside it does not dismiss
        // it.
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("加载中...");
        viewPager = (HackyViewPager) findViewById(R.id.fullscreen_viewpager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        pagerAdapter = new PreviewPagerAdapter(images);
        pagerAdapter.setListener(this);
        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(viewPager);
        // Set after the indicator is bound so the pager starts on the tapped image; the position
        // defaults to 0.
        viewPager.setCurrentItem(currentPosition);
        // The page listener goes on the indicator, because after setViewPager the indicator
        // listens to the pager and passes page changes on.
        pageIndicator.setOnPageChangeListener(new PageChangeListener(this));
    }

    private void initNavigationBar() {
        this.navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        this.navigationBar.setNavigationBarListener(this);
        this.navigationBar.setBackgroundAlpha(0.8f);
    }

    @Override
    public void saveImage() {
        // Writes whichever bitmap onImageSaved last stored; the toast shows the path that
        // saveBitmap returns.
        showToast("图片存储路径为" + BitmapUtil.saveBitmap(this, bitmap));
    }

    @Override
    public void onImageSaved(Bitmap bitmap) {
        // The presenter is released as soon as a bitmap arrives.
        imageSavePresenter.release();
        this.bitmap = bitmap;
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
        this.progressDialog.show();
        // subscribeOn puts the work on the IO scheduler and observeOn delivers results on the main
        // thread, whatever order the two calls are written in.
        Observable.create(new SaveImageOnSubscribe(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SaveImageSubscriber(this));
    }

    @Override
    public void toggleBars() {
        // Flips barsVisible and slides the bar out or in; the animation is set before the
        // visibility changes.
        if (barsVisible) {
            barsVisible = false;
            this.navigationBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_out));
            this.navigationBar.setVisibility(View.GONE);
        } else {
            this.barsVisible = true;
            this.navigationBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_in));
            this.navigationBar.setVisibility(View.VISIBLE);
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.op_activity_goodsimg_preview);
		// Both extras must be read before initPager, which feeds them to the adapter and the
		// pager.
		images = (ArrayList) getIntent().getSerializableExtra("images");
        currentPosition = getIntent().getIntExtra("position", 0);
        initNavigationBar();
        initPager();
	}
}
