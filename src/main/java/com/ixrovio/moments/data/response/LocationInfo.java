/*
 * Serializable value holder for a place picked for a moment, read and written through plain
 * getters and setters; the coordinates read 0 and selected reads false until set.
 */
package com.ixrovio.moments.data.response;

import java.io.Serializable;

/**
 * A place picked for a moment: its address and coordinates; selected marks the chosen row.
 */
public class LocationInfo implements Serializable {

    /**
     * Starts as an empty string rather than null, but setAddress stores whatever it is given, null
     * included.
     */
    private String address = "";
    private double latitude;
    private double longitude;
    private boolean selected;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
