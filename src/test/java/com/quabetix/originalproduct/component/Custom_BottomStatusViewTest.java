package com.quabetix.originalproduct.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.quabetix.originalproduct.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Custom_BottomStatusViewTest {

    @Test
    public void buttonDisabledForOneStatusActsAgainForTheNext() {
        Custom_BottomStatusView bar = new Custom_BottomStatusView(RuntimeEnvironment.getApplication());
        Button red = bar.findViewById(R.id.btn_red);
        bar.applyStatus(0, 2, 1024);
        assertFalse(red.isEnabled());
        bar.applyStatus(0, 3, 1024);
        assertEquals("查看协议", red.getText().toString());
        assertTrue(red.isEnabled());
    }
}
