package com.ixrovio.baselive.data.bean

import com.alibaba.fastjson.JSONObject

/**
 * 引导文案：text 为富文本模板，businessMap 为其中占位元素的数据
 */
data class GuideText(
    var text: String? = null,
    var businessMap: JSONObject? = null
)
