/*
 * Serializable holder of the text, link and image fields for a mini-program share; every field is
 * nullable and starts as null.
 */
package com.ixrovio.share

import java.io.Serializable

class MiniProgramInfo : Serializable {

    // 分享描述
    var shareDesc: String? = null
    // 标题
    var title: String? = null
    // 网页链接地址
    var webpageUrl: String? = null
    // 小程序封面
    @JvmField
    var cover: String? = null
    // 小程序路径
    @JvmField
    var path: String? = null
    // 小程序背景
    @JvmField
    var background: String? = null
    // 小程序名称
    @JvmField
    var userName: String? = null
    // 小程序码
    @JvmField
    var miniProgramCode: String? = null
    // 头像
    @JvmField
    var avatar: String? = null

}
