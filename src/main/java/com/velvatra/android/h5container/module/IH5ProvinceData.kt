/*
 * Read-only province record with a nullable name and a nullable list of its cities.
 */
package com.velvatra.android.h5container.module

interface IH5ProvinceData {
    val provinceName: String?
    val cityArray: List<IH5CityData>?
}
