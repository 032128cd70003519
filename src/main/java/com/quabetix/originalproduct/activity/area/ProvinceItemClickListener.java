package com.quabetix.originalproduct.activity.area;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quabetix.originalproduct.protocol.AREA;

/**
 * A province tapped: keeps it in the user and asks CityActivity for one of its cities (request
 * 1003, answered in ProvinceActivity.onActivityResult).
 */
public class ProvinceItemClickListener implements AdapterView.OnItemClickListener {

    private final ProvinceActivity activity;

    public ProvinceItemClickListener(ProvinceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header row (position 0) holds no area.
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof AREA)) {
            return;
        }
        AREA province = (AREA) item;
        // Stored before the city is picked, so the province stays set even if the city screen
        // closes without a choice.
        activity.user.setProvince(province.name);
        Intent intent = new Intent(activity, CityActivity.class);
        // The city screen gets only this province's cities, as citylist.
        intent.putExtra("citylist", province.city_list);
        activity.startActivityForResult(intent, 1003);
    }
}
