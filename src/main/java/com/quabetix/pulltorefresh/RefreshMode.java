package com.quabetix.pulltorefresh;

/** Which rows a PullToRefresh view offers: refresh above, load-more below, both or none. */
public enum RefreshMode {
    /**
     * DISABLED shows no row, PULL_FROM_START only refresh, PULL_FROM_END only load-more.
     */
    DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
}
