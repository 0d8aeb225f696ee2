package com.ixrovio.live.liveroom.dialogcontainer.levelup.helper

/**
 * 升级动效资源配置：effectUrl 为资源包地址，effectMd5 为包的 MD5（也是解压目录名），level 为升到的等级
 */
data class LevelUpAnimResConfig(
    var effectUrl: String? = null,
    var effectMd5: String? = null,
    var level: Int? = null
)
