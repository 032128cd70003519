package com.quabetix.originalproduct.protocol;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A province with its cities, or a city (then city_list is empty). JSON:
 * {"name": "广东省", "city_list": [{"name": "广州市"}, ...]}
 */
public class AREA implements Serializable {

    public String name;
    public ArrayList<AREA> city_list = new ArrayList<AREA>();

    /**
     * Recursive: each city is read the same way and ends up with an empty city_list. A missing
     * name reads as "".
     */
    public static AREA formJson(JSONObject jo) {
        if (jo == null) {
            return null;
        }
        AREA area = new AREA();
        area.name = jo.optString("name");
        JSONArray cities = jo.optJSONArray("city_list");
        if (cities != null) {
            for (int i = 0; i < cities.length(); i++) {
                // Entries that are not objects give null and are skipped.
                AREA city = formJson(cities.optJSONObject(i));
                if (city != null) {
                    area.city_list.add(city);
                }
            }
        }
        return area;
    }
}
