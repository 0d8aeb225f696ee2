/*
 * Reads a carry switch notice: category ids, carry status, price strings, a per-client showPrice
 * map and an optional carry bar. parseData fills all of these. showPriceByAppId later looks up the
 * current client in showPrice through EnvironmentService.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.parseRoomMessage
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService

class CRoomCarrySwitchMessage : AbsCRoomMessage(11570) {
    var originCategoryId: Int =0
    var targetCategoryId: Int =0
    var showPrice: JSONObject?=null
    var discount: String?
    var price: String?
    var discountPrice: String?
    var carryCategoryId: Int = 0
    var carryStatus: Int =0
    var carryBar: UpScoreCarryBar? = null
	init {
            discount = ""
            price = ""
            discountPrice = ""
        }

	override fun needFilter(): Boolean {
		return true
	}

	val showPriceByAppId: Boolean
		get() {
	             val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12788, 1)
	             if (result.isSupported) return result.result as Boolean
	             AppMethodBeat.i(31160)
		    val appId = EnvironmentService.getInstance().appId
	            val system = EnvironmentService.getInstance().getSystemInfo()
		    // Without a showPrice object in the payload, the result is false.
		    if (this.showPrice == null) {
			AppMethodBeat.o(31160)
			return false
		    }
		    // The first key, in entry order, that equals the system info or the app id decides the
		    // result. For example, showPrice {"k": true} with appId "k" gives true, and a value
		    // that reads as null gives false.
		    for ((key) in this.showPrice!!.entries) {
			if (key == system || key == appId) {
			    var show:Boolean? = java.lang.Boolean.valueOf(false)
			    if (this.showPrice != null) {
				    show = this.showPrice!!.getBoolean(key)
			    }
			     AppMethodBeat.o(31160)
			     return if (show != null) show else false
			} else {
			    continue
                            }
                    }
	            AppMethodBeat.o(31160)
	        return false
	}

	override fun parseData(data:JSONObject){
	        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 12788, 0).isSupported) return
	        AppMethodBeat.i(31158)
		super.parseData(data)
		// getIntValue yields 0 for a missing key, so absent ids and status read as 0.
		this.originCategoryId = data.getIntValue("originCategoryId")
		this.targetCategoryId = data.getIntValue("targetCategoryId")
		this.carryStatus = data.getIntValue("carryStatus")
		this.showPrice = data.getJSONObject("showPrice")
		// getString can return null here, which replaces the empty strings set in init.
		this.discount = data.getString("discount")
		this.price = data.getString("price")
		this.discountPrice = data.getString("discountPrice")
		this.carryCategoryId = data.getIntValue("carryCategoryId")
		val carryBarStr = data.getString("carryBar")
		// Without carryBar, the field keeps its earlier value, which is null on a fresh instance.
		if (carryBarStr != null) {
			this.carryBar = parseRoomMessage(this, carryBarStr, UpScoreCarryBar::class.java)
		}
	        AppMethodBeat.o(31158)
	}
}
