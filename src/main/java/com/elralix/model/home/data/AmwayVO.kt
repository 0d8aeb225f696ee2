package com.elralix.model.home.data

/**
 * Adds media, playback and display fields on top of DemoVO. Numeric fields stay 0 and strings stay
 * null when the response leaves them out.
 */
class AmwayVO : DemoVO() {
    var demoType = 0 //	内容类型
    var coverUrl: String? = null //	封面地址
    var demoUrl: String? = null //	视频、音频地址
    var demoLength = 0 //	长度
    var themeColor: String? = null //	主题背景色
    var playCount = 0 //	播放总次数
    var showType = 0 //	展示样式
    var materialInfo: MaterialInfo? = null //素材配置
}
