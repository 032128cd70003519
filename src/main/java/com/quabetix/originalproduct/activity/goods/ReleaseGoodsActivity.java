/*
 * Collects the fields for a new goods listing, lets the user attach photos, and submits it through
 * GoodsModel. The USER extra seeds the address labels. Child screens return the address (1004),
 * category (1010), per-image actions (1012) and newly picked photos (1033) through
 * onActivityResult. On release the form is checked, copied into the shared GOODS object and sent,
 * and the release button stays disabled until onRequestError enables it again. Date choice goes
 * through DatePicker, and taps on the image grid come back through the ImageItemListener
 * callbacks.
 */
package com.quabetix.originalproduct.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mykar.framework.dialog.LoadingDialog;
import com.uipickerlibs.DatePicker;
import com.uipickerlibs.listener.DatePickerListener;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.util.TimeFormatter;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.dialog.ActionSheetListener;
import com.quabetix.originalproduct.dialog.AvatarPicker;
import com.quabetix.originalproduct.dialog.ReleaseHelper;
import com.quabetix.originalproduct.dialog.ReleaseListener;
import com.quabetix.originalproduct.activity.WebViewActivity;
import com.quabetix.originalproduct.activity.area.ProvinceActivity;
import com.quabetix.originalproduct.adapter.ImageGridAdapter;
import com.quabetix.originalproduct.adapter.ImageItemListener;
import com.quabetix.originalproduct.component.Custom_ReleaseClickBtn;
import com.quabetix.originalproduct.component.NavigationBar;
import com.quabetix.originalproduct.component.NavigationBarListener;
import com.quabetix.originalproduct.component.RegularGridView;
import com.quabetix.originalproduct.model.GoodsModel.GoodsModel;
import com.quabetix.originalproduct.model.GoodsModel.IGoodsModelDelegate;
import com.quabetix.originalproduct.protocol.GOODS;
import com.quabetix.originalproduct.protocol.GOODS_CATEGORY;
import com.quabetix.originalproduct.protocol.GOODS_IMG;
import com.quabetix.originalproduct.protocol.USER;
import com.quabetix.originalproduct.widget.ClearEditText;

import io.valuesfeng.picker.ImageSelectActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ReleaseGoodsActivity extends BaseActivity implements View.OnClickListener, DatePickerListener,
        ActionSheetListener, ReleaseListener, ImageItemListener, NavigationBarListener, IGoodsModelDelegate {

    /**
     * One GOODS instance per screen: the postage listener writes into it as soon as the views
     * exist, and release fills in the rest.
     */
    GOODS goods;
    public DatePicker datePicker;

    private ReleaseHelper publishHelper;
    private AvatarPicker photoPicker;

    // topbar
    private NavigationBar navigationBar;

    private ClearEditText titleEdit;
    private ClearEditText contentEdit;
    private Custom_ReleaseClickBtn categoryButton;
    private Custom_ReleaseClickBtn referenceButton;
    private Custom_ReleaseClickBtn dateButton;
    private Custom_ReleaseClickBtn addressButton;
    private TextView localCityText;
    private RelativeLayout localCityLayout;

    private ImageView agreeImage;
    private TextView protocolText;

    private Button releaseButton;
    private RadioGroup postageGroup;

    private RegularGridView imageGrid;
    private ImageGridAdapter imageAdapter;

    private LoadingDialog loadingDialog; // loading

    /**
     * Set only by the 1010 result; release reads its cate_id and cate_name.
     */
    private GOODS_CATEGORY selectedCategory;
    private GoodsModel goodsModel;

    /**
     * Starts agreed, so the protocol box shows as selected until the user taps it.
     */
    private boolean agreed = true;
    /**
     * Holds GOODS_IMG entries in display order; the grid adapter is built on this list, and
     * release hands the same list to the goods.
     */
    private ArrayList imageList = new ArrayList<GOODS_IMG>();
    /**
     * Index of the last tapped grid cell, read later by the 1012 result to delete or move that
     * image.
     */
    private int selectedImageIndex = 0;

    /**
     * Read from the user extra and used at once in initViews, so that extra must be present.
     */
    private USER user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.op_release_goods);
        user = (USER) getIntent().getSerializableExtra("user");
        initNavigationBar();
        // initModels precedes initViews because initViews invokes the postage listener, which
        // writes goods.postage_type.
        initModels();
        initViews();
        initHelpers();
        loadingDialog = new LoadingDialog(this);
        refreshImageGrid();
    }

    private void initModels() {
        goodsModel = new GoodsModel();
        goods = new GOODS();
    }

    private void initHelpers() {
        photoPicker = new AvatarPicker(this);
        photoPicker.setListener(this);
        publishHelper = new ReleaseHelper(this);
        publishHelper.setListener(this);
        datePicker = new DatePicker(this);
        datePicker.setListener(this);
    }

    private void initViews() {
        titleEdit = (ClearEditText) findViewById(R.id.edit_title);
        contentEdit = (ClearEditText) findViewById(R.id.edit_content);
        categoryButton = (Custom_ReleaseClickBtn) findViewById(R.id.btn_category);
        localCityText = (TextView) findViewById(R.id.txt_localCity);
        localCityLayout = (RelativeLayout) findViewById(R.id.bt_localCity);
        referenceButton = (Custom_ReleaseClickBtn) findViewById(R.id.btn_reference);
        dateButton = (Custom_ReleaseClickBtn) findViewById(R.id.btn_dates);
        addressButton = (Custom_ReleaseClickBtn) findViewById(R.id.btn_address);
        // The address button joins province and city with no space, while the city label uses a
        // space; release later sends the button text as the city.
        addressButton.setTxtText(user.getProvince() + user.getCity());
        // Only when both parts are empty is the prompt shown; if just one is empty, the other is
        // shown with a space.
        if (user.getProvince().equals("") && user.getCity().equals("")) {
            localCityText.setText("请选择地区");
        } else {
            localCityText.setText(user.getProvince() + " " + user.getCity());
        }
        agreeImage = (ImageView) findViewById(R.id.img_agree_protocol);
        agreeImage.setSelected(agreed);
        protocolText = (TextView) findViewById(R.id.txt_protocol);
        imageGrid = (RegularGridView) findViewById(R.id.grid_goods_img);
        contentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is down the parent may not take over the gesture, so the content
                // field keeps it; returning false still lets the field handle the touch as usual.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // ACTION_MASK strips the pointer index bits, so lifting the finger is recognised
                // whatever pointer data the action carries.
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        releaseButton = (Button) findViewById(R.id.btn_release);
        postageGroup = (RadioGroup) findViewById(R.id.radiogroup_postage);

        // 绑定事件监听器
        RadioGroup.OnCheckedChangeListener postageListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_buyer_postage:
                        // The postage types are 1 (buyer pays), 2 (seller pays) and 3 (face to
                        // face).
                        goods.postage_type = 1;
                        break;
                    case R.id.radio_seller_postage:
                        goods.postage_type = 2;
                        break;
                    case R.id.radio_buyer_facetoface:
                        goods.postage_type = 3;
                        break;
                }
            }
        };
        postageGroup.setOnCheckedChangeListener(postageListener);
        // The button checked in the layout counts as picked.
        postageListener.onCheckedChanged(postageGroup, postageGroup.getCheckedRadioButtonId());
        agreeImage.setOnClickListener(this);
        protocolText.setOnClickListener(this);
        categoryButton.setOnClickListener(this);
        dateButton.setOnClickListener(this);
        releaseButton.setOnClickListener(this);
        addressButton.setOnClickListener(this);
        localCityLayout.setOnClickListener(this);
    }

    private void initNavigationBar() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
    }

    /* 刷新商品图片列表 */
    private void refreshImageGrid() {
        // The adapter is built once on imageList; later changes to the list only need a notify.
        if (imageAdapter == null || imageGrid.getAdapter() == null) {
            imageAdapter = new ImageGridAdapter(this, imageList);
            imageAdapter.setListener(this);
            imageGrid.setAdapter(imageAdapter);
        } else {
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示日期选择器
     */
    private void showDatePicker() {
        // An existing date on the button is parsed back as the starting date. Otherwise the picker
        // opens on tomorrow, e.g. on the last day of a month it opens on the first of the next,
        // since Calendar rolls the month over.
        String time = dateButton.getTxtValue();
        if (!TextUtils.isEmpty(time)) {
            Date date = TimeFormatter.parseDate(time);
            datePicker.show(dateButton, Gravity.BOTTOM, 0, 0, date);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            datePicker.show(dateButton, Gravity.BOTTOM, 0, 0, calendar.getTime());
        }
    }

    @Override
    public void removeImage(int index) {
        // Called by the grid adapter; the index counts within imageList.
        imageList.remove(index);
        refreshImageGrid();
    }

    @Override
    public void onRequestError(String url, String error, int what) {
        // The base error handling runs first, then the release button is enabled again so the user
        // can resend.
        super.onRequestError(url, error, what);
        releaseButton.setEnabled(true);
    }

    @Override
    public void onDateSelected(Date date) {
        // TimeFormatter.formatDate is given seconds, so the millisecond time is divided by 1000.
        dateButton.setTxtText(TimeFormatter.formatDate(date.getTime() / 1000));
    }

    @Override
    public void hideLoading() {
        loadingDialog.stopLoading();
    }

    @Override
    public void showLoading() {
        loadingDialog.startLoading();
    }

    // ----------- Image Grid Listener -----
    @Override
    public void onImageClick(int position) {
        // A position equal to the list size is the add cell after the last image. The picker count
        // is five minus the images already held, so with two images the user may pick three more.
        selectedImageIndex = position;
        if (position == imageList.size()) {
            // 点击的是图片添加按钮
            io.valuesfeng.picker.Picker.from(this)
                    .count(5 - selectedImageIndex)
                    .enableCamera(true)
                    .setEngine(new io.valuesfeng.picker.LoadEngine.ThumbnailEngine())
                    .forResult(1033);
        } else {
            // 打开该图片配置界面
            Intent intent = new Intent(this, GoodsImgSettingActivity.class);
            // Only the path goes to the settings screen; the 1012 result says what to do, and
            // selectedImageIndex says which image.
            intent.putExtra("imgPath", ((GOODS_IMG) imageList.get(position)).local_path);
            startActivityForResult(intent, 1012);
        }
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void cancel() {
        finish();
    }

    @Override
    public void net4getGoodsSuccess(ArrayList results) {

    }

    @Override
    public void net4getCategorySuccess(ArrayList arrayList) {

    }

    @Override
    public void net4getGoodsDetailSuccess(GOODS goods) {

    }

    @Override
    public void net4releaseGoodsSuccess() {
        // The release button stays disabled after success, and ReleaseHelper takes over from here.
        publishHelper.showReleaseResult();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens change nothing, and each case below reads from data.
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case 1004:
                // 处理选择的地址
                USER addUser = (USER) data.getSerializableExtra("user");
                // A missing user extra leaves both labels as they were.
                if (addUser != null) {
                    addressButton.setTxtText(addUser.getProvince() + addUser.getCity());
                    localCityText.setText(addUser.getProvince() + " " + addUser.getCity());
                }
                break;
            case 1010:
                // 处理目录选择结果
                selectedCategory = (GOODS_CATEGORY) data.getSerializableExtra("select_category");
                // Stored for the release step, which takes the id and name from this object rather
                // than from the button text.
                categoryButton.setTxtText(selectedCategory.cate_name);
                break;
            case 1012:
                // 处理图片设置结果
                int result = data.getIntExtra("SettingID", 0);
                // 1013 removes the selected image and 1014 moves it to the front: with [A, B, C]
                // and index 2, 1014 gives [C, A, B]. Any other value only refreshes the grid.
                if (1013 == result) {
                    // 删除图片
                    imageList.remove(selectedImageIndex);
                } else if (1014 == result) {
                    // 置顶图片
                    GOODS_IMG topImg = (GOODS_IMG) imageList.remove(selectedImageIndex);
                    imageList.add(0, topImg);
                }
                refreshImageGrid();
                break;
            case 1033:
                ArrayList<String> photos = data.getStringArrayListExtra(ImageSelectActivity.EXTRA_RESULT_SELECTION);
                // Each non-null path becomes a local GOODS_IMG appended after the current images.
                for (String imgPath : photos) {
                    if (imgPath != null) {
                        GOODS_IMG img = new GOODS_IMG();
                        img.isLocal = true;
                        img.local_path = imgPath;
                        imageList.add(img);
                    }
                }
                refreshImageGrid();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.img_agree_protocol:
                if (agreed) {
                    agreed = false;
                } else {
                    agreed = true;
                }
                agreeImage.setSelected(agreed);
                break;
            case R.id.txt_protocol:
                intent = new Intent(ReleaseGoodsActivity.this, WebViewActivity.class);
                intent.putExtra("webtitle", "用户协议");
                // The agreement page address is the server_url string plus a fixed path.
                intent.putExtra("weburl", getString(R.string.server_url) + "index/addgoods_agreement");
                startActivity(intent);
                break;
            // Both the city row and the address button open the same province picker and share
            // request 1004.
            case R.id.bt_localCity:
                intent = new Intent(ReleaseGoodsActivity.this, ProvinceActivity.class);
                startActivityForResult(intent, 1004);
                break;
            case R.id.btn_address:
                intent = new Intent(ReleaseGoodsActivity.this, ProvinceActivity.class);
                startActivityForResult(intent, 1004);
                break;
            case R.id.btn_release:
                // 封装goods
                String title = titleEdit.getText().toString().trim();
                String content = contentEdit.getText().toString().trim();
                String localCityStr = addressButton.getTxtValue().toString().trim();
                String category = categoryButton.getTxtValue();
                String price = referenceButton.getEditValue();
                String date = dateButton.getTxtValue();
                // Title and content are trimmed before the check, every field must be non-empty,
                // and at least one image must be attached; the agreement check only runs after
                // this passes.
                if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content) ||
                        TextUtils.isEmpty(category) || TextUtils.isEmpty(price) ||
                        TextUtils.isEmpty(date) || imageList.size() < 1) {
                    showToast("请完善信息");
                    break;
                }
                if (!agreed) {
                    showToast("请认真阅读协议后勾选同意");
                    break;
                }
                goods.goods_name = title;
                goods.goods_content = content;
                // selectedCategory comes from the 1010 result.
                goods.cate_id = selectedCategory.cate_id;
                goods.cate_name = selectedCategory.cate_name;
                // The price text is parsed as a double. The date text is parsed back and stored as
                // seconds since the epoch, the same unit onDateSelected formats from.
                goods.shop_price = Double.parseDouble(price);
                goods.shop_time = TimeFormatter.parseDate(date).getTime() / 1000;
                goods.city = localCityStr;
                // The goods takes the same list object, not a copy, so later edits to imageList
                // show in goods.img_list.
                goods.img_list = imageList;
                showProgressDialog(null);
                goodsModel.releaseGoods(goods.getReleaseParams(), this);
                // The button is disabled to stop a double submit. onRequestError turns it back on.
                releaseButton.setEnabled(false);
                break;
            case R.id.btn_category:
                intent = new Intent(this, Goods_CategoryActivity.class);
                // Goods_CategoryActivity answers through request 1010 with the select_category
                // extra.
                startActivityForResult(intent, 1010);
                break;
            case R.id.btn_dates:
                showDatePicker();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLeftClick() {
        this.finish();
    }
}
