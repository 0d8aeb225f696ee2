package com.velvatra.sona.component.video

import org.json.JSONException

interface ILinkOtherRoom {

    /**
     * 静音 true 静音  false 正常
     */
    fun setMute(mute: Boolean)

    @Throws(JSONException::class)
    fun handleJsonMessage(jsonStr:String)

    fun hangUp()
}
