/*
 * Lists the subclasses of the GOODS_CATEGORY passed in the category extra and hands the tapped one
 * back to the caller. A tap stores that subclass under select_category with RESULT_OK and
 * finishes, while the left navigation button finishes with no result set.
 */
package com.quabetix.originalproduct.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.adapter.CategoryAdapter;
import com.quabetix.originalproduct.component.NavigationBar;
import com.quabetix.originalproduct.component.NavigationBarListener;
import com.quabetix.originalproduct.protocol.GOODS_CATEGORY;

import java.util.ArrayList;

public class Goods_SubclassCategoryActivity extends BaseActivity implements NavigationBarListener {

    private NavigationBar navigationBar;
    private ListView categoryList;
    private CategoryAdapter categoryAdapter;

    /**
     * Set from the intent in loadCategory; the click handler reads its subclass list.
     */
    GOODS_CATEGORY parentCategory;

    /**
     * Builds the adapter on the first call or when the list has lost it; otherwise it only
     * notifies the existing one.
     */
    private void bindAdapter(ArrayList categories) {
        if (categoryAdapter == null || categoryList.getAdapter() == null) {
            categoryAdapter = new CategoryAdapter(this, categories);
            categoryList.setAdapter(categoryAdapter);
        } else {
            categoryAdapter.notifyDataSetChanged();
        }
    }

    private void loadCategory() {
        // The category extra must be present, since its subclass list is both what the screen
        // shows and what click indices refer to.
        parentCategory = (GOODS_CATEGORY) getIntent().getSerializableExtra("category");
        bindAdapter(parentCategory.subclass);
    }

    private void initViews() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        categoryList = (ListView) findViewById(R.id.lv_goods_category_subclass);
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
                // Indices outside the subclass list are ignored, and the screen stays open.
                if (index < 0 || index >= parentCategory.subclass.size()) {
                    return;
                }
                GOODS_CATEGORY subclass = parentCategory.subclass.get(index);
                Intent intent = new Intent();
                // select_category is the same key ReleaseGoodsActivity reads for its request 1010.
                intent.putExtra("select_category", subclass);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.op_activity_goodscategory_subclass);
        // initViews must run before loadCategory, because bindAdapter uses categoryList.
        initViews();
        loadCategory();
    }

    @Override
    public void onLeftClick() {
        this.finish();
    }

    @Override
    public void onRightClick() {

    }
}
