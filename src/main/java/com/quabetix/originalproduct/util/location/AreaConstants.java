package com.quabetix.originalproduct.util.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The province and city where the device is, for the area picker's "current location" row. They
 * stay null until load() finds them: it needs a last known position (and the location
 * permission) and a geocoder.
 */
public class AreaConstants {

    public static String locationProvince;
    public static String locationCity;

    private static AreaConstants instance;

    private final Context context;

    private AreaConstants(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        // Keeps the application context, so the instance holds no Activity.
        instance = new AreaConstants(context.getApplicationContext());
    }

    public static AreaConstants getInstance() {
        // Null until init has run.
        return instance;
    }

    /** Looks the area up on a worker thread, since the geocoder may ask a server. */
    public void load() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                locate();
            }
        }).start();
    }

    void locate() {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only cached fixes are used, network first, then GPS. With none, both fields stay
            // null.
            Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (location == null || !Geocoder.isPresent()) {
                return;
            }
            // Locale.CHINA asks for the names in Chinese.
            List<Address> addresses = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // Only the first, closest match is used.
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                // Both are set together or not at all, so a found province never comes without its
                // city.
                if (address.getAdminArea() != null && address.getLocality() != null) {
                    locationProvince = address.getAdminArea();
                    locationCity = address.getLocality();
                }
            }
        } catch (SecurityException | IOException e) {
            e.printStackTrace();
        }
    }
}
