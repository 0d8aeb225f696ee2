/*
 * Downloads a video by URL and saves it to the device album while a loading dialog is shown. The
 * shared DownloadManager fetches the file under a random name, and on success AlbumUtils saves
 * that file. The download error callback and each album callback dismiss the dialog and show a
 * toast where one applies.
 */
package com.ixrovio.basemoments.download

import android.app.Activity
import android.app.Dialog
import com.velvatra.android.amumu.cache2.album.AlbumUtils
import com.velvatra.android.amumu.cache2.album.Result
import com.velvatra.lux.widget.toast.LuxToast
import java.io.File
import java.util.UUID

class DownLoadManagerUtils {

    companion object {

        fun downLoadVideoToLocal(videoUrl: String, activity: Activity) {
            // Declared as var so each callback can clear it after dismissing. Whichever callback
            // runs first closes the dialog, and the null check turns any later call into a no-op.
            var dialog: Dialog? = LuxToast.showLoadingDialog(activity)
            val downloadManager = DownloadManager.instance
            val entity = DownloadEntity().apply {

                // A fresh UUID gives each download its own file name.
                fileName = UUID.randomUUID().toString()
                url = videoUrl
            }
            downloadManager.download(entity, object : DownloadManager.OnDownloadListener {
                override fun onDownloadStart(downloadEntity: DownloadEntity) {

                }

                override fun onDownloadSuccess(downloadEntity: DownloadEntity) {
                    // The directory and name are joined with no separator added, so saveDirPath is
                    // expected to end with one.
                    val file: File = File(downloadEntity?.saveDirPath + downloadEntity?.fileName)
                    AlbumUtils.saveVideoWithActivity(activity, file).setCallback(object : Result.Callback<String> {
                        override fun onResult(v: String?) {
                            LuxToast.showIconToast("保存成功")
                            dialog?.let {
                                it?.dismiss()
                                dialog = null
                            }
                        }

                        override fun onError(t: Throwable?) {
                            dialog?.let {
                                it?.dismiss()
                                dialog = null
                            }
                        }

                        override fun onFinish() {
                            dialog?.let {
                                it?.dismiss()
                                dialog = null
                            }
                        }
                    })
                }

                // Only a failed download shows the failure toast. Album errors just close the
                // dialog.
                override fun onError(s: String) {
                    LuxToast.showIconToast("保存失败")
                    dialog?.let {
                        it?.dismiss()
                        dialog = null
                    }
                }

                override fun onDownloadCancel() {
                }
            })
        }
    }
}
