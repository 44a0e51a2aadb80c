package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's LocationClient: start()/requestLocation() post to the main thread one
 * BDLocation built from the platform LocationManager's newest last known fix (GPS, network,
 * passive) and, when the options ask for an address, the platform Geocoder's address for it.
 */
public class LocationClient {
    static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
            LocationManager.PASSIVE_PROVIDER};

    final Context context;
    final Handler handler = new Handler(Looper.getMainLooper());
    final List<BDLocationListener> listeners = new ArrayList<>();
    LocationClientOption option = new LocationClientOption();
    boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public synchronized void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener))
            listeners.add(listener);
    }

    public synchronized void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public void start() {
        synchronized (this) {
            started = true;
        }
        // One fix is posted per start() or requestLocation() call, and the scanSpan option is
        // never read. Baidu's client keeps reporting on its own every scanSpan milliseconds when
        // that span is 1000 or more.
        requestLocation();
    }

    public synchronized void stop() {
        started = false;
    }

    public void requestLocation() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<BDLocationListener> tmp;
                synchronized (LocationClient.this) {
                    if (!started)
                        return;
                    tmp = new ArrayList<>(listeners);
                }
                BDLocation bdLocation = locate();
                for (BDLocationListener l : tmp)
                    l.onReceiveLocation(bdLocation);
            }
        });
    }

    BDLocation locate() {
        BDLocation bd = new BDLocation();
        Location best = null;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String p : PROVIDERS) {
            try {
                Location l = lm.getLastKnownLocation(p);
                if (l != null && (best == null || l.getTime() > best.getTime()))
                    best = l;
            } catch (SecurityException | IllegalArgumentException e) {
                // provider not allowed or not present: no fix from it
            }
        }
        if (best == null)
            return bd;
        // These are the platform fix's coordinates as they stand, whatever coorType the options
        // name. Baidu's client returns them converted to the requested system, such as bd09ll or
        // gcj02.
        bd.latitude = best.getLatitude();
        bd.longitude = best.getLongitude();
        if (!option.isNeedAddress)
            return bd;
        try {
            List<Address> list = new Geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
            if (list != null && !list.isEmpty()) {
                Address a = list.get(0);
                bd.province = a.getAdminArea();
                bd.city = a.getLocality();
                bd.district = a.getSubLocality();
                bd.street = a.getThoroughfare();
                if (a.getMaxAddressLineIndex() >= 0) {
                    bd.addrStr = a.getAddressLine(0);
                } else {
                    StringBuilder sb = new StringBuilder();
                    for (String s : new String[]{a.getCountryName(), bd.province, bd.city, bd.district, bd.street})
                        if (s != null)
                            sb.append(s);
                    bd.addrStr = sb.toString();
                }
            }
        } catch (Exception e) {
            // no geocoder result: coordinates only
        }
        return bd;
    }
}
