/*
 * Read-only city record that exposes a nullable name.
 */
package com.velvatra.android.h5container.module

interface IH5CityData {
    val cityName: String?
}
