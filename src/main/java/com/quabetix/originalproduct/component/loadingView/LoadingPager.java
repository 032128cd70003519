/*
 * Inflates loading_pager into itself and switches between its three child views by state: setState
 * shows at most one of the loading view, error view or empty text, and hides the whole pager for
 * state 5. A tap on the retry button, the only view this class listens to, goes back to state 2
 * before the retry listener is called.
 */
package com.quabetix.originalproduct.component.loadingView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quabetix.originalproduct.R;

/**
 * Covers a screen's content while it loads. States: 2 loading, 3 load failed (with a retry
 * button), 4 nothing to show, 5 content (the pager hides itself).
 */
public class LoadingPager extends FrameLayout implements View.OnClickListener {

    private View loadingView, errorView;
    /**
     * Protected so subclasses can change the empty text and the retry button's visibility.
     */
    protected TextView emptyText;
    protected Button retryButton;
    private NetworkRetryListenner retryListenner;

    public LoadingPager(Context context) {
        this(context, null);
    }

    public LoadingPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        View rootView = LayoutInflater.from(context).inflate(R.layout.loading_pager, this);
        loadingView = rootView.findViewById(R.id.layout_loading);
        errorView = rootView.findViewById(R.id.layout_error);
        emptyText = (TextView) rootView.findViewById(R.id.txt_empty);
        retryButton = (Button) rootView.findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(this);
    }

    public void setNetworkRetryListenner(NetworkRetryListenner listenner) {
        this.retryListenner = listenner;
    }

    /**
     * Any state outside 2 to 5 leaves the pager visible with all three children hidden; e.g.
     * setState(1) shows a blank cover.
     */
    public void setState(int state) {
        setVisibility(state == 5 ? GONE : VISIBLE);
        loadingView.setVisibility(state == 2 ? VISIBLE : GONE);
        errorView.setVisibility(state == 3 ? VISIBLE : GONE);
        emptyText.setVisibility(state == 4 ? VISIBLE : GONE);
    }

    /** Retry: shows the loading state again and asks the screen to reload. */
    @Override
    public void onClick(View v) {
        setState(2);
        if (retryListenner != null) {
            retryListenner.onRetry();
        }
    }
}
