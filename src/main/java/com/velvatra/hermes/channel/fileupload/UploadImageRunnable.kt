/*
 * Uploads filePath as an image (type 1) through AttachManager; filePath must be set before run, or
 * the lateinit access throws.
 */
package com.velvatra.hermes.channel.fileupload

class UploadImageRunnable : Runnable {

    var callback: UploadFileCallBack? = null

    lateinit var filePath:String

    override fun run() {
        AttachManager.uploadFromPath(
            filePath,1,callback
        )
    }


}
