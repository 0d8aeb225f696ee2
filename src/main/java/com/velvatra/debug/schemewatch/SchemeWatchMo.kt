/*
 * Holds one recorded scheme in title, with a description; serializable.
 */
package com.velvatra.debug.schemewatch

import java.io.Serializable

data class SchemeWatchMo(val title: String, val desc: String) : Serializable {
}
