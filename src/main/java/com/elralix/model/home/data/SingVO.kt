/*
 * Extends DemoVO with material info plus cover, playback and display fields that mirror part of
 * MoodVO.
 */
package com.elralix.model.home.data

class SingVO : DemoVO() {
    /**
     * 素材信息
     */
    var materialInfo: MaterialInfo? = null
    var themeColor: String? = null
    var coverUrl: String? = null
    var playCount: Int = 0
    var demoUrl: String? = null
    var demoLength:Int = 0
    var demoType:Int = 0
    /**
     * 展现形式
     */
    var showType: Int = 0
}
