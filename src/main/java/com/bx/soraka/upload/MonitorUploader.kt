/*
 * Contract for sending a batch of MonitorData under a type label and reporting whether it
 * succeeded.
 */
package com.bx.soraka.upload

import com.bx.soraka.storage.MonitorData

interface MonitorUploader {

    fun upload(sorakaUploadData: List<MonitorData>, type: String): Boolean


    companion object
}
