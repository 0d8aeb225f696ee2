/*
 * Serializable holder for one activity's ids, text, counts and schemes, where numbers start at 0
 * and strings at null until set.
 */
package com.elralix.model.personal.data

import java.io.Serializable

class ActivityInfoDTO : Serializable {
    var type: Int = 0
    var activityId: String? = null
    var activityTitle: String? = null
    var coverUrl: String? = null
    var peopleCount: Int = 0
    var videoCount: Int = 0
    var demoCount: Int = 0
    var desc: String? = null
    var follow: Int = 0
    var activityListScheme: String? = null
    var scheme: String? = null
}
