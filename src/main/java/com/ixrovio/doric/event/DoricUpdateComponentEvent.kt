/*
 * Holds an alias with an optional JSObject configuration, both read-only.
 */
package com.ixrovio.doric.event

import com.github.pengfeizhou.jscore.JSObject

class DoricUpdateComponentEvent(
    val alias: String,
    val configObj: JSObject?,
)
