/*
 * Extends DemoVO with cover, playback and display fields; unset numbers stay 0 and unset
 * references null.
 */
package com.elralix.model.home.data

import java.io.Serializable

class MoodVO : DemoVO(),Serializable {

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
    var coverWidth: Int = 0
    var coverHeight: Int = 0

    /**
     * Null and an empty list are distinct states for callers.
     */
    var coverUrlList : List<String>?= null

    /**
     * 当前主题参与的活动
     */
    var activityVO: ActivityBaseInfoDTO? = null
}
