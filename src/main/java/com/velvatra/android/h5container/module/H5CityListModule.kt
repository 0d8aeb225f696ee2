/*
 * Loads city data asynchronously and delivers it to the listener passed in.
 */
package com.velvatra.android.h5container.module

interface H5CityListModule {
    fun loadCityList(callbackCityListener: H5CallbackCityListener)
}
