/*
 * Avatars start as an empty array, never null, while schema starts null.
 */
package com.elralix.model.home.data

import java.io.Serializable

/**
 * 聊天室榜单入口：前几名的头像与跳转 scheme
 */
class GroupTopModel : Serializable {
    var avatars: Array<String> = arrayOf()
    var schema: String? = null
}
