/*
 * Single callback handed to ILocationService that receives a Location.
 */
package com.velvatra.locationservice;

public interface LocationListener {
    void onLocationChanged(Location location);
}
