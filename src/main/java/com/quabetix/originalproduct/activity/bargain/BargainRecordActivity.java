/*
 * Shows the bid records passed in the "record" extra, under a header inflated from the record row
 * layout. onCreate reads the extra, sets up the navigation bar and the header, and then fills the
 * list, so the header is added before the adapter is set. The back button closes the screen
 * without setting a result.
 */
package com.quabetix.originalproduct.activity.bargain;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.adapter.BargainRecordAdapter;
import com.quabetix.originalproduct.component.NavigationBar;
import com.quabetix.originalproduct.component.NavigationBarListener;

import java.util.ArrayList;

/**
 * 议价记录Activity
 */
public class BargainRecordActivity extends BaseActivity implements NavigationBarListener{
    private NavigationBar navigationBar;
    private ListView listView;
    private BargainRecordAdapter recordAdapter;
    private  ArrayList records;


    /**
     * An adapter is created when none exists or the list has none. Otherwise it is only notified,
     * so a new list argument would not be shown.
     */
    private void updateRecordList(ArrayList list) {
        if (recordAdapter == null || listView.getAdapter() == null) {
            recordAdapter = new BargainRecordAdapter(this,list);
            listView.setAdapter(recordAdapter);
        }else{
            recordAdapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        listView = (ListView) findViewById(R.id.lv_bargain_details);
        addHeaderView();
    }

    private void addHeaderView() {
        View headerView = View.inflate(this, R.layout.op_listitem_bargain_record, null);
        listView.addHeaderView(headerView);
    }

    /**********************************************************
     * NavigationBarListener
     **********************************************************/
    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.op_activity_bargain_record);

        // This is null when the launching intent carries no "record" extra.
        records = (ArrayList) getIntent().getSerializableExtra("record");
        initViews();
        // This runs after initViews, because it needs listView and the header already added.
        updateRecordList(records);


    }
}
