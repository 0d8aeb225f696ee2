package com.ixrovio.baselive.user.model

import java.io.Serializable

/**
 * 用户标签，type 为标签类型，param 为标签展示所需的数据
 */
class UserLabel(
    var type: Int = 0,
    var compatUrl: String? = null,
    var param: CommonLabelBean? = null
) : Serializable
