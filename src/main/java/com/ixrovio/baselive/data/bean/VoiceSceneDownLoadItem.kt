package com.ixrovio.baselive.data.bean

/**
 * 语音场景某一等级的特效资源包：下载地址、md5（也是解压目录名）和等级
 */
data class VoiceSceneDownLoadItem(
    var effectUrl: String? = null,
    var effectMd5: String? = null,
    var level: Int? = null
)
