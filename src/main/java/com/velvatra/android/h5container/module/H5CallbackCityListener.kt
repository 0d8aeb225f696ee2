/*
 * Callback that receives the loaded province list, which may be null.
 */
package com.velvatra.android.h5container.module

interface H5CallbackCityListener {
    fun onCityListLoaded(arrayList: List<IH5ProvinceData>?)
}
