package com.quabetix.originalproduct.activity.area;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quabetix.originalproduct.protocol.AREA;

/**
 * A city tapped: returns its name as the "city" extra and closes CityActivity.
 */
public class CityItemClickListener implements AdapterView.OnItemClickListener {

    private final CityActivity activity;

    public CityItemClickListener(CityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header row (position 0) holds no area.
        Object item = parent.getItemAtPosition(position);
        // A header or footer row gives something other than an AREA and is ignored rather than
        // cast.
        if (!(item instanceof AREA)) {
            return;
        }
        // Only the city name is returned. The province was already stored when it was tapped.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("city", ((AREA) item).name));
        activity.finish();
    }
}
