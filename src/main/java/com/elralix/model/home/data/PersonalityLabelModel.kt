/*
 * Serializable label with an id, a name and a selection flag starting false.
 */
package com.elralix.model.home.data

import java.io.Serializable

/**
 * 个性化数据标签
 */
class PersonalityLabelModel : Serializable {

    var labelId: String? = null

    var labelName: String? = null

    var select: Boolean = false


}
