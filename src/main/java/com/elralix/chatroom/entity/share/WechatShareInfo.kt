/*
 * Serializable holder for share-target fields; all are nullable and stay null until a caller sets
 * them, so readers must handle any that are unset.
 */
package com.elralix.chatroom.entity.share

import java.io.Serializable

class WechatShareInfo : Serializable {
    var webpageUrl: String? = null// 点击后跳转的H5页的地址。
    var path: String? = null// 小程序的页面路径
    var miniprogramType: String? = null// 小程序的版本类型
    var userName: String? = null//  拉起的小程序的username
    var backgroundUrl: String? = null//适配小屏幕的海报
    var wxacode: String? = null//二维码图片
}
