/*
 * Serves three bridge actions from web pages: uploading a base64 image, picking album images and
 * uploading them, and previewing images through the image module. A pick from Doric asks for
 * storage permission and then takes LuxAlbumManager callbacks. Other picks launch ImagePicker and
 * get their answer in the activity-result listener that onInitialize registers. Both pick paths
 * end in onCropSuccess, which uploads every path and replies to the stored event. handleEvent
 * writes the bridge context, event, multiple and businessType fields that these later callbacks
 * read, so each new event overwrites what a pending pick will use.
 */
package com.velvatra.android.h5container.plugin.image

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.util.Base64
import com.alibaba.fastjson.JSONObject
import com.elralix.net.lift.RxSchedulers
import com.velvatra.android.h5container.H5Manager
import com.velvatra.android.h5container.core.H5Context
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.core.H5ResultListener
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.util.H5CommonUtil
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.android.luxalbum.collection.SelectedItemCollection
import com.velvatra.android.luxalbum.helper.AsyncCallback
import com.velvatra.android.luxalbum.helper.ImagePicker
import com.velvatra.android.luxalbum.helper.LuxAlbumConfig
import com.velvatra.android.luxalbum.helper.LuxAlbumManager
import com.velvatra.android.luxalbum.helper.MimeType
import com.velvatra.android.luxalbum.model.AlbumItem
import com.velvatra.fileupload.UploadResultSubscriber
import com.velvatra.fileupload.YppUploadManager
import com.velvatra.fileupload.repository.model.UploadResult
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.permission.YppPermission

@Deprecated(message = "use ImageV2Plugin")
class ImagePlugin : H5SimplePlugin() {

    companion object {
        /**
         * The picker is launched with this code, and the result listener ignores any other request
         * code.
         */
        const val REQUEST_CODE_IMAGE_PLUGIN = 3031

        const val ACTION_PICK_AND_UPLOAD_IMAGE = "image_pickAndUploadImage"
        const val ACTION_UPLOAD_IMAGE = "image_uploadImage"
        const val ACTION_PREVIEW_IMAGE = "image_previewImage"
    }

    /**
     * Created and seeded only in the non-Doric pick branch; the result listener's multiple branch
     * restores the returned selection into it.
     */
    private lateinit var mSelectedCollection: SelectedItemCollection

    /**
     * Shared by every upload path; each new upload replaces the reference, and all failure and
     * success callbacks dismiss whatever it holds.
     */
    private var loadingDialog: Dialog? = null
    // 兼容多选项功能
    private var multiple = false
    /**
     * Set by the pick action and mapped through getUploadType in onCropSuccess; the plain upload
     * action uses its own local value instead.
     */
    private var businessType = 0

    @SuppressLint("CheckResult")
    override fun handleEvent(bridgeContext: H5BridgeContext, event: H5Event?) {
        // Kept in fields because upload and picker callbacks reply later, after handleEvent has
        // returned.
        this.h5BridgeContext = bridgeContext
        h5Event = event

        when (event?.action) {
            ACTION_UPLOAD_IMAGE -> {
                val data = event.params?.getString("data")
                // quality 读取后暂未使用
                event.params?.getIntValue("quality")
                // Missing params fall back to 0 through the elvis, and the value is mapped to an
                // upload type before uploading.
                val eventBusinessType = event.params?.getIntValue("businessType") ?: 0
                val tmpBusinessType = H5CommonUtil.getUploadType(eventBusinessType)
                // When data is null, no dialog is shown and no reply is sent.
                if (data != null) {

                    // Stays null if the bridge context has no context, and the later dismiss calls
                    // then do nothing.
                    loadingDialog = h5BridgeContext?.context?.let {
                        LuxToast.showLoadingToast2(it, "")
                    }

                    // Only the exact "data:image/png;base64," prefix is removed; whatever remains
                    // is decoded with DEFAULT flags and uploaded as bytes.
                    YppUploadManager.uploadByteData(tmpBusinessType, Base64.decode(data.replace("data:image/png;base64,", ""), Base64.DEFAULT))
                        .compose(RxSchedulers.ioToMain())
                        .subscribeWith(object : UploadResultSubscriber() {
                            override fun onError(t: Throwable?) {
                                loadingDialog?.dismiss()
                                // A failure only shows a toast and sends no bridge result.
                                LuxToast.showIconToast("上传失败")
                            }

                            override fun onSingleFileUploadFailure(result: UploadResult?) {
                                loadingDialog?.dismiss()
                                LuxToast.showIconToast("上传失败")
                            }

                            override fun onSingleFileUploadSuccess(result: UploadResult?) {
                                val jsonObject = JSONObject()
                                jsonObject["url"] = result?.url
                                val responseData = ResponseData(0, "", jsonObject)
                                // Replies with code 0, an empty message and a single url field.
                                h5BridgeContext?.sendBridgeResult(event, responseData)
                                loadingDialog?.dismiss()
                            }

                        })
                }
            }
            ACTION_PICK_AND_UPLOAD_IMAGE -> {
                businessType = event.params?.getIntValue("businessType") ?: 0
                // Declared var because the non-Doric branch may clamp it to 1.
                var maxPickCount = event.params?.getIntValue("maxPickCount") ?: 1
                multiple = event.params?.getBoolean("multiple") ?: false
                val aspectRatio: Float = event.params?.getFloatValue("aspectRatio") ?: 0f
                //增加fromDoric字段,用来区分是h5还是封装的doric
                val fromDoric: Boolean = event.params?.getBoolean("fromDoric") ?: false
                if (fromDoric) {
                    // Picking starts only when granted is exactly true; a denial or a null value
                    // leaves the event unanswered.
                    YppPermission.requestStorageNoMedia(h5Context.activity, "h5") { granted: Boolean? ->
                        if (granted == true) {
                            if (multiple) {
                                selectMultiPicture(maxPickCount, aspectRatio)
                            } else {
                                selectSinglePicture(aspectRatio, fromDoric)
                            }
                        }
                    }
                } else {
                    // 多选兼容处理
                    mSelectedCollection = SelectedItemCollection(h5Context?.activity)
                    mSelectedCollection.onCreate(h5Context?.activity?.intent?.getBundleExtra("extra_result_bundle"))
                    // For example, multiple=true with maxPickCount=0 becomes single mode with a
                    // limit of 1, so the result listener later takes its single-path branch.
                    if (!multiple || maxPickCount == 1 || maxPickCount == 0) {
                        multiple = false
                        maxPickCount = 1
                    }
                    val matisse = ImagePicker.from(bridgeContext.context)
                        .createSelection(MimeType.ofImage(), true)
                        .setEnableSelection(true)
                        .setSpanCount(4)
                        .setMaxSelectable(maxPickCount)
                        .setCropRatio(aspectRatio)
                        .setUseCamera(true)
                    // The default bundle carries the seeded selection, and the answer arrives in
                    // the listener from onInitialize under this request code.
                    matisse.setDefaultBundle(mSelectedCollection.asBundle()).launch(REQUEST_CODE_IMAGE_PLUGIN)
                }
            }
            ACTION_PREVIEW_IMAGE -> {
                // The empty result is sent only when the module calls back; if getImageModule
                // returns null, nothing is sent.
                H5Manager.getImageModule()?.pickImage(bridgeContext, event.params) {
                    h5BridgeContext?.sendBridgeResult(event, ResponseData.EMPTY)
                }
            }
        }
    }

    /**
     * fromDoric is passed on so that onCropSuccess can return url as a plain string rather than a
     * list.
     */
    private fun selectSinglePicture(aspectRatio: Float, fromDoric: Boolean?) {
        val albumConfig = LuxAlbumConfig.Builder()
            .setCrop(true)
            .setUseCamera(true)
            .setRotate(true)
            .setCropRatio(aspectRatio)
            .build()
        LuxAlbumManager.pickSingleImage(h5Context.activity, albumConfig).subscribe(object : AsyncCallback.Callback<AlbumItem> {
            override fun onResult(data: AlbumItem?) {
                val selectedList = ArrayList<AlbumItem>()
                // A new item carries only the picked path; a null result gives a null path.
                val albumItem = AlbumItem()
                albumItem.path = data?.path
                selectedList.add(albumItem)
                onCropSuccess(selectedList, fromDoric)
            }

            // Errors and finish are ignored, so a cancelled or failed pick sends no reply.
            override fun onError(t: Throwable?) {}
            override fun onFinish() {}
        })
    }

    private fun selectMultiPicture(maxPickCount: Int, aspectRatio: Float) {
        val albumConfig = LuxAlbumConfig.Builder()
            .setCrop(true)
            .setUseCamera(true)
            .setRotate(true)
            .setCropRatio(aspectRatio)
            .build()
        LuxAlbumManager.pickImages(
            h5Context.activity as Activity, maxPickCount, albumConfig
        )
            .subscribe(object : AsyncCallback.Callback<List<AlbumItem>> {
                override fun onResult(data: List<AlbumItem>?) {
                    // A null list skips the upload entirely; fromDoric falls back to its default
                    // of false here.
                    val selectedList = data as ArrayList<AlbumItem>?
                    if (selectedList != null) {
                        onCropSuccess(selectedList)
                    }
                }

                override fun onError(t: Throwable?) {}
                override fun onFinish() {}
            })
    }

    private var h5BridgeContext: H5BridgeContext? = null
    private var h5Event: H5Event? = null

    @SuppressLint("CheckResult")
    private fun onCropSuccess(selectedList: ArrayList<AlbumItem>, fromDoric: Boolean? = false) {
        val tempBusinessType = H5CommonUtil.getUploadType(businessType)
        loadingDialog = h5BridgeContext?.context?.let {
            LuxToast.showLoadingToast2(it, "")
        }
        // Counts successful uploads only; failures never increment it.
        var count = 0
        val urls = ArrayList<String>()
        val fileKeys = ArrayList<String>()
        val extJsons = ArrayList<String>()
        selectedList.forEach {
            YppUploadManager.uploadFilePath(tempBusinessType, it.path)
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(object : UploadResultSubscriber() {
                    override fun onError(t: Throwable?) {
                        loadingDialog?.dismiss()
                        LuxToast.showIconToast("上传失败")
                    }

                    override fun onSingleFileUploadFailure(result: UploadResult?) {
                        loadingDialog?.dismiss()
                        LuxToast.showIconToast("上传失败")
                    }

                    override fun onSingleFileUploadSuccess(result: UploadResult?) {
                        // With three items, count reaches 3 on the third success, and urls,
                        // fileKeys and extJsons are filled in completion order, not selection
                        // order.
                        count++
                        urls.add(result?.url ?: "")
                        fileKeys.add(result?.fileKey ?: "")
                        extJsons.add(result?.extJson ?: "")
                        // If any upload fails, count never equals the list size and no bridge
                        // result is sent.
                        if (count == selectedList.size) {
                            loadingDialog?.dismiss()
                            LuxToast.showIconToast("上传成功")
                            val jsonObject = JSONObject()
                            // Reads the field as it is when the last upload finishes, not as it
                            // was when the uploads began.
                            if (multiple) {
                                jsonObject["urls"] = urls
                                jsonObject["fileKeys"] = fileKeys
                                jsonObject["extJsons"] = extJsons
                            } else {
                                //如果是通过doric进行调用，则需要返回string
                                jsonObject["url"] = if (fromDoric == true) result?.url else urls
                                jsonObject["fileKey"] = result?.fileKey
                                jsonObject["extJson"] = result?.extJson
                            }
                            val responseData = ResponseData(0, "", jsonObject)

                            // Replies to the stored h5Event, which is the most recent event that
                            // handleEvent saw.
                            h5BridgeContext?.sendBridgeResult(h5Event, responseData)
                            loadingDialog?.dismiss()
                        }
                    }

                })
        }

    }

    override fun onPrepare(h5EventFilter: H5EventFilter) {
        // Registers the three action names so that the container routes them to handleEvent.
        h5EventFilter.addEvent(ACTION_PREVIEW_IMAGE)
        h5EventFilter.addEvent(ACTION_UPLOAD_IMAGE)
        h5EventFilter.addEvent(ACTION_PICK_AND_UPLOAD_IMAGE)
    }

    override fun onInitialize(h5Context: H5Context?) {
        super.onInitialize(h5Context)
        // One listener is added per initialization and checks every activity result that the
        // context delivers.
        h5Context?.addResultListener(object : H5ResultListener {
            override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {

                // Ignores results that arrive before any event has set the bridge context.
                if (h5BridgeContext == null) return
                // Accepts only the picker's request code together with result code 121.
                if (requestCode != ImagePlugin.REQUEST_CODE_IMAGE_PLUGIN || resultCode != 121) {
                    return
                }
                if (data != null) {
                    if (multiple) {
                        // In multiple mode the selection comes back in a bundle under
                        // state_selection with a collection type; it is restored into
                        // mSelectedCollection and read back as a list.
                        val bundle = data.getBundleExtra("extra_result_bundle")
                        if (bundle != null) {
                            val stateSelection: java.util.ArrayList<AlbumItem>? = bundle.getParcelableArrayList("state_selection")
                            val collectionType: Int = bundle.getInt("state_collection_type", 0)
                            mSelectedCollection.restoreSelection(stateSelection, collectionType)
                            val selectedList = mSelectedCollection.asList()
                            onCropSuccess(selectedList as ArrayList<AlbumItem>)
                        }
                    } else {

                        // In single mode the same extra key is read as a string list, and only its
                        // first entry becomes the path to upload.
                        val selected = data.getStringArrayListExtra("extra_result_bundle")
                        val key = selected?.get(0)
                        val selectedList = ArrayList<AlbumItem>()
                        val albumItem = AlbumItem()
                        albumItem.path = key
                        selectedList.add(albumItem)
                        onCropSuccess(selectedList)
                    }
                }

            }
        })

    }


}
