/*
 * Turns a string map of error data into an ApiCertificationModel, or returns null when the map
 * itself is null.
 */
package com.elralix.chatroom.util

import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.Gson
import com.elralix.chatroom.entity.ApiCertificationModel
import com.elralix.chatroom.entity.Certification

object ApiErrorConvertUtil {

    fun toCertificationModel(errorData: Map<String, String>?): ApiCertificationModel? {
        AppMethodBeat.i(14876)
        if (errorData == null) {
            AppMethodBeat.o(14876)
            return null
        }

        val certModel = ApiCertificationModel()
        // A missing key gives 0, but a present value that is not an integer makes toInt throw
        // NumberFormatException.
        certModel.scene = errorData["scene"]?.toInt() ?: 0
        certModel.certType = errorData["certType"]?.toInt() ?: 0
        certModel.showType = errorData["showType"]?.toInt() ?: 0
        // With no certification key the string is null and Gson returns null, so certification
        // stays null.
        certModel.certification =
            Gson().fromJson(errorData["certification"], Certification::class.java)
        AppMethodBeat.o(14876)
        return certModel
    }
}
