package com.elralix.model.home.data

import java.io.Serializable

/**
 * @name  Demo : dubbing data entitiy class : 配音Demo实体类
 */
open class DemoVO : Serializable {
    /**
     * Open class: subclasses may override backColor, so reads of it can return a subclass value.
     */
    var demoId: String = ""
        set(value) {
            field = value
        }
    open var backColor: String = "" //背景颜色
        set(value) {
            field = value
        }
    var userInfo: UserInfo? = null//用户信息
    var content //内容
            : List<String>? = null
    var praiseCount = 0
    var commentCount = 0
    var shareVO: ShareVO? = null
    var follow = false // 是否已关注作者
    var praise = false//是否点赞

    /**
     * Unlike the other string fields here, createTime defaults to null, not empty.
     */
    var createTime: String? = null //发布时间
        set(value) {
            field = value
        }

}
