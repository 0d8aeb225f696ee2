/*
 * A plain public-field copy of a Location, shaped for a JSON mapper. buildFromLocation copies a
 * Location's values into the fields, and buildLocation makes a new Location from them.
 */
package com.velvatra.amap;

import com.velvatra.locationservice.Location;

/**
 * The stored form of a Location (saved as JSON by AMapLocationSP).
 */
public class SPLocation {
    public double latitude;
    public double longitude;
    public String country;
    public String province;
    public String city;
    public String district;
    public int erroCode;

    public void buildFromLocation(Location location) {
        // A null location leaves every field as it was, so a fresh object keeps 0, 0.0 and null.
        if (location == null) {
            return;
        }
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        country = location.getCountry();
        province = location.getProvince();
        city = location.getCity();
        district = location.getDistrict();
        erroCode = location.getErroCode();
    }

    /**
     * Always returns a new Location, even when nothing was copied in; it then carries only default
     * zeros and nulls.
     */
    public Location buildLocation() {
        Location location = new Location();
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setCountry(country);
        location.setProvince(province);
        location.setCity(city);
        location.setDistrict(district);
        location.setErroCode(erroCode);
        return location;
    }
}
