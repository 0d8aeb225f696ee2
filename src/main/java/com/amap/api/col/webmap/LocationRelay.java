/*
 * Holds a location-changed listener whose handler is empty, so incoming locations are ignored.
 */
package com.amap.api.col.webmap;

import android.location.Location;

import com.amap.api.maps.LocationSource;

public final class LocationRelay {

    public final class LocationChangeListener implements LocationSource.OnLocationChangedListener {

        @Override
        public void onLocationChanged(Location location) {
        }
    }
}
