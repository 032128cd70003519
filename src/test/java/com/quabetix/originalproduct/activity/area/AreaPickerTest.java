/*
 * Tests the two-step area picker, where a province list leads to a city list for the chosen
 * province. The province list's first row is a header that shows the located area read from static
 * fields of AreaConstants, and tapping it can pick that area directly. Picking a city finishes the
 * city screen, and its result is fed back into the province screen, which then finishes with a
 * USER holding the province and the city. Robolectric does not start activities by itself, so each
 * next screen is built from the intent the previous one started.
 */
package com.quabetix.originalproduct.activity.area;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mykar.framework.MykarFramework;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.protocol.AREA;
import com.quabetix.originalproduct.protocol.USER;
import com.quabetix.originalproduct.util.location.AreaConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AreaPickerTest {

    /**
     * The location fields are static and outlive a single test, so they are cleared here;
     * otherwise the values set in headerRowPicksTheLocatedArea would change the header in the
     * tests that run after it.
     */
    @Before
    public void setUp() {
        MykarFramework.init(RuntimeEnvironment.getApplication());
        AreaConstants.locationProvince = null;
        AreaConstants.locationCity = null;
    }

    /**
     * The code is asserted first, so a cancelled or missing result fails on the code rather than
     * on a null user.
     */
    private static USER resultUser(Activity activity) {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return (USER) shadowOf(activity).getResultIntent().getSerializableExtra("user");
    }

    @Test
    public void provinceThenCityGoBackAsTheUser() {
        ProvinceActivity provinces = Robolectric.setupActivity(ProvinceActivity.class);
        ListView provinceList = provinces.findViewById(R.id.list_city);
        // The header row, then the 34 provinces of assets/city_list.json.
        assertEquals(35, provinceList.getCount());
        // Position 0 is the header row, so position 20 is the twentieth province in the list.
        assertEquals("广东省", ((AREA) provinceList.getItemAtPosition(20)).name);
        // performItemClick calls the list's item listener with no view, passing 20 as both the
        // position and the id.
        provinceList.performItemClick(null, 20, 20);

        Intent cityIntent = shadowOf(provinces).getNextStartedActivity();
        assertEquals(CityActivity.class.getName(), cityIntent.getComponent().getClassName());
        // The started intent is replayed into a new CityActivity, so the city screen gets the
        // province the list passed on.
        CityActivity cities = Robolectric.buildActivity(CityActivity.class, cityIntent).setup().get();
        ListView cityList = cities.findViewById(R.id.list_city);
        // The city list also starts with a header, as the empty-list test shows with a count of 1,
        // so the first city sits at position 1.
        assertEquals("广州市", ((AREA) cityList.getItemAtPosition(1)).name);
        cityList.performItemClick(null, 1, 1);
        assertTrue(cities.isFinishing());

        // receiveResult hands the city screen's result intent to the province screen as the answer
        // to the request that started it, which is what makes the province screen finish.
        shadowOf(provinces).receiveResult(cityIntent, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        assertTrue(provinces.isFinishing());
        USER user = resultUser(provinces);
        assertEquals("广东省", user.getProvince());
        assertEquals("广州市", user.getCity());
    }

    @Test
    public void headerRowPicksTheLocatedArea() {
        AreaConstants.locationProvince = "浙江省";
        AreaConstants.locationCity = "杭州市";
        ProvinceActivity activity = Robolectric.setupActivity(ProvinceActivity.class);
        ListView list = activity.findViewById(R.id.list_city);
        // The header is built through the adapter at position 0, so it can be read and tapped
        // without the list being laid out.
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("浙江省杭州市", ((TextView) header.findViewById(R.id.txt_localCity)).getText().toString());
        header.findViewById(R.id.bt_localCity).performClick();
        USER user = resultUser(activity);
        assertEquals("浙江省", user.getProvince());
        assertEquals("杭州市", user.getCity());
    }

    @Test
    public void headerRowWithoutLocationPicksNothing() {
        ProvinceActivity activity = Robolectric.setupActivity(ProvinceActivity.class);
        ListView list = activity.findViewById(R.id.list_city);
        View header = list.getAdapter().getView(0, null, list);
        // With both location fields null, the header shows a fallback message, and neither its
        // button nor a tap on the row finishes the screen or starts another one.
        assertEquals("未能获取当前位置", ((TextView) header.findViewById(R.id.txt_localCity)).getText().toString());
        header.findViewById(R.id.bt_localCity).performClick();
        list.performItemClick(null, 0, 0);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyCityListShowsOnlyTheHeaderAndBackCancels() {
        // Started with no intent extras, the city screen has no province to list, so only its
        // header row remains.
        CityActivity activity = Robolectric.setupActivity(CityActivity.class);
        ListView list = activity.findViewById(R.id.list_city);
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        assertFalse(activity.isFinishing());

        // The left title-bar button finishes the screen without a result, so the code stays
        // RESULT_CANCELED.
        activity.findViewById(R.id.topview_left_layout).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
