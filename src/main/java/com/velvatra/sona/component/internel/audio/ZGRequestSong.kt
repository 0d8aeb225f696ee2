/*
 * Holds the parsed song-resource reply; code starts at 0 and data at an empty Data until parsing
 * sets them.
 */
package com.velvatra.sona.component.internel.audio

/**
 * 版权音乐请求歌曲资源的返回（JSON）：code 为 0 时 data 里是资源列表与取歌词用的 krcToken
 */
class ZGRequestSong {
    var code: Int = 0
    var data: Data = Data()

    class Data {
        var krcToken: String? = null
        var resources: List<Resource>? = null
    }

    class Resource {
        var resourceId: String? = null
    }
}
