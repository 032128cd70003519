/*
 * Stand-in for the mykar framework's XListView listener (outside code that can't be had): told when
 * the list with the given id asks for a refresh or for its next page.
 */
package com.mykar.framework.ui.view.listview;

public interface XListViewListener {

    void onRefresh(int id);

    void onLoadMore(int id);
}
