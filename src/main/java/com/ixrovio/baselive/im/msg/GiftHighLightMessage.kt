/*
 * Parses a room message of type 11465 that describes a gift highlight: its title, content, kill
 * count, hold duration, priority, game type and highlight type. It also reads an optional gift
 * block and an optional show block. The nested classes hold the gift details and the highlight
 * background, and the background works out its image kind from its URL.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcelable
import com.alibaba.fastjson.JSONObject
import kotlinx.android.parcel.Parcelize

/**
 * 连击杀的时候(杀的时候需要这些数据)
 */
class GiftHighLightMessage : AbsCRoomMessage(11465) {
    var title: String? = ""
    var killCount //冰杀属性的连击个数
            : Int = 0
    var holdDuration: String = "" //cd倒计时
    var giftHighLightInfo: GiftHighLightInfo? = null
    var priority: Int = 0 //高光优先级，高的顶替低的
    var gameType: Int = 0
    var highLightType: Int? = null
    var show: HighLightShow? = null //高光背景与流星动画

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        title = data.getString("title")
        content = data.getString("content")
        killCount = data.getIntValue("killCount")
        // A payload without "holdDuration" leaves it as an empty String.
        holdDuration = data.getString("holdDuration") ?: ""

        // When "giftInfo" is absent, giftHighLightInfo keeps its current value, which is null on a
        // new instance.
        val jsonObject = data.getJSONObject("giftInfo")
        if (jsonObject != null) {
            // Missing string fields become empty strings; missing
            // numbers become 0.
            giftHighLightInfo = GiftHighLightInfo(
                jsonObject.getString("giftId") ?: "",
                jsonObject.getString("name") ?: "",
                jsonObject.getIntValue("diamond"),
                jsonObject.getString("icon") ?: "",
                jsonObject.getString("img") ?: "",
                jsonObject.getIntValue("isFree"),
                jsonObject.getIntValue("giftType")
            )
        }
        priority = data.getIntValue("priority")
        gameType = data.getIntValue("gameType")
        // getInteger leaves highLightType null when the key is missing, whereas priority and
        // gameType fall back to 0.
        highLightType = data.getInteger("highLightType")
        // show is null without a "show" object; otherwise its fields are mapped by name, and path
        // stays unset because the payload is not expected to fill it.
        show = data.getJSONObject("show")?.toJavaObject(HighLightShow::class.java)
    }

    /**
     * "diamond":1,
     * "giftId":1,
     * "giftType":1,
     * "icon":"",//icon图片
     * "img":"",//礼物大图
     * "isFree":1,
     * "name":"棒棒糖"//礼物名称
     */
    @Parcelize
    data class GiftHighLightInfo(
        var giftId: String,
        var name: String,
        var diamond: Int,
        var icon: String,
        var img: String,
        var isFree: Int,//是否免费礼物
        var giftType: Int
    ) : Parcelable {
        /**
         * parseData never sets path; it stays null until something else fills it.
         */
        var path: String? = null //礼物图下载后的本地路径
    }

    enum class HighLightImageType { PNG, SVGA }

    /**
     * showImgUrl 为高光背景图(png 或 svga)，path 为下载后的本地路径，animationType 1/2 为旧/新流星动画
     */
    data class HighLightShow(
        var showImgUrl: String? = null,
        var animationType: Int? = null,
        var path: String? = null
    ) {
        fun highlightImageType(): HighLightImageType? = when {
            // A null or empty URL gives no type, so callers must handle a null result.
            showImgUrl.isNullOrEmpty() -> null
            // The query is cut off before the suffix check, which ignores case: "bg.SVGA?v=2"
            // becomes "bg.SVGA" and gives SVGA, while "bg.png?v=2" or any other suffix gives PNG.
            showImgUrl!!.substringBefore('?').endsWith(".svga", true) -> HighLightImageType.SVGA
            else -> HighLightImageType.PNG
        }
    }

    override fun needFilter(): Boolean {
        return true
    }
}
