/*
 * Content for the entry-effect widget: nullable text, icon, background, color, tag and scheme
 * strings, plus a nullable Long duration.
 */
package com.elralix.chatroom.entity

/**
 * @Description 聊天室动态落地页 - 进房特效控件
 *
 */
class EnterEffectEntity {
    var effectTitle: String? = null
    var effectIcon: String? = null
    var effectBackground: String? = null
    var effectColor: String? = null
    var effectScheme: String? = null
    var effectDuration: Long? = null
    var effectText: String? = null
    var effectSubtext: String? = null
    var effectTag: String? = null
}
