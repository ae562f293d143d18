/*
 * Resolves the device location to an Address in two stages. First it reverse-geocodes the best
 * available last-known fix and hands the result to the listener at once. Then it registers for
 * live GPS and network updates, whose first fix is geocoded and delivered the same way. A caller
 * can therefore get onGetLocation twice, once from either stage, or not at all, and both stages
 * are skipped without location permission.
 */
package com.evrebex.maxhub.mobile.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.mobile.common.MaxhubApplication;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationUtil {

    public static final String TAG = LocationUtil.class.getSimpleName();

    public static void getLocation(final ILocationListener listener) {
        final Context context = MaxhubApplication.getContext();
        // On API 23 and above, both fine and coarse permission must be granted. Missing either one
        // logs a warning and ends the call before any provider is touched.
        if (Build.VERSION.SDK_INT >= 23
                && (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)) {
            CLog.w("Location", "没有权限获取定位!");
            return;
        }

        Criteria criteria = new Criteria();
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setBearingAccuracy(Criteria.ACCURACY_MEDIUM);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setCostAllowed(false);
        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With enabledOnly set to true, the result is null when no enabled provider fits the
        // criteria, and the isEmpty check below treats that as no provider.
        String providerName = locationManager.getBestProvider(criteria, true);
        // This ends the call only when neither permission is granted, so the earlier check, which
        // needs both, is the stricter one on API 23 and above.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        Location location = null;

        if (!TextUtils.isEmpty(providerName)) {
            location = locationManager.getLastKnownLocation(providerName);
        }

        // Only the first enabled provider in the order GPS, network, passive is asked. If GPS is
        // enabled but has no cached fix, network and passive are not tried.
        if (location == null) {
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            } else if (locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
                location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            }
        }
        if (location == null) {
            CLog.d(TAG, "获取定位失败!");
        } else {
            Geocoder geocoder = new Geocoder(context);

            try {
                // Asks for at most one address. An empty list or an IOException skips the
                // callback, but the live updates below are still registered.
                List<Address> addressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addressList != null && !addressList.isEmpty()) {
                    Address address = addressList.get(0);
                    if (address == null) {
                        CLog.d(TAG, "获取定位失败!");
                    } else {
                        String country = address.getCountryName();
                        String locality = address.getLocality();
                        CLog.d(TAG, "country:" + country + ";;" + "locality" + locality);
                        if (listener != null) {
                            listener.onGetLocation(address);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Registration runs even after a successful first delivery. It is posted through the
        // application's handler, so it runs on that handler's thread, whose Looper receives the
        // callbacks. Zero minimum time and distance ask for every fix, and both providers share
        // one listener, so a single removeUpdates call ends both.
        MaxhubApplication.getHandler().post(() -> {
            MyLocationListener myLocationListener = new MyLocationListener(locationManager, listener);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0F, myLocationListener);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0F, myLocationListener);
        });
    }

    /**
     * Unregisters from both providers at the first live fix, and forwards it if it geocodes to an
     * address.
     */
    static class MyLocationListener implements LocationListener {
        private final ILocationListener listener;
        private final LocationManager manager;

        /**
         * Keeps the manager so the listener can unregister itself from inside its first callback.
         */
        MyLocationListener(LocationManager manager, ILocationListener listener) {
            this.listener = listener;
            this.manager = manager;
        }

        @Override
        public void onLocationChanged(Location location) {
            // One fix is enough: a geocoder that finds nothing must not keep updates running.
            manager.removeUpdates(this);
            // Unlike the first stage, this geocoder is given the default locale explicitly.
            Geocoder geocoder = new Geocoder(MaxhubApplication.getContext(), Locale.getDefault());
            try {
                List<Address> addressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addressList != null && !addressList.isEmpty()) {
                    Address address = addressList.get(0);
                    if (address == null) {
                        return;
                    }
                    if (listener != null) {
                        listener.onGetLocation(address);
                    }
                } else {
                    CLog.d("没有获取到定位");
                }
            } catch (Exception e) {
                // Any geocoding exception is caught and printed, and because updates were already
                // removed, no retry follows.
                e.printStackTrace();
            }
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
    }

    public interface ILocationListener {
        void onGetLocation(Address address);
    }
}
