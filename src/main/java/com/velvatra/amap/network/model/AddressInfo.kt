/*
 * Holds an address split into country, province, city, district and a short city name, and is
 * Serializable so it can be passed whole. Its equality, hash and text forms follow the same
 * field-by-field rules a data class generates, but each one first defers to PatchDispatcher.
 */
package com.velvatra.amap.network.model

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import java.io.Serializable

data class AddressInfo(
    var country: String?,
    var province: String?,
    var city: String?,
    var district: String?,
    var simpleCity: String?
) : Serializable {
    override fun equals(other: Any?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 15787, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(20464)
        if (this === other) {
            AppMethodBeat.o(20464)
            return true
        }
        if (other !is AddressInfo) {
            AppMethodBeat.o(20464)
            return false
        }
        val addressInfo = other
        // Two instances are equal only when all five fields match, and two nulls in the same field
        // count as a match.
        if (country != addressInfo.country || province != addressInfo.province || city != addressInfo.city || district != addressInfo.district || simpleCity != addressInfo.simpleCity) {
            AppMethodBeat.o(20464)
            return false
        }
        AppMethodBeat.o(20464)
        return true
    }

    override fun hashCode(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 15787, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(20462)
        // A null field hashes to 0 through Kotlin's nullable hashCode, so with only country set
        // the result is country.hashCode() times 31 to the fourth power. The fields are var, so
        // changing one after the object is used as a hash set entry or map key changes its hash.
        var result: Int = country.hashCode()
        result = result * 31 + province.hashCode()
        result = result * 31 + city.hashCode()
        result = result * 31 + district.hashCode()
        result = result * 31 + simpleCity.hashCode()
        AppMethodBeat.o(20462)
        return result
    }

    override fun toString(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 15787, 1)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(20460)
        // Null fields appear as "null" in the text.
        val addressInfo =
            "AddressInfo(country=$country, province=$province, city=$city, district=$district, simpleCity=$simpleCity)"
        AppMethodBeat.o(20460)
        return addressInfo
    }

}
