/*
 * Mutable holder of read-aloud settings; sex defaults to 2, and the others to null.
 */
package com.ixrovio.streaming.data.bean

/**
 * 文件功能：朗读的后台设置，语速、音量、音色、声音性别和朗读间隔
 */
class BackendInfo {
    var aliSpeed: Int? = null
    var aliVolume: Int? = null
    var aliType: String? = null
    var sex: Int = 2
    var readIdle: Int? = null
}
