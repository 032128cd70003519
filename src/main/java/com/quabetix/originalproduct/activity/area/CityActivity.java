/*
 * Shows the cities passed in the launching intent's "citylist" extra, under a header whose
 * local-city area is hidden. onCreate sets the layout and reads the list, then wires the
 * navigation bar, inflates the header and builds the list, in that order, because initListView
 * adds the header and hands cityList to the adapter. The left navigation button runs beforeFinish
 * and closes the screen, and row taps go to CityItemClickListener.
 */
package com.quabetix.originalproduct.activity.area;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.adapter.CityAdapter;
import com.quabetix.originalproduct.component.NavigationBar;
import com.quabetix.originalproduct.component.NavigationBarListener;

import java.util.ArrayList;

/**
 * 城市列表页
 */
public class CityActivity extends BaseActivity implements  NavigationBarListener{
    //导航栏
    private NavigationBar navigationBar;
    //列表
    private ListView listView;
    //城市列表适配器
    CityAdapter cityAdapter;
    //城市列表头部视图
    private View headerView;
    //选择本地城市
    private  View localCityLayout;
    //本地城市名
    private  TextView localCityText;
    /**
     * Starts empty but is replaced in onCreate by the intent extra, which is null when the extra
     * is absent.
     */
    private  ArrayList cityList = new ArrayList();
    /**
     * 初始化城市列表头部视图
     */
    private void initHeader() {
        //加载城市列表头部视图
        headerView = LayoutInflater.from(this).inflate(R.layout.op_city_header,null);
        //获取本地城市准备区
        localCityLayout = headerView.findViewById(R.id.layout_local);
        //隐藏本地城市准备区
        localCityLayout.setVisibility(View.GONE);
        //获取本地城市名文本控件
        localCityText = (TextView) headerView.findViewById(R.id.txt_localCity);

    }
    /**
     * 初始化列表
     */
    private void initListView() {
        //获取列表
        listView = (ListView) findViewById(R.id.list_city);
        //为城市列表添加头部视图
        listView.addHeaderView(headerView);

        //刷新城市列表
        updateCityList(cityList);
        //列表条目点击监听器
        listView.setOnItemClickListener(new CityItemClickListener(this));
    }

    /**
     * 初始化导航栏
     */
    private void initNavigationBar() {
        //获取导航栏
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        //导航栏监听器

        navigationBar.setNavigationBarListener(this);
    }

    /**
     * 更新城市列表视图
     */
    public void updateCityList(ArrayList list) {
        // The first call builds an adapter bound to the given list. Later calls only notify, so
        // their argument is ignored and the adapter keeps showing the list it was built with.
        // Callers must change that same list in place.
        if (listView.getAdapter() != null && cityAdapter != null) {
            cityAdapter.notifyDataSetChanged();
        }else{
            //根据城市数据创建适配器
            cityAdapter = new CityAdapter(this,list);
            listView.setAdapter(cityAdapter);
        }
    }

    /****************************************************
     * NavigationBarListener
     ***************************************************/
    @Override
    public void onLeftClick() {
        beforeFinish();
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.op_city);
        // This must run before initListView, which passes cityList to the adapter.
        cityList = (ArrayList) getIntent().getSerializableExtra("citylist");
        initNavigationBar();
        // The header has to exist before initListView adds it to the list ahead of setting the
        // adapter.
        initHeader();
        initListView();
    }
}
