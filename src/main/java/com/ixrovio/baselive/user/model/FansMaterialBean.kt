package com.ixrovio.baselive.user.model

import java.io.Serializable

/**
 * 粉丝团素材：medalCode 为勋章编码，labels 为各等级的标签图
 */
class FansMaterialBean(
    var medalCode: String? = null,
    var labels: List<FansLevelLabel?>? = null
) : Serializable {

    /**
     * 某一粉丝等级的标签图地址
     */
    class FansLevelLabel(
        var level: Int? = null,
        var label: String? = null
    ) : Serializable
}
