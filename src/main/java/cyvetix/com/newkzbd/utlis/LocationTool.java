package cyvetix.com.newkzbd.utlis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Location through Android's LocationManager (one registration at a time) and place names through
 * its Geocoder. The caller holds the location permission before registering.
 */
public class LocationTool {

    private static LocationManager manager;
    private static LocationListener listener;

    public interface OnLocationChangeListener {
        /** The provider's last fix, reported once at registration when it has one. */
        void getLastKnownLocation(Location location);

        void onLocationChanged(Location location);

        void onStatusChanged(String provider, int status, Bundle extras);
    }

    /**
     * Starts updates from the best enabled provider, every minTime ms or minDistance m. False when
     * no provider is enabled.
     */
    @SuppressLint("MissingPermission")
    public static boolean registerLocation(Context context, long minTime, long minDistance, final OnLocationChangeListener changeListener) {
        unRegisterLocation();
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        String provider = manager == null ? null : manager.getBestProvider(criteria, true);
        if (provider == null) return false;
        Location last = manager.getLastKnownLocation(provider);
        if (last != null) changeListener.getLastKnownLocation(last);
        listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                changeListener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                changeListener.onStatusChanged(provider, status, extras);
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        manager.requestLocationUpdates(provider, minTime, minDistance, listener);
        return true;
    }

    public static void unRegisterLocation() {
        if (manager != null && listener != null) manager.removeUpdates(listener);
        manager = null;
        listener = null;
    }

    private static Address getAddress(Context context, double latitude, double longitude) {
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) return addresses.get(0);
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The city, e.g. "北京市"; "未知" when it cannot be found.
     */
    public static String getLocality(Context context, double latitude, double longitude) {
        Address address = getAddress(context, latitude, longitude);
        return address == null || address.getLocality() == null ? "未知" : address.getLocality();
    }

    /**
     * The province, e.g. "广东省"; "未知" when it cannot be found.
     */
    public static String getAdminName(Context context, double latitude, double longitude) {
        Address address = getAddress(context, latitude, longitude);
        return address == null || address.getAdminArea() == null ? "未知" : address.getAdminArea();
    }
}
