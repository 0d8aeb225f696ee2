/*
 * Declares one callback that passes a sticker string, a type and an optional id.
 */
package com.ixrovio.livecommon.util

interface ILcStickerBridge{
    /**
     * 特效 下载地址
     */
    fun sendSticker(sticker:String? , type:Int , stickerId:Long?)
}
