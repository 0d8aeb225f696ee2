/*
 * Extends the platform Location with address parts and an int error code, held in plain fields
 * alongside the inherited coordinates.
 */
package com.velvatra.locationservice;

/**
 * 定位结果：经纬度之外带有国家、省、市、区与定位错误码
 */
public class Location extends android.location.Location {

    private String country;
    private String province;
    private String city;
    private String district;
    private int erroCode;

    public Location() {
        // The platform class has no no-argument constructor, so a provider name must be given
        // here.
        super("");
    }

    public Location(android.location.Location location) {
        // Copies the given fix's provider, coordinates and other platform data; the address fields
        // stay null and the error code 0.
        super(location);
    }

    /**
     * No position has been set.
     */
    public boolean isEmpty() {
        // A real fix at exactly latitude 0 and longitude 0 also counts as empty.
        return getLatitude() == 0 && getLongitude() == 0;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public int getErroCode() {
        return erroCode;
    }

    public void setErroCode(int erroCode) {
        this.erroCode = erroCode;
    }
}
