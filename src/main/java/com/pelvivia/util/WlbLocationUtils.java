/*
 * Supplies the app's last known coordinates and keeps them in one static cache. getLastLocation
 * returns the cached WlbLocation if one is present. Otherwise it checks both location permissions,
 * asks every provider for its last known fix, keeps the fix with the newest timestamp and caches
 * it. requestLocationOnce asks the network provider for one fresh fix, and its callback overwrites
 * the cache; setLocation lets callers overwrite the cache directly. The sLocating flag stops a
 * second request from starting while one is still pending.
 */
package com.pelvivia.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.pelvivia.annotations.Nullable;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 定位相关工具类
 * $ 需要 (android.permission.ACCESS_COARSE_LOCATION && android.permission.ACCESS_FINE_LOCATION)
 */
public class WlbLocationUtils {

    private static final String TAG = "WlbLocationUtils";

    /**
     * Shared cache written by getLastLocation, by the single-update listener and by setLocation;
     * once it is non-null, getLastLocation returns it without querying providers again.
     */
    private static WlbLocation sLastLocation;

    /**
     * True from a successful requestSingleUpdate until the listener fires; while it is true,
     * requestLocationOnce returns immediately.
     */
    private static boolean sLocating;

    private static final String[] LOCATION_PERMISSIONS = new String[]{
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"
    };

    /**
     * Copies only latitude and longitude, so the provider's accuracy, time and name are dropped; a
     * null fix gives a null result.
     */
    private static WlbLocation createWlbLocation(Location location) {
        if (location == null) {
            return null;
        }
        WlbLocation wlbLocation = new WlbLocation();
        wlbLocation.setLatitude(location.getLatitude());
        wlbLocation.setLongitude(location.getLongitude());
        return wlbLocation;
    }

    /**
     * Sorts the caller's list in place, newest first, and returns its head; null or empty input,
     * as judged by WlbCollectionUtils.isNotValid, yields null.
     */
    private static Location findLastestLocation(List<Location> locations) {
        if (WlbCollectionUtils.isNotValid(locations)) {
            return null;
        }
        if (locations.size() > 1) {
            // 按时间从新到旧排序
            Collections.sort(locations, new Comparator<Location>() {
                @Override
                public int compare(Location left, Location right) {
                    // The arguments are swapped to get descending order: with left at time 2000
                    // and right at 1000, Long.compare(1000, 2000) is -1, so the 2000 fix sorts
                    // first.
                    return Long.compare(right.getTime(), left.getTime());
                }
            });
        }
        return locations.get(0);
    }

    /**
     * 获取最新的定位信息
     *
     * @return
     */
    @Nullable
    public static WlbLocation getLastLocation(Context context) {
        if (context == null) {
            return null;
        }
        // A cached value wins over fresh provider data, so after the first success this method
        // never touches the providers again.
        if (sLastLocation != null) {
            return sLastLocation;
        }
        if (!WlbPermissionUtils.hasPermissions(context, LOCATION_PERMISSIONS)) {
            WlbLogger.t(TAG).w("has not granted permission for location");
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        // 有可能定位提供器不存在，需要采用 try..catch..
        List<String> providers = locationManager.getAllProviders();
        if (WlbCollectionUtils.isNotValid(providers)) {
            WlbLogger.t(TAG).w("no valid provider");
            return null;
        }
        List<Location> locations = new LinkedList<>();
        // A provider that throws or has no fix does not stop the loop; its entry is just left out.
        for (String provider : providers) {
            try {
                // 可能返回 null，也可能抛出 SecurityException
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    locations.add(location);
                }
            } catch (SecurityException e) {
                WlbLogger.t(TAG).e("getCoordinate error width provider(%s): %s", provider, e.getMessage());
            } catch (Exception e) {
                // 当前不处理这些异常
            }
        }
        Location lastestLocation = findLastestLocation(locations);
        if (lastestLocation == null) {
            return null;
        }
        // Caching here lets later calls skip the permission check and the provider queries.
        sLastLocation = createWlbLocation(lastestLocation);
        return sLastLocation;
    }

    /**
     * 控制是否请求一次定位信息
     *
     * @param context
     */
    public static void requestLocationOnce(Context context) {
        if (context == null) {
            return;
        }
        // Prevents listeners from stacking up while a request is still outstanding.
        if (sLocating) {
            return;
        }
        WlbLogger.t(TAG).d("requestLocationOnce");
        if (!WlbPermissionUtils.hasPermissions(context, LOCATION_PERMISSIONS)) {
            WlbLogger.t(TAG).w("has not granted permission for location");
            return;
        }
        LocationManager locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locManager == null) {
            return;
        }
        // 采用网络定位的方式
        LocationListener locationListener = new LocationListenerAdapter() {
            @Override
            public void onLocationChanged(Location location) {
                WlbLogger.t(TAG).i("onLocationChanged");
                try {
                    // The new value is stored before removeUpdates, so it is kept even if
                    // unregistering throws; finally then clears sLocating in every case.
                    sLastLocation = createWlbLocation(location);
                    locManager.removeUpdates(this);
                } catch (Throwable throwable) {
                } finally {
                    sLocating = false;
                }
            }
        };
        try {
            // A null looper makes the callback run on the calling thread's looper; sLocating is
            // set only after this returns, so a thrown exception leaves it false.
            locManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, null);
            sLocating = true;
        } catch (SecurityException e) {
            sLocating = false;
            // 这里有可能再一次被拒绝了导致出现异常
            WlbLogger.t(TAG).e("requestLocationOnce no permission");
        } catch (Exception ex) {
            sLocating = false;
            WlbLogger.t(TAG).e("requestLocationOnce error : %s", ex.getMessage());
        }
    }

    /**
     * 重置定位信息
     *
     * @param latitude
     * @param longitude
     */
    public static void setLocation(double latitude, double longitude) {
        // Exactly zero counts as missing, so (0, 120) is ignored, as is latitude 91; (31.5, 121.5)
        // passes both checks and replaces the cache.
        if (Math.abs(latitude) == 0 || Math.abs(latitude) > 90) {
            return;
        }
        if (Math.abs(longitude) == 0 || Math.abs(longitude) > 180) {
            return;
        }
        WlbLocation location = new WlbLocation();
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        sLastLocation = location;
    }

    /**
     * Plain holder of two values in degrees; a new instance reads (0, 0) until the setters run.
     */
    public static class WlbLocation {

        private double mLatitude;
        private double mLongitude;

        public WlbLocation() {
            mLatitude = 0;
            mLongitude = 0;
        }

        public double getLatitude() {
            return mLatitude;
        }

        public double getLongitude() {
            return mLongitude;
        }

        public void setLatitude(double latitude) {
            this.mLatitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.mLongitude = longitude;
        }

    }

    /**
     * Empty LocationListener, so the anonymous listener only has to override onLocationChanged.
     */
    private static class LocationListenerAdapter implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            // ignore
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // ignore
        }

        @Override
        public void onProviderEnabled(String provider) {
            // ignore
        }

        @Override
        public void onProviderDisabled(String provider) {
            // ignore
        }
    }

}
