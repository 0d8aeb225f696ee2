/*
 * Gives Doric JS a "location" plugin backed by LocationService. getUserLocation answers at once
 * from the last known location, while requestLocation asks for a new fix and settles the promise
 * in its callback. Both resolve with gpsCity, latitude and longitude.
 */
package com.velvatra.doric.common;

import com.github.pengfeizhou.jscore.JSONBuilder;
import com.github.pengfeizhou.jscore.JavaValue;
import com.velvatra.locationservice.LocationService;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;

/**
 * 地理位置  获取工具
 */
@DoricPlugin(name = "location")
public class DoricLocationPlugin extends DoricJavaPlugin {

    public DoricLocationPlugin(DoricContext doricContext) {
        super(doricContext);
    }

    /**
     * 获取
     */
    @DoricMethod
    public void getUserLocation(final DoricPromise promise) {
        // Nothing is requested here. Each field calls getLastLocation separately, so the result is
        // only as fresh as the last stored fix.
        promise.resolve(
                new JavaValue(
                        new JSONBuilder()
                                .put("gpsCity", LocationService.getService().getLastLocation().getCity())
                                .put("latitude", LocationService.getService().getLastLocation().getLatitude())
                                .put("longitude", LocationService.getService().getLastLocation().getLongitude())
                                .toJSONObject()
                )
        );
    }

    /**
     * 请求并更新当前地理位置
     */
    @DoricMethod
    public void requestLocation(final DoricPromise promise){
        LocationService.getService().requestLocation(location -> {
            // A null location, or one at exactly 0,0, counts as no fix and rejects with no value.
            // A fix with either coordinate non-zero, such as latitude 0 and longitude 12.5,
            // resolves.
            if(location != null && (location.getLatitude() != 0.0f || location.getLongitude() != 0.0f)){
                promise.resolve(
                        new JavaValue(
                                new JSONBuilder()
                                        .put("gpsCity", location.getCity())
                                        .put("latitude", location.getLatitude())
                                        .put("longitude", location.getLongitude())
                                        .toJSONObject()
                        )
                );
            }else{
                promise.reject();
            }
        });
    }
}
