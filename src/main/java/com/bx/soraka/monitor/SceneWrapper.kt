/*
 * Pairs a Scene with a timestamp and a mutable time flag.
 */
package com.bx.soraka.monitor

data class SceneWrapper constructor(
    var timeFlag: Boolean,
    val time: Long,
    val scene: Scene,
)
