/*
 * A serializable holder of three nullable strings, each null until a parser or caller sets it.
 */
package com.elralix.model.home.data

import java.io.Serializable

/**
 * 内容参与的活动：活动 id、标题与跳转 scheme
 */
class ActivityBaseInfoDTO : Serializable {
    var activityId: String? = null
    var activityTitle: String? = null
    var scheme: String? = null
}
