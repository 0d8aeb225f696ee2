package com.bx.soraka.bean

/**
 * The monitor server's answer to an upload.
 */
class UploadResponse {
    var success: Boolean = false
}
