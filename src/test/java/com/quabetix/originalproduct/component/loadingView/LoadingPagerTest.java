package com.quabetix.originalproduct.component.loadingView;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.quabetix.originalproduct.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadingPagerTest {

    @Test
    public void retryReloadsAndContentHidesThePager() {
        LoadingPager pager = new LoadingPager(RuntimeEnvironment.getApplication());
        final int[] retries = {0};
        pager.setNetworkRetryListenner(() -> retries[0]++);
        pager.setState(3);
        assertEquals(View.VISIBLE, pager.findViewById(R.id.layout_error).getVisibility());

        pager.findViewById(R.id.btn_retry).performClick();
        assertEquals(1, retries[0]);
        assertEquals(View.VISIBLE, pager.findViewById(R.id.layout_loading).getVisibility());
        assertEquals(View.GONE, pager.findViewById(R.id.layout_error).getVisibility());

        pager.setState(5);
        assertEquals(View.GONE, pager.getVisibility());
    }
}
