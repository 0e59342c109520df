/*
 * Keeps the device's most recent latitude and longitude in static fields that getLatitude and
 * getLongitude read. getLocation seeds them from the newest last-known fix among enabled
 * providers. It then registers one shared listener so that later fixes overwrite them. Both paths
 * go through setLocation, which ignores null. Until a fix arrives both values stay 0.0, which
 * callers can't tell apart from a real position at 0,0.
 */
package com.garveria.jsz.savepatient.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * 定位工具：记下系统定位服务给出的经纬度，没有定位时为 0
 */
public class LocationUtils {

    private static double latitude = 0.0;
    private static double longitude = 0.0;

    /**
     * One listener object serves every provider and every call; only onLocationChanged does any
     * work.
     */
    private static LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            setLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * 取系统最近一次的定位，并在位置变化时更新；没有定位权限时什么也不做
     */
    public static void getLocation(Context context) {
        // Either fine or coarse permission is enough to go on; a SecurityException from the calls
        // below is still caught and printed.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        try {
            List<String> providers = locationManager.getProviders(true);
            Location best = null;
            for (String provider : providers) {
                Location location = locationManager.getLastKnownLocation(provider);
                // Keeps the fix with the latest timestamp, so an older fix from one provider loses
                // to a newer one from another; if no provider has a fix, best stays null and the
                // stored values are unchanged.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            setLocation(best);
            for (String provider : providers) {
                // The passive provider gets no update request; each other provider reports at most
                // every 60 000 ms or 100 m of movement, on the main looper.
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    locationManager.requestLocationUpdates(provider, 60 * 1000, 100, locationListener, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    private static void setLocation(Location location) {
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    /**
     * 纬度
     */
    public static double getLatitude() {
        return latitude;
    }

    /**
     * 经度
     */
    public static double getLongitude() {
        return longitude;
    }
}
