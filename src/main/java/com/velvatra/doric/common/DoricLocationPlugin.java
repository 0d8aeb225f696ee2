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
        // Reports the last known location without requesting a new one. getCurrentLocation is read
        // once per field, so the fields may come from different snapshots if the location changes
        // in between.
        promise.resolve(
                new JavaValue(
                        new JSONBuilder()
                                .a("gpsCity", LocationService.getService().getLastLocation().getCity())
                                .a("latitude", LocationService.getService().getLastLocation().getLatitude())
                                .a("longitude", LocationService.getService().getLastLocation().getLongitude())
                                .b()
                )
        );
    }

    /**
     * 请求并更新当前地理位置
     */
    @DoricMethod
    public void requestLocation(final DoricPromise promise){
        LocationService.getService().requestLocation(location -> {
            // A fix at exactly 0,0 counts as no location. A single zero coordinate is still
            // accepted.
            if(location != null && (location.getLatitude() != 0.0f || location.getLongitude() != 0.0f)){
                promise.resolve(
                        new JavaValue(
                                new JSONBuilder()
                                        .a("gpsCity", location.getCity())
                                        .a("latitude", location.getLatitude())
                                        .a("longitude", location.getLongitude())
                                        .b()
                        )
                );
            }else{
                // Rejects with no value, so JS receives no reason for the missing location.
                promise.reject();
            }
        });
    }
}
