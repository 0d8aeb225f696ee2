/*
 * Passes 10204 to the base and exposes the base's dataJSONObject, unparsed, as data.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class NoticeCateMessage : AbsCRoomMessage(10204) {
    /** 频道更换内容 (categoryId, content) */
    val data: JSONObject get() = dataJSONObject
}
