/*
 * Bridges a native chat input panel to a web page: it shows the panel, sends the typed text or the
 * chosen media through MessageHelper, and reports results back as JSON strings. Results of sends
 * and messages pushed by the helper's observer both go through dispatchMessage to msgCallback.
 * Panel and keyboard height changes are debounced through a Handler and sent to heightCallback.
 * showInputBoard must run before anything is reported, since it stores both callbacks and builds
 * the panel. Media comes back through onActivityResult, keyed by the request codes that the picker
 * and recorder methods pass when they launch.
 */
package com.velvatra.webcs.delegate

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.velvatra.android.h5container.util.H5DisplayUtil
import com.velvatra.android.luxalbum.helper.AnimType
import com.velvatra.android.luxalbum.helper.EditType
import com.velvatra.android.luxalbum.helper.ImagePicker
import com.velvatra.android.luxalbum.helper.MimeType
import com.velvatra.android.luxalbum.model.AlbumItem
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.permission.YppPermission
import com.velvatra.util.log.LogUtil
import com.velvatra.util.permission.Permissions
import com.velvatra.webcs.common.MessageObserver
import com.velvatra.webcs.common.ResultCallback
import com.velvatra.webcs.keyboard.KeyBoardObserver
import com.velvatra.webcs.keyboard.KeyboardListener
import com.velvatra.webcs.message.ImageMessage
import com.velvatra.webcs.message.Message
import com.velvatra.webcs.message.MessageHelper
import com.velvatra.webcs.message.TextMessage
import com.velvatra.webcs.message.VideoMessage
import com.velvatra.webcs.widget.InputPanel
import java.io.File

/**
 * Holds the panel, the keyboard observer and the web callbacks until release clears them.
 */
class InputBoardDelegate(val activity: Activity) {
    private var inputPanel: InputPanel? = null
    private var keyboardObserver: KeyBoardObserver? = null
    /**
     * The same 'what' value is used for both posting and removing messages, so only height updates
     * are debounced here.
     */
    private var messageWhat = 0

    /**
     * Runs on the Handler's thread after the delay and converts both pixel heights to dp, giving
     * JSON like {"height":..,"webviewHeight":..}. Nothing is sent when heightCallback is null.
     */
    private val handler = Handler(Handler.Callback {
        if (it.what == messageWhat) {
            val jsonResult = JSONObject()
            jsonResult[heightKey] = H5DisplayUtil.pxToDp(it.arg1).toFloat()
            jsonResult[webviewHeightKey] = H5DisplayUtil.pxToDp(it.arg2).toFloat()
            heightCallback?.invoke(jsonResult.toString())
        }
        true
    })

    private var heightCallback: ((String) -> Unit)? = null
    private var msgCallback: ((String) -> Unit)? = null
    private val heightKey = "height"
    private val webviewHeightKey = "webviewHeight"

    /**
     * MessageHelper reports messages with their own type code, and these go to the web callback in
     * the same way as this class's own send results.
     */
    private val messageObserver = MessageObserver { type, message ->
        dispatchMessage(type, message)
    }

    val messageHelper = MessageHelper().apply {
        addMessageObserver(messageObserver)
    }

    /**
     * A successful send is tagged 1 for text or 2 for image and video before it goes to the web
     * page. Other Message subtypes are not sent on. A failure only shows its message as a toast,
     * and only when that message is non-empty.
     */
    val resultCallback = object : ResultCallback<Message> {
        override fun onSuccess(t: Message) {
            if (t is TextMessage) {
                dispatchMessage(1, t)
            } else if (t is ImageMessage || t is VideoMessage) {
                dispatchMessage(2, t)
            }
        }

        override fun onFailure(throwable: Throwable) {
            if (!throwable.message.isNullOrEmpty()) LuxToast.show(throwable.message)
        }
    }

    val logTag = "InputBoardDelegate"

    /**
     * Does its work only once per panel, because a second call sees a non-null inputPanel. After
     * release sets the panel to null, the next call builds a new panel and a new keyboard
     * observer.
     */
    fun initInputPanel(activity: Activity) {
        if (inputPanel == null) {
            inputPanel = InputPanel(activity)
            (activity.window.decorView.findViewById<View>(android.R.id.content) as FrameLayout).addView(
                    inputPanel, FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            Gravity.BOTTOM
                    )
            )

            // An empty message returns false and nothing is sent. A missing or empty refMessage
            // sends plain text, and otherwise the text is sent with its reference.
            inputPanel?.listener = object : InputPanel.InputPanelListener {
                override fun onSend(message: String?, refMessage:Map<String,Any>?): Boolean {
                    if (message.isNullOrEmpty()) return false
                    if (refMessage.isNullOrEmpty()) {
                        messageHelper.sendText(message, resultCallback)
                    } else {
                        messageHelper.sendTextWithRef(message, refMessage,resultCallback)
                    }
                    return true
                }

                // 3 opens the image picker, 7 the recorder and 6 the video picker. The callback
                // gets true for any type, including types that have no branch here.
                override fun onAction(type: Int, callback: ResultCallback<Boolean>?) {
                    when (type) {
                        3 -> {
                            openImagePicker()
                        }
                        7 -> {
                            openVideoRecorder()
                        }
                        6 -> {
                            openVideoPicker()
                        }
                    }
                    callback?.onSuccess(true)
                }

                override fun onHeightChanged(showHeight: Int, fullHeight: Int) {
                    postHeightChange(showHeight, fullHeight)
                }
            }

            // The keyboard height goes straight to the panel, so the panel can make room for the
            // soft keyboard.
            keyboardObserver = KeyBoardObserver(activity).apply {
                setKeyboardListener( object:KeyboardListener{
                    override fun onKeyboardHeightChanged(height: Int) {
                        setKeyboardHeight(height)
                    }
                } )
            }
        }
    }

    /**
     * 3033 is the image picker, 3034 the video picker and 3035 the recorder, matching the codes
     * passed by the open methods below.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {

            3033 -> {
                data?.let { intent ->
                    if (resultCode != 121 &&
                            resultCode != 122) return

                    val sourcePage = intent.getIntExtra("source_page",
                            0
                    )
                    // A source_page of -1 drops the whole selection without sending anything.
                    if (sourcePage == -1) return

                    intent.getBundleExtra("extra_result_bundle")?.apply {
                        
                        getParcelableArrayList<AlbumItem>("state_selection")?.forEach {
                            val item = fillItemMetadata(it)
                            // files over 100 MB are rejected
                            if (item.size > 104857600) {
                                LuxToast.show("文件太大，暂不支持上传")
                                // This skips only the oversized item, and the other selected items
                                // are still sent.
                                return@forEach
                            }
                            messageHelper.sendMedia(item, resultCallback)
                        }
                    }
                }
            }
            3034 -> {
                data?.let {
                    // A missing extra gives an empty path, which fails the file check in
                    // createVideoItem, so a toast is shown and nothing is sent.
                    val path = it.getStringExtra("videoUrl") ?: ""
                    LogUtil.log(logTag, "data:${it.extras} , path:$path")
                    createVideoItem(path)?.let {
                        messageHelper.sendMedia(fillItemMetadata(it), msgCallback = resultCallback)
                    }
                }
            }
            3035 -> {
                data?.let {
                    val path = it.getStringExtra("VIDEO_PATH") ?: ""
                    LogUtil.log(logTag, "path:$path")
                    createVideoItem(path)?.let {
                        messageHelper.sendMedia(fillItemMetadata(it), msgCallback = resultCallback)
                    }
                }
            }
        }
    }

    /**
     * Changes the item in place and returns it. A mime type that is null, or the text "null", is
     * treated as JPEG.
     */
    fun fillItemMetadata(item: AlbumItem): AlbumItem {
        if (item.mimeType == null || item.mimeType == "null") item.mimeType = "image/jpeg"
        // File.length is 0 for a missing file, so the size can stay at 0.
        if (item.size == 0L) item.size = File(item.path).length()
        // Only the bounds are decoded, which reads the dimensions without loading the pixels.
        // Images are always measured, while GIFs are measured only when a dimension is 0.
        if (item.isImage() || (item.isGif() && (item.width == 0 || item.height == 0))) {
            BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }.let {
                BitmapFactory.decodeFile(item.path, it)
                item.width = it.outWidth
                item.height = it.outHeight
            }
        }
        return item
    }

    /**
     * Each call replaces the stored callbacks, so only the latest caller gets height and message
     * updates. resultCallback always gets true.
     */
    fun showInputBoard(
        text: String?,
        isPopup: Boolean,
        refMessage: Map<String, Any>?,
        resultCallback: (Boolean) -> Unit,
        heightCallback: (String) -> Unit,
        msgCallBack: (String) -> Unit
    ) {
        this.heightCallback = heightCallback
        this.msgCallback = msgCallBack

        initInputPanel(activity)
        if (isPopup) {
            // With ADJUST_NOTHING the window does not resize for the keyboard, and the keyboard
            // observer sizes the panel instead.
            activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
        updateInputText(isPopup, text, refMessage)
        resultCallback.invoke(true)
    }

    /**
     * The first argument is isPopup: true shows the panel with the reference message, and false
     * shows only the text and ignores refMessage.
     */
    fun updateInputText(show: Boolean, text: String?, refMessage: Map<String, Any>?) {
        if (show) {
            inputPanel?.showWithRefMessage(text,refMessage)
        } else {
            inputPanel?.showWithText(text)
        }
    }

    fun setPanelVisible(show: Boolean) {
        if (show) {
            inputPanel?.show()
        } else {
            inputPanel?.hide()
        }
    }

    /**
     * Only hides the panel. The panel and the callbacks stay in place for the next showInputBoard.
     */
    fun closeInputPanel(resultCallback: (Boolean) -> Unit) {
        setPanelVisible(false)
        resultCallback.invoke(true)
    }

    fun setKeyboardHeight(height: Int) {
        inputPanel?.adjustHeight(height)
    }

    /**
     * Debounces height changes by dropping any pending one before posting the new one. For
     * example, three calls 10 ms apart deliver only the last pair, 30 ms after the third call.
     */
    fun postHeightChange(showHeight: Int, fullHeight: Int) {
        handler.removeMessages(messageWhat)
        handler.obtainMessage(messageWhat).apply {
            arg1 = showHeight
            arg2 = fullHeight
        }.let {
            handler.sendMessageDelayed(it, 30L)
        }
    }

    fun openImagePicker() {
        if (activity.isFinishing) return
        // Allows up to 4 images, GIFs included, with camera capture and crop-only editing. The
        // result arrives as 3033.
        ImagePicker.from(activity).createSelection(MimeType.ofImageIncludeGif(), false)
                .countable(true)
                .maxSelectable(4)
                .spanCount(5)
                .thumbnailScale(0f)
                .capture(true)
                .showPreview(true)
                .editable(true)
                .animType(AnimType.BOTTOM_IN)
                .editType(EditType.ONLY_CROP)
                .forResult(3033)
    }

    fun openVideoPicker() {
        if (activity.isFinishing) return
        // Allows up to 4 items of one media type, with no capture. The result arrives as 3034.
        ImagePicker.from(activity).createSelection(MimeType.ofVideo(), true)
                .countable(true)
                .maxSelectable(4)
                .singleMediaType(true)
                .capture(false)
                .maxDuration(10)
                .animType(AnimType.BOTTOM_IN)
                .forResult(3034)
    }

    fun openVideoRecorder() {
        if (activity.isFinishing || activity.isDestroyed) return

        var permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // Write-storage permission is requested only when it is not already held.
        if (!Permissions.hasWriteStoragePermission()) permissions = permissions.plus(Manifest.permission.WRITE_EXTERNAL_STORAGE)

        YppPermission.requestPermissions(activity, "h5", permissions) { b ->
            if (b) {
                // The check is repeated because the activity may start finishing while the
                // permission dialog is open.
                if (activity.isFinishing) return@requestPermissions
                ARouter.getInstance().build("/luxalbum/record")
                    .navigation(activity, 3035)
            } else {
                LuxToast.show("请先打开应用存储及相机录音权限")
            }
        }
    }

    /**
     * When no callback is set, the message is dropped without being serialized.
     */
    fun dispatchMessage(type: Int, message: Message) {
        msgCallback?.let { func ->
            func.invoke(Gson().toJson(WebMessage(type, message)))
        }
    }

    /**
     * Builds a video item from the file's metadata, or shows a toast and returns null if the file
     * is missing, has no video track or fails to parse.
     */
    fun createVideoItem(path: String): AlbumItem? {
        var retriever: MediaMetadataRetriever? = null
        try { 
            val file = File(path)
            if (!file.isFile || !file.exists()) {
                LuxToast.show("视频信息获取错误，请稍后重试")
                return null
            }
            // The retriever is stored before setDataSource, so the finally block still releases it
            // if that call throws.
            MediaMetadataRetriever().also { retriever = it }.apply {
                setDataSource(path)
            }.run {
                val hasVideo = extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO) ?: ""
                val duration = extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: ""
                // At 90 or 270 degrees (a portrait recording) the stored width and height are
                // swapped, so the item gives the displayed size.
                val rotation = extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION) ?: ""
                val rotated = rotation == "90" || rotation == "270"
                val videoWidth = extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) ?: ""
                val videoHeight = extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT) ?: ""
                // For example, with a rotation of "90" and a stored size of 1920x1080, the item
                // gets width 1080 and height 1920.
                val width = if (rotated) videoHeight else videoWidth
                val height = if (rotated) videoWidth else videoHeight
                // Metadata that is missing or not a number becomes 0 instead of failing.
                if ("yes".equals(hasVideo,true)) {
                    // This return leaves createVideoItem itself, since run is inline, and the
                    // finally block still runs.
                    return AlbumItem().apply {
                        mimeType = "video/mp4"
                        size = file.length()
                        this.duration = duration.toLongOrNull() ?: 0L
                        this.path = path
                        this.width = width.toIntOrNull() ?: 0
                        this.height = height.toIntOrNull() ?: 0
                    }
                }
                LuxToast.show("视频信息获取错误，请稍后重试")
                return null
            }
        } catch (e: Exception) { 
            LuxToast.show("视频信息获取错误，请稍后重试")
            return null
        } finally {
            retriever?.release()
        }
    }

    /**
     * Detaches the keyboard observer and panel and clears both web callbacks, so a height message
     * still pending on the Handler finds a null heightCallback and sends nothing.
     */
    fun release() {
        keyboardObserver?.destroy()
        inputPanel?.reset()
        inputPanel = null
        messageHelper.release()
        msgCallback = null
        keyboardObserver = null
        heightCallback = null
    }
}
