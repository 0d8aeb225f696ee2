/*
 * Pairs a numeric error code with a readable message.
 */
package com.velvatra.mercury.library.whiteboard

data class RTSError(val code: Int, val message: String) {

}
