/*
 * Names a recording scene, with an optional pre-record callback and interval.
 */
package com.bx.soraka.monitor

import java.io.Serializable

data class Scene constructor(
    var name: String,
    val beforeRecordCallback: IBeforeRecordCallback? = null,
    val intervalMillis: Long? = null,
) : Serializable
