/*
 * Keeps two backing lists bound to two CategoryAdapters inside a focusable PopupWindow 300dp tall.
 * setCategories copies the top level into the left list; a left tap fills the right list with a
 * shared 全部 entry followed by that category's subclasses, and remembers the category. A right tap
 * reports the remembered category with the tapped subclass, row 0 meaning the whole category. Any
 * dismissal, by dismissMenu or a touch outside, calls the list listener.
 */
package com.quabetix.originalproduct.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mykar.framework.util.DensityUtil;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.adapter.CategoryAdapter;
import com.quabetix.originalproduct.protocol.GOODS_CATEGORY;

import java.util.ArrayList;

/**
 * The category drop-down of a goods list: the top categories on the left; a tapped one lists
 * "全部" and its subclasses on the right. A pick goes to the CategorySelectListener ("全部" as a
 * null subCategory); each close of the menu to the GoodsListListener.
 */
public class CategoryMenu implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

    private final PopupWindow popup;
    private final ListView categoryList;
    /**
     * The adapters hold these lists, so they are changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private final ArrayList<GOODS_CATEGORY> categories = new ArrayList<GOODS_CATEGORY>();
    private final ArrayList<GOODS_CATEGORY> subclasses = new ArrayList<GOODS_CATEGORY>();
    private final CategoryAdapter categoryAdapter;
    private final CategoryAdapter subclassAdapter;
    /**
     * One placeholder row reused at index 0 of every subclass list; only its cate_name is set.
     */
    private final GOODS_CATEGORY all = new GOODS_CATEGORY();
    /**
     * The last top category tapped; right-list taps report it, and it stays set across dismissals.
     */
    private GOODS_CATEGORY category;
    private CategorySelectListener selectListener;
    private GoodsListListener listListener;

    public CategoryMenu(Context context) {
        View content = LayoutInflater.from(context).inflate(R.layout.op_category_menu, null);
        categoryList = (ListView) content.findViewById(R.id.lv_category);
        ListView subclassList = (ListView) content.findViewById(R.id.lv_subclass);
        categoryAdapter = new CategoryAdapter(context, categories);
        subclassAdapter = new CategoryAdapter(context, subclasses);
        categoryList.setAdapter(categoryAdapter);
        subclassList.setAdapter(subclassAdapter);
        categoryList.setOnItemClickListener(this);
        subclassList.setOnItemClickListener(this);
        all.cate_name = "全部";
        popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 300), true);
        popup.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(this);
    }

    /**
     * Overloaded by listener type: which field gets set depends on the argument's static type.
     */
    public void setListener(CategorySelectListener listener) {
        this.selectListener = listener;
    }

    public void setListener(GoodsListListener listener) {
        this.listListener = listener;
    }

    public void setCategories(ArrayList<GOODS_CATEGORY> list) {
        categories.clear();
        // Copies the entries, so later changes to the caller's list do not show until the next
        // call.
        categories.addAll(list);
        categoryAdapter.notifyDataSetChanged();
    }

    public void showBelow(View anchor) {
        popup.showAsDropDown(anchor);
    }

    public void dismissMenu() {
        popup.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One handler serves both lists, told apart by which ListView sent the click.
        if (parent == categoryList) {
            category = categories.get(position);
            subclasses.clear();
            subclasses.add(all);
            subclasses.addAll(category.subclass);
            subclassAdapter.notifyDataSetChanged();
        } else {
            selectListener.onCategorySelected(category, position == 0 ? null : subclasses.get(position));
        }
    }

    @Override
    public void onDismiss() {
        listListener.onToggleImageText();
    }
}
