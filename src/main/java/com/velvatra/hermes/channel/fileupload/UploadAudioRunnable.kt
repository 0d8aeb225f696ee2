/*
 * Uploads filePath as audio (type 3) through AttachManager; filePath must be set before run, or
 * the lateinit access throws.
 */
package com.velvatra.hermes.channel.fileupload

class UploadAudioRunnable : Runnable {

    var callback: UploadFileCallBack? = null

    lateinit var filePath:String

    override fun run() {
        AttachManager.uploadFromPath(
            filePath,3,callback
        )
    }


}
