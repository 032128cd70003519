/*
 * Builds a navigation bar whose look comes from a NavigationBarConfig: the constructor inflates
 * and binds the views, fills the config from XML attributes, then passes it to applyConfig.
 * applyConfig sets back-button and right-button visibility by style number, then the title and
 * background colour, and can be called again with a changed config. Taps on the left or right
 * container go to one NavigationBarListener; with no listener set, taps are ignored.
 */
package com.quabetix.originalproduct.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabetix.originalproduct.R;

/**
 * 自定义导航栏
 */
public class NavigationBar extends LinearLayout implements View.OnClickListener {

    private View rightLayout, leftLayout;
    /**
     * 返回按钮
     */
    private ImageView backButton, rightIcon;
    private TextView titleText;
    private TextView rightText;

    private View rootView;
    /**
     * Null until setNavigationBarListener is called.
     */
    private NavigationBarListener listener;

    /**
     * Holds the values applyConfig reads; passing a changed config to applyConfig restyles the
     * bar.
     */
    private NavigationBarConfig config;

    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Views must be bound before applyConfig runs at the end, because it writes to them. Without
     * attributes the bar shows the back icon, no right button and the navibar_color background.
     */
    public NavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 1.初始化View
        initViews(context);
        // 2.初始化Config，关联View
        config = new NavigationBarConfig(this);
        // 3.初始化配置属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NavigationBar, defStyle, 0);
        // 3.1 左侧返回按钮配置(0：不显示；1：显示)
        this.config.leftStyle = typedArray.getInt(R.styleable.NavigationBar_navLeftStyle, 1);
        // 3.2 右侧按钮配置(0：不显示；1：显示 图标，2：显示文字)
        this.config.rightStyle = typedArray.getInt(R.styleable.NavigationBar_navRightStyle, 0);
        // 右侧icon
        this.config.rightIconRes = typedArray.getResourceId(R.styleable.NavigationBar_navRightIcon, R.color.green);
        // 右侧text
        this.config.rightText = typedArray.getString(R.styleable.NavigationBar_navRightText);
        // 右侧text color
        this.config.rightTextColorRes = typedArray.getResourceId(R.styleable.NavigationBar_navRightTextColor, R.color.black);
        //返回按钮图片
        this.config.leftIconRes = typedArray.getResourceId(R.styleable.NavigationBar_navLeftIcon, R.drawable.header_arrow_bg);

        // 3.3 标题
        this.config.title = typedArray.getString(R.styleable.NavigationBar_navTitle);
        // 3.4 自定义背景色
        this.config.bgColorRes = typedArray.getResourceId(R.styleable.NavigationBar_navBackgroundColor, R.color.navibar_color);
        // Recycled only after every attribute has been copied into the config.
        typedArray.recycle();
        // 4.应用配置属性
        applyConfig(config);
    }

    /**
     * 初始化View
     */
    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.navigationbar, this);
        leftLayout = rootView.findViewById(R.id.topview_left_layout);
        rightLayout = rootView.findViewById(R.id.topview_right_layout);
        backButton = (ImageView) rootView.findViewById(R.id.top_view_back);
        rightIcon = (ImageView) rootView.findViewById(R.id.top_view_right);
        titleText = (TextView) rootView.findViewById(R.id.navigationbar_title);
        rightText = ((TextView) rootView.findViewById(R.id.delete_text));
        // Taps are taken on the whole left and right containers, not just the icons, and onClick
        // tells them apart by id.
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
    }


    public void hideRightLayout() {
        rightLayout.setVisibility(View.GONE);
    }

    /**
     * 应用Config逻辑
     */
    public void applyConfig(NavigationBarConfig config) {
        // 左侧返回按钮
        switch (config.leftStyle) {
            case 0:
                //不显示
                backButton.setVisibility(View.GONE);
                break;
            case 1:
                //图标
                backButton.setVisibility(View.VISIBLE);
                backButton.setImageResource(config.leftIconRes);
                break;
            // Left styles other than 0 and 1 leave the back button as the layout defines it.
            default:
                break;
        }
        // 右侧按钮
        switch (config.rightStyle) {
            case 0:// 不显示
                rightIcon.setVisibility(View.GONE);
                rightText.setVisibility(View.GONE);
                break;
            case 1:
                rightIcon.setVisibility(View.VISIBLE);
                rightText.setVisibility(View.GONE);
                rightIcon.setImageResource(config.rightIconRes);
                break;
            // Style 2 shows the text instead of the icon; the text colour is stored as a resource
            // id and resolved here.
            case 2:// 文字
                rightIcon.setVisibility(View.GONE);
                rightText.setVisibility(View.VISIBLE);
                rightText.setText(config.rightText);
                rightText.setTextColor(getResources().getColor(config.rightTextColorRes));
                break;
            // Right styles other than 0, 1 and 2 leave both right views as they were.
            default:
                break;
        }
        // 设置标题
        this.setNaviTitle(config.title);
        // 设置背景色
        rootView.setBackgroundColor(getResources().getColor(config.bgColorRes));
    }

    public void showRightLayout() {
        rightLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only changes the text's visibility; the icon and the right container keep theirs.
     */
    public void showRightText() {
        rightText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // No listener means taps on either side are ignored.
        if (null == listener) {
            return;
        }
        int vid = view.getId();
        switch (vid) {
            case R.id.topview_left_layout:
                // 返回按钮
                listener.onLeftClick();
                break;
            case R.id.topview_right_layout:
                // 右侧按钮
                listener.onRightClick();
                break;
        }
    }

    /**
     * 设置透明度
     */
    public void setBackgroundAlpha(float alpha) {
        // rootView is this bar itself, so the alpha fades the title and buttons as well as the
        // background.
        rootView.setAlpha(alpha);
    }

    /**
     * 设置标题
     */
    public void setNaviTitle(String title) {
        titleText.setText(title);
    }

    /**
     * 设置事件监听
     */
    public void setNavigationBarListener(NavigationBarListener listener) {
        this.listener = listener;
    }

    /**
     * Changes the text without changing its visibility; if rightStyle was not 2 it stays hidden
     * until showRightText.
     */
    public void setRightText(String rightString) {
        rightText.setText(rightString);
    }


}
