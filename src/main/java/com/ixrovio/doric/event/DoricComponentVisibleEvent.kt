/*
 * Holds an alias, a nullable visibility flag and an optional JSValue.
 */
package com.ixrovio.doric.event

import com.github.pengfeizhou.jscore.JSValue

class DoricComponentVisibleEvent(
    val alias: String,
    val isVisible: Boolean?,
    val ext: JSValue?
)
