/*
 * Lets the user pick a location for a USER taken from the "user" extra, or a new USER, and returns
 * it as the result. onCreate builds the navigation bar, a header showing the located province and
 * city from AreaConstants, and the list. It then asks AreaModel for the local area list, and
 * net4AreaListSuccess fills the list from the reply. Tapping the located header sets both city and
 * province. A city returned for request code 1003 sets only the city. Both paths end in
 * finishWithUser, which returns the user with RESULT_OK.
 */
package com.quabetix.originalproduct.activity.area;

import android.content.Intent;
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
import com.quabetix.originalproduct.model.AreaModel.AreaModel;
import com.quabetix.originalproduct.model.AreaModel.IAreadModeDelegate;
import com.quabetix.originalproduct.protocol.USER;
import com.quabetix.originalproduct.util.location.AreaConstants;

import java.util.ArrayList;

/**
 * 城市列表Activity
 */
public class ProvinceActivity extends BaseActivity implements View.OnClickListener,NavigationBarListener,IAreadModeDelegate{
    /**
     * Created in onCreate and reports back through net4AreaListSuccess.
     */
    private AreaModel areaModel;
    //导航栏
    private NavigationBar navigationBar;
    //列表
    private ListView listView;
    //城市列表适配器
    CityAdapter cityAdapter;
    //城市列表头部视图
    private View headerView;
    //选择本地城市
    private  View localCityButton;
    //本地城市名
    private  TextView localCityText;
    /**
     * Never null after onCreate, because a missing extra is replaced by a new USER.
     */
    USER user;

    /**
     * 初始化城市列表头部视图
     */
    private void initHeader() {
        //加载城市列表头部视图
        headerView = LayoutInflater.from(this).inflate(R.layout.op_city_header,null);
        //获取本地城市准备区
        localCityButton = headerView.findViewById(R.id.bt_localCity);
        //获取本地城市名文本控件
        localCityText = (TextView) headerView.findViewById(R.id.txt_localCity);
        // With no located city, fallback text is shown. Otherwise province and city are joined
        // with no separator, so province "A" and city "B" show as "AB".
        localCityText.setText(AreaConstants.locationCity == null ? "未能获取当前位置" : AreaConstants.locationProvince + AreaConstants.locationCity);
        // Taps on the header button are handled in onClick.
        localCityButton.setOnClickListener(this);
    }

    /**
     * 初始化列表
     */
    private void initListView() {
        //获取列表
        listView = (ListView) findViewById(R.id.list_city);
        //为城市列表添加头部视图
        listView.addHeaderView(headerView);

        //列表条目点击监听器
        listView.setOnItemClickListener(new ProvinceItemClickListener(this));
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
     * Puts the possibly updated user under "user" with RESULT_OK and closes, so the caller
     * receives it in onActivityResult.
     */
    final void finishWithUser() {
        Intent intent = new Intent();
        intent.putExtra("user", user);
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * 更新城市列表视图
     */
    public void updateCityList(ArrayList list) {
        // The first call creates the adapter bound to that list. Later calls only notify, so a
        // different list passed later is not shown.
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
    /*******************************************************
     * IAreadModeDelegate
     ******************************************************/
    @Override
    public void net4AreaListSuccess(ArrayList list) {
        // The list delivered by AreaModel. The first reply is the one that creates the adapter.
        updateCityList(list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request 1003 and a non-null "city" string is acted on. The province
        // is left as it was.
        if (resultCode == RESULT_OK){
            if (requestCode == 1003){
                String city = data.getStringExtra("city");
                if (city != null){
                    user.setCity(city);
                    finishWithUser();
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_localCity:
                // Without a located city the tap does nothing and the screen stays open.
                if (AreaConstants.locationCity == null) {
                    break;
                }
                user.setCity(AreaConstants.locationCity);
                user.setProvince(AreaConstants.locationProvince);
                finishWithUser();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.op_city);
        areaModel = new AreaModel();
        // The fallback USER gives the setters in onClick and onActivityResult an object to write
        // to.
        user = (USER)getIntent().getSerializableExtra("user");
        if (user == null){
            user = new USER();
        }
        initNavigationBar();
        initHeader();
        initListView();
        // The request is sent only after the list exists, since its callback calls updateCityList,
        // which needs listView.
        areaModel.getLocalAreaList(this);
    }
}
