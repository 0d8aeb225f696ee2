/*
 * Shows a province/city picker for the "ui_showAddressPicker" bridge action and sends the chosen
 * pair back to the page. handleEvent takes the city list module from H5Manager, reads the
 * preselected "province" and "city" params and asks the module to load province data through a
 * listener. When the data arrives, findProvinceCityIndex picks the starting selection,
 * buildCityList turns the data into nested H5City entries, and a SelectCityPickerDialog is shown.
 * A selection sends "selectedProvince" and "selectedCity" back with code 0. onPrepare registers
 * the action so that it reaches handleEvent.
 */
package com.velvatra.android.h5container.plugin

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.H5Manager
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.module.H5CallbackCityListener
import com.velvatra.android.h5container.module.IH5CityData
import com.velvatra.android.h5container.module.IH5ProvinceData
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.android.h5ext.dialog.addresspicker.H5City
import com.velvatra.android.h5ext.dialog.addresspicker.SelectCityPickerDialog
import com.velvatra.android.h5ext.utils.H5LogUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * 外部传入地址的省市数据
 */

class AddressPickerPlugin : H5SimplePlugin() {
    /**
     * Overwritten on each event; the callbacks below read the captured method parameters, not
     * these fields.
     */
    private var h5BridgeContext: H5BridgeContext? = null
    private var h5Event: H5Event? = null

    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(bridgeContext, h5Event), this, false, 14095, 1).isSupported) {
            return
        }
        AppMethodBeat.i(62034)
        h5BridgeContext = bridgeContext
        this.h5Event = h5Event

        if (h5Event?.action == ACTION) {
            val h5CityListModule = H5Manager.getCityListModule()
            // Without a module the picker cannot be built, so the method logs, closes
            // AppMethodBeat with the same id as the normal exit and returns without replying to
            // the page.
            if (h5CityListModule == null) {
                H5LogUtil.logError("AddressPickerPlugin, h5CityListModule is null")
                AppMethodBeat.o(62034)
                return
            }
            // Null params skip the picker entirely, also with no reply.
            h5Event.params?.let { params ->
                val selectedProvince = params["province"] as? String
                val selectedCity = params["city"] as? String

                //加载城市数据
                h5CityListModule.loadCityList(object : H5CallbackCityListener {
                    // The dialog is created inside this callback, so it appears only once the
                    // module has delivered the data, possibly after handleEvent has already
                    // returned.
                    override fun onCityListLoaded(sourceList: List<IH5ProvinceData>?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(sourceList), this, false, 14094, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(62030)
                        //获取指定的省/市index
                        val provinceCityIndexPair = findProvinceCityIndex(sourceList, selectedProvince, selectedCity)
                        //根据源数据创建城市列表
                        val cityList = buildCityList(sourceList)
                        val picker = SelectCityPickerDialog.newInstance(
                                cityList,
                                provinceCityIndexPair.first,
                                provinceCityIndexPair.second
                        )
                        picker.setOnSelectCityListener(object : SelectCityPickerDialog.OnSelectCityListener {
                            override fun onCitySelected(province: String?, city: String?) {
                                if (PatchDispatcher.dispatch(arrayOf<Any?>(province, city), this, false, 14093, 0).isSupported) {
                                    return
                                }
                                AppMethodBeat.i(62025)
                                val result = JSONObject()
                                result["selectedProvince"] = province
                                result["selectedCity"] = city
                                // Status 0 with the names exactly as the dialog reports them,
                                // either of which may be null.
                                val data = ResponseData(0, null, result)
                                bridgeContext?.sendBridgeResult(h5Event, data)
                                AppMethodBeat.o(62025)
                            }
                        })
                        // Shown on the fragment manager of the bridge context's activity.
                        picker.show(bridgeContext?.context?.supportFragmentManager)
                        AppMethodBeat.o(62030)
                    }
                })
            }
        }
        AppMethodBeat.o(62034)
    }

    override fun onPrepare(h5EventFilter: H5EventFilter) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(h5EventFilter), this, false, 14095, 0).isSupported) {
            return
        }
        AppMethodBeat.i(62033)
        h5EventFilter.addEvent(ACTION)
        AppMethodBeat.o(62033)
    }

    companion object {
        private const val ACTION = "ui_showAddressPicker"

        //查找指定省份，城市，得到该索引值
        @Suppress("UNCHECKED_CAST")
        fun findProvinceCityIndex(
                sourceArray: List<IH5ProvinceData>?,
                selectedProvince: String?,
                selectedCity: String?
        ): Pair<Int, Int> {
            // When dispatch reports isSupported, its result is cast to the index pair and returned
            // without searching.
            val patchResult: PatchResult = PatchDispatcher.dispatch(
                    arrayOf<Any?>(sourceArray, selectedProvince, selectedCity), this, false, 14092, 0)
            if (patchResult.isSupported) {
                return patchResult.result as Pair<Int, Int>
            }
            AppMethodBeat.i(62021)

            sourceArray?.forEachIndexed { provinceIndex, provinceData ->
                //省
                val provinceName = provinceData.provinceName

                // Provinces match by substring: a provinceName "Hebei" matches a selectedProvince
                // "Hebei Province". Empty names are skipped because every string contains the
                // empty string, so they would otherwise match any input. If a province matches but
                // none of its cities does, the search continues to later provinces.
                if (!provinceName.isNullOrEmpty() && selectedProvince?.contains(provinceName) == true) {
                    //查找匹配的市
                    val subCityArray = provinceData.cityArray
                    if (null != subCityArray) {
                        for (cityIndex in subCityArray.indices) {
                            val cityData = subCityArray[cityIndex]
                            // Cities must match exactly; a null selectedCity only matches a city
                            // whose name is also null. The first match in list order wins.
                            if (cityData.cityName == selectedCity) {
                                val provinceCityIndexPair = Pair(provinceIndex, cityIndex)
                                AppMethodBeat.o(62021)
                                return provinceCityIndexPair
                            }
                        }
                    }
                }
            }

            // A null list, null inputs or no match all fall back to (0, 0), which is the first
            // province and its first city.
            val provinceCityIndexPair = Pair(0, 0)
            AppMethodBeat.o(62021)
            return provinceCityIndexPair
        }

        //根据源数据，创建所需城市列表
        @Suppress("UNCHECKED_CAST")
        fun buildCityList(sourceArray: List<IH5ProvinceData>?): ArrayList<H5City> {
            // As above, a supported dispatch result replaces the built list.
            val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(sourceArray), this, false, 14092, 1)
            if (patchResult.isSupported) {
                return patchResult.result as ArrayList<H5City>
            }
            AppMethodBeat.i(62023)
            // A null sourceArray yields an empty list.
            val cityList = ArrayList<H5City>()
            // Every province is kept, in source order, with no filtering, so the indexes from
            // findProvinceCityIndex point at the same entries in this list.
            sourceArray?.forEach { provinceData ->
                //省
                val province = H5City()
                // A null name becomes an empty string, and each province always gets its own
                // cities list, which stays empty when cityArray is null.
                province.name = provinceData.provinceName ?: ""
                province.cities = ArrayList()
                //市
                val subCityArray: List<IH5CityData>? = provinceData.cityArray
                subCityArray?.forEach { cityData ->
                    val city = H5City()
                    city.name = cityData.cityName ?: ""
                    province.cities.add(city)
                }
                cityList.add(province)
            }
            AppMethodBeat.o(62023)
            return cityList
        }
    }
}
