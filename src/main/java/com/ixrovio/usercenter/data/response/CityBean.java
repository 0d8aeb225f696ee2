/*
 * Serves as both province and city for the H5 area picker. The name field answers getProvinceName
 * and getCityName, and the nested cities list answers getCityArray.
 */
package com.ixrovio.usercenter.data.response;

import com.velvatra.android.h5container.module.IH5CityData;
import com.velvatra.android.h5container.module.IH5ProvinceData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One province of the area list with its cities; a city is a CityBean without cities.
 */
public class CityBean implements Serializable, IH5ProvinceData, IH5CityData {

    private String name;
    private ArrayList<CityBean> cities;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<CityBean> getCities() {
        // Never returns null, but the empty list is fresh and not stored, so adding to it leaves
        // this bean unchanged.
        return cities != null ? cities : new ArrayList<>();
    }

    public void setCities(ArrayList<CityBean> cities) {
        this.cities = cities;
    }

    @Override
    public String getProvinceName() {
        return name;
    }

    @Override
    public List<IH5CityData> getCityArray() {
        // Unlike getCities, this keeps null for a missing list and otherwise returns a new list
        // typed for the interface.
        return cities == null ? null : new ArrayList<>(cities);
    }

    @Override
    public String getCityName() {
        return name;
    }
}
