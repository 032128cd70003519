/*
 * Stand-in for the mykar framework's IconPagerAdapter: what IconPageIndicator asks of a pager's
 * adapter, the icon of each page.
 */
package com.mykar.framework.ui.view.viewpagerindicator;

public interface IconPagerAdapter {

    int getIconResId(int index);

    int getCount();
}
