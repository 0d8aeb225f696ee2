/*
 * Headline board refresh message of type 11521 that may carry a ready GrabHeadLinesInfo list;
 * needFilter is always true.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

/**
 * 抢头条榜刷新消息：带了榜单就直接刷新，没带就重新请求接口
 */
class GrabHeadlinesRefreshMessage : AbsCRoomMessage(11521) {
    var competitionEntranceList: List<GrabHeadLinesInfo>? = null

    /**
     * A missing array (null) and an empty one both return true, telling the caller to fetch the
     * list itself.
     */
    fun needRefreshApi(): Boolean = competitionEntranceList.isNullOrEmpty()

    override fun needFilter(): Boolean = true

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        competitionEntranceList = data.getJSONArray("competitionEntranceList")?.toJavaList(GrabHeadLinesInfo::class.java)
    }
}
