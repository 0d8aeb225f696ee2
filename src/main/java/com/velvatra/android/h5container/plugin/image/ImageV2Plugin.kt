/*
 * Serves two bridge actions from H5 pages: picking album images into a local directory, and
 * uploading one such local image. handleEvent stores the latest bridge context in h5BridgeContext,
 * then routes by action name, and every later result or progress event is sent through that
 * context. Picking copies each chosen file under the MD5 of its path and replies with localIds
 * built from the same name, so the upload handler can map a localId back to a file path. Uploads
 * run as disposables in uploadJobs until "page_destory" clears them.
 */
package com.velvatra.android.h5container.plugin.image

import android.net.Uri
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.elralix.net.lift.RxSchedulers
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.ipc.H5IPCPresentActivity
import com.velvatra.android.h5container.manager.H5LocalLoadManager
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.util.FileUtils
import com.velvatra.android.h5container.util.H5CommonUtil
import com.velvatra.android.h5container.util.ImageGalleryUtils
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.android.luxalbum.helper.AsyncCallback
import com.velvatra.android.luxalbum.helper.LuxAlbumConfig
import com.velvatra.android.luxalbum.helper.LuxAlbumManager
import com.velvatra.android.luxalbum.model.AlbumItem
import com.velvatra.android.luxalbum.utils.PhotoMetadataUtils
import com.velvatra.fileupload.UploadResultSubscriber
import com.velvatra.fileupload.YppUploadManager
import com.velvatra.fileupload.repository.model.UploadResult
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.base.MD5Util
import com.velvatra.util.log.LogUtil
import io.reactivex.disposables.CompositeDisposable
import java.io.File

/**
 * @description 处理图片的插件
 */
class ImageV2Plugin : H5SimplePlugin() {

    companion object {
        // 选取图片
        private const val ACTION_PICK_IMAGE = "image_pickImage"

            // 上传选图
        private const val ACTION_UPLOAD_PICKED_IMAGE = "image_uploadPickedImage"
        // 进度事件
        private const val UPLOAD_IMAGE_EVENT = "uploadImageEvent"
    }

    /**
     * Overwritten on every handleEvent call, so callbacks that finish late reply through whichever
     * context was set last, and nothing is sent while it is null.
     */
    private var h5BridgeContext : H5BridgeContext? = null
    private val uploadJobs = CompositeDisposable()

    /**
     * 上传进度
     */
    private fun dispatchProgress(localId: String, result: UploadResult?){
        val json = JSONObject()
        json["localId"] = localId
        // A null result or null percent puts a null progress value into the event JSON.
        json["progress"] = result?.percent?.toDouble()
        h5BridgeContext?.onEvent(UPLOAD_IMAGE_EVENT,json.toJSONString())
    }

    /**
     * 上传结果
     */
    private fun dispatchResult(localId: String, result: UploadResult, h5Event: H5Event) {
            val resultJson: MutableMap<String, Any?> = JSONObject()
        resultJson["localId"] = localId
        resultJson["url"] = result.url
        val responseData = ResponseData(
            0,
            "",
            resultJson
        )
        h5BridgeContext?.sendBridgeResult(h5Event, responseData)
    }

    /**
     * 选择图片
     */
    private fun handlePickImage(event: H5Event) {
        val multiple = event.params?.getBoolean("multiple") ?: false
        // With fastjson, a missing key makes getInteger return null. The default of 9 applies when
        // params is null or the key is missing.
        val maxPickCount = if (!multiple) 1 else (event.params?.getInteger("maxPickCount") ?: 9)
        // fastjson's getFloatValue gives 0 for a missing key, so 0 reaches setCropRatio unless the
        // page passes a ratio.
        val aspectRatio: Float = event.params?.getFloatValue("aspectRatio") ?: 0F
        val hideCamera = event.params?.getBoolean("hideCamera") ?: false
        val config = LuxAlbumConfig.Builder()
            .setCrop(true)
            .setUseCamera(!hideCamera)
            .setRotate(true)
            .setCropRatio(aspectRatio)
            .build()
        val activity = h5Context.context
        // The pick runs inside the start callback; when isPresent is true, that activity is
        // finished on result or error, but not in onFinish.
        H5IPCPresentActivity.start(activity, false) { activity, isPresent ->
            LuxAlbumManager.pickImages(activity, maxPickCount, config)
                .subscribe(object :
                    AsyncCallback.Callback<List<AlbumItem>> {
                    override fun onResult(result: List<AlbumItem>?) {
                        // A null or empty selection sends no bridge result, so the page gets no
                        // reply.
                        if (result != null && result.isNotEmpty()) {
                            handleSelectAlbumItem(result, event)
                        }
                        if (isPresent) {
                            activity.finish()
                        }
                    }

                    override fun onError(t: Throwable?) {
                        if (isPresent) {
                            activity.finish()
                        }
                    }

                    override fun onFinish() {
                    }
                })
        }
    }

    private fun handleSelectAlbumItem(result: List<AlbumItem>, h5Event: H5Event) {
        val localIds: MutableList<String> = ArrayList()
        val resultJson = JSONObject()
        // The map holds a reference to the list, so ids added in the loop below appear in the
        // reply.
        resultJson["localIds"] = localIds
        val infoList = JSONArray()
        for (item in result) {
            // The same source path always gives the same file name, so picking an image again
            // overwrites the earlier copy and yields the same localId.
            val fileName = MD5Util.md5(item.path)
            val path = H5LocalLoadManager.getLocalDir() + fileName
            val localPath = File(path)
            FileUtils.ensureFile(localPath)
            ImageGalleryUtils.copyImage(item.path, localPath.absolutePath)
            val localId = H5LocalLoadManager.getLocalIdPrefix() + fileName
            localIds.add(localId)
            val origSize =
                PhotoMetadataUtils.getSizeFromUri(h5Context.context.contentResolver, Uri.parse(item.orgImagePath ?: ""))
            val cropSize = PhotoMetadataUtils.getSizeFromPath(null, item.path)
            //避免图片裁剪时缩小而引起的除0
            val scale = if (item.imageCropScale > 1) item.imageCropScale else 1f
            val imageInfo: MutableMap<String, Any?> = JSONObject()
            // Worked example: origSize.x 4000, cropSize.x 1000 and imageCropScale 2 give min(4000,
            // 500) = 500; a scale of 0.5 is raised to 1 and gives min(4000, 1000) = 1000.
            imageInfo["fuzzW"] = Math.min(origSize.x, (cropSize.x / scale).toInt())
            imageInfo["fuzzH"] = Math.min(origSize.y, (cropSize.y / scale).toInt())
            infoList.add(imageInfo)
        }
        resultJson["infos"] = infoList
        LogUtil.i("H5Bridge:$ACTION_PICK_IMAGE resultJson:" + resultJson.toJSONString())
        val responseData = ResponseData(
            0,
            "",
            resultJson
        )
        h5BridgeContext?.sendBridgeResult(h5Event, responseData)
    }

    private fun handleUploadPickedImage(h5Event: H5Event) {
        val localId = h5Event.params?.getString("localId") ?: ""
        val needProgress = h5Event.params?.getBoolean("needProgress") ?: false
        val type = H5CommonUtil.getUploadBusinessType(h5Event.params?.getIntValue("businessType") ?: 0)
        val imagePrefix = H5LocalLoadManager.getLocalIdPrefix()
        val index = localId.indexOf(imagePrefix)
        // This check and the one below return without a bridge result or toast.
        if (index == -1) {
            return
        }
        val localDir = H5LocalLoadManager.getLocalDir()
        // Drops the first prefix.length characters of localId and appends the rest to localDir,
        // reversing the id built in handleSelectAlbumItem.
        val path = localDir + localId.substring(imagePrefix.length)
        // Rejects ids whose remainder, such as "../x", resolves outside localDir.
        if (!isInsideDir(localDir, path)) {
            return
        }
        // Every upload is kept in uploadJobs, so "page_destory" disposes all of them.
        uploadJobs.add(YppUploadManager.uploadFilePath(type, path)
            .compose(RxSchedulers.ioToMain())
            .subscribeWith(object : UploadResultSubscriber() {
                override fun onSingleFileUploadSuccess(result: UploadResult?) {
                    if (result != null) {
                        dispatchResult(localId, result, h5Event)
                        // The local copy is deleted only after a non-null success result, so a
                        // failed upload leaves the file and its localId usable.
                        ImageGalleryUtils.deleteImage(path)
                    }
                }

                override fun onProgress(result: UploadResult?) {
                    super.onProgress(result)
                    if (needProgress) {
                        dispatchProgress(localId, result)
                    }
                }

                override fun onSingleFileUploadFailure(result: UploadResult?) {
                    // Failure paths only show a toast, and the page receives no bridge result for
                    // this localId.
                    LuxToast.show("上传失败")
                }

                override fun onError(t: Throwable?) {
                    LuxToast.show("上传失败")
                }


            }))
    }

    /**
     * Compares canonical paths, so ".." and symlinks are resolved first. Example: base "/d/local"
     * and path "/d/local/../x" become "/d/x", which lacks the "/d/local/" prefix, so the result is
     * false. The added separator makes the base itself, or a sibling such as "/d/local2", fail
     * too. Any exception during canonicalization also gives false.
     */
    private fun isInsideDir(baseDir: String, path: String): Boolean {
        return try {
            val base = File(baseDir).canonicalFile
            val target = File(path).canonicalFile
            target.path.startsWith(base.path + File.separator)
        } catch (e: Exception) {
            false
        }
    }

    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        this.h5BridgeContext = bridgeContext
        // A null event or an unknown action does nothing beyond replacing h5BridgeContext.
        when (h5Event?.action) {
            //选择图片
            ACTION_PICK_IMAGE -> handlePickImage(h5Event)
            //上传图片
            ACTION_UPLOAD_PICKED_IMAGE -> handleUploadPickedImage(h5Event)
            //销毁
            "page_destory" -> {
                // clear disposes the running uploads but keeps the container usable, so uploads
                // started later are still tracked.
                uploadJobs.clear()
            }
        }
    }

    /**
     * Registers the same three action names that handleEvent matches.
     */
    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        h5EventFilter?.addEvent(ACTION_PICK_IMAGE)
        h5EventFilter?.addEvent(ACTION_UPLOAD_PICKED_IMAGE)
        h5EventFilter?.addEvent("page_destory")
    }
}
