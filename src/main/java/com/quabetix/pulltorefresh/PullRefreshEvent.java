package com.quabetix.pulltorefresh;

/** A refresh or load-more asked for on a PullToRefresh view. */
public class PullRefreshEvent {
}
