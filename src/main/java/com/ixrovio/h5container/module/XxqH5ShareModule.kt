/*
 * Handles share requests from web pages. shareLink fills the single shared XxqShareInfo from the
 * parameters, keeps the callback, and picks a path by "shareMode". Mode "1" builds an image from
 * base64 data or from a downloaded link. A built bitmap is saved as a JPEG under the external
 * cache before the native share platform route opens. Other modes open that route at once with a
 * copy item. Share outcomes come back through ShareResultObserve while register() is in effect and
 * go to the latest stored callback.
 */
package com.ixrovio.h5container.module

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Base64
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.app.imageloader.glide.GlideApp
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ixrovio.app.R
import com.ixrovio.h5container.ShareItemClickListenerIml
import com.ixrovio.h5container.ShareObserveListener
import com.ixrovio.h5container.ShareResultObserve
import com.ixrovio.lux.widget.loading.XxqRxLoading
import com.ixrovio.share.LiveShareHelper
import com.ixrovio.share.UniverseShareItem
import com.mivomex.common.util.XxqShareInfo
import com.elralix.ui.util.ActivityUtils
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.module.H5ShareModule
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.base.rx.RxSchedulers
import com.velvatra.util.log.LogUtil
import com.velvatra.util.permission.Permissions
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.functions.Consumer
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class XxqH5ShareModule : H5ShareModule() {

    /**
     * Only shareLink sets this, so results go to the callback of the most recent shareLink call.
     */
    private var shareCallback: ((Boolean, String?) -> Unit)? = null

    /**
     * One instance is reused for every request, and openSharePlatform always bundles this
     * instance.
     */
    private val shareInfo = XxqShareInfo()

    private val shareObserveListener = object : ShareObserveListener {
        override fun onShareResult(isShareSuccess: Boolean, channel: String) {
            shareCallback?.invoke(isShareSuccess, channel)
        }
    }

    override fun register() {
        ShareResultObserve.addListener(shareObserveListener)
    }

    override fun unregister() {
        ShareResultObserve.removeListener(shareObserveListener)
    }

    override fun handleEvent(h5Event: H5Event) {
    }

    /**
     * h5
     */
    override fun shareImage(context: H5BridgeContext, params: JSONObject?, callback: (Boolean,String?) -> Unit) {
        // Only these four fields are written here, so any other field keeps what an earlier
        // request left in it.
        shareInfo.apply {
            title = params?.getString("title")
            webPageUrl  = params?.getString("link")
            desc = params?.getString("desc")
            icon = params?.getString("image")
        }
    }

    /**
     * h5
     */
    override fun shareLink(context: H5BridgeContext, params: JSONObject?, callback: (Boolean, String?) -> Unit) {
        shareInfo.apply {
            // reset() runs before the assignments so it cannot undo the values set below.
            reset()
            title = params?.getString("title")
            webPageUrl  = params?.getString("link")
            desc = params?.getString("desc")
            icon = params?.getString("image")

            // The channels arrive as a JSON array string, e.g. "[\"a\",\"b\"]" becomes a list of
            // two; a missing or empty value gives an empty list.
            val channelString = JsonUtil.getUnescapedString(params, "channels")
            xxqChannels = if (!TextUtils.isEmpty(channelString)) {
                JSON.parseArray(channelString,String::class.java) as ArrayList<String>
            } else {
                arrayListOf()
            }
        }
        shareCallback = callback
        shareByMode(context, shareInfo, params)
    }

    @SuppressLint("CheckResult")
    private fun handleBitmap(bitmap: Bitmap?, bridgeContext: H5BridgeContext, info: XxqShareInfo?, params: JSONObject?) {
        // 创建一个Flowable实例
        val flowable = Flowable.create(object : FlowableOnSubscribe<File> {
            @Throws(IOException::class)
            override fun subscribe(emitter: FlowableEmitter<File>) {
                if (bitmap != null) {
                    val cacheDir = File(bridgeContext.context.externalCacheDir, "shareImgCache")
                    emitter.onNext(saveBitmapAsJpeg(cacheDir, bitmap))
                    //释放原始bitmap的内存
                    bitmap.recycle()
                } else {
                    emitter.onError(Throwable(""))
                }
                // After onError the emitter ignores this call, so it only completes the success
                // path.
                emitter.onComplete()
            }
        }, BackpressureStrategy.BUFFER)
        // Success opens the share platform with the saved file; any error shows a toast, with an
        // empty message for the null-bitmap case.
        flowable.compose(XxqRxLoading.withLoading(bridgeContext.context)).compose(RxSchedulers.flowableTransformer()).subscribe(Consumer { file ->
            openSharePlatform(bridgeContext, file, info, params)
        }, Consumer { e ->
            LuxToast.showIconToast("生成图片异常${e.message}")
        })
    }

    private fun shareByMode(context: H5BridgeContext, info: XxqShareInfo?, params: JSONObject?) {
        val shareMode: String? = JsonUtil.getUnescapedString(params, "shareMode")
        LiveShareHelper.log("H5, shareMode: $shareMode")
        // Only the string "1" selects image sharing; null or any other value takes the link path.
        when (shareMode) {
            "1" -> {
                //图片分享
                if(context.context is Activity){
                    Permissions.requestStoragePermissionWithDialog(context.context, object : Runnable {
                        override fun run() {
                            shareMediaContent(context, info, params)
                        }
                    })

                } else {
                    shareMediaContent(context, info, params)
                }
            }
            else -> {
                // "copyShareContent" wins; when it is missing or empty the page link is copied
                // instead.
                var mUrl:String? = params?.getString("copyShareContent")
                if (TextUtils.isEmpty(mUrl)) {
                    mUrl = info?.webPageUrl
                }
                //h5分享
                val bizList = arrayListOf<UniverseShareItem>()
                // The copy item is the only extra entry handed to the platform screen.
                bizList.add(UniverseShareItem(R.drawable.btn_share_copy_link, "复制粘贴", ShareItemClickListenerIml(mUrl)))
                //跳转到原生分享平台
                ARouter.getInstance()
                    .build("/xxqShare/platform")
                    .withParcelableArrayList("shareBizList", bizList)
                    .withSerializable("SHARE_CONTENT", info)
                    .navigation()
            }
        }
    }

    private fun openSharePlatform(bridgeContext: H5BridgeContext, file: File?, shareMo: XxqShareInfo?, params: JSONObject?) {
        // The route opens only if the context is alive and the file exists with data; otherwise
        // nothing happens and no callback fires.
        if (bridgeContext.context != null && !ActivityUtils.isActivityDestroyedOrFinishing(bridgeContext.context) && file != null && file.exists() && file.length() > 0) {
            // Callers pass shareInfo here, so this path travels in the bundle built below.
            shareMo?.imgFilePath = file.absolutePath
            val bundle = Bundle()
            bundle.putSerializable("SHARE_CONTENT", shareInfo)
            //跳转到原生分享平台
            ARouter.getInstance().build("/xxqShare/platform")
                .with(bundle)
                .navigation()
        }
    }

    @Throws(IOException::class)
    private fun saveBitmapAsJpeg(cacheDir: File, bitmap: Bitmap): File {
        // The RGB_565 copy has no alpha, and it is filled white before the original is drawn over
        // it, so transparent areas come out white in the JPEG.
        val result: Bitmap = bitmap.copy(Bitmap.Config.RGB_565, true)// 设置背景颜色为白色
        val canvas = Canvas(result)
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        // The name comes from uptime milliseconds, e.g. 123456.jpg.
        val file: File = File(cacheDir, "${SystemClock.uptimeMillis()}.jpg")
        file.createNewFile()
        if (file.exists()) {
            file.delete()
        }
        // use closes the stream even when compress throws; quality 100 keeps the most detail.
        FileOutputStream(file).use { fileOutputStream ->
            result.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
            fileOutputStream.flush()
        }
        return file
    }

    /**
     * 打开分享面板
     */
    @SuppressLint("CheckResult")
    private fun shareMediaContent(bridgeContext: H5BridgeContext, info: XxqShareInfo?, params: JSONObject?) {
        val mediaContent: String? = JsonUtil.getUnescapedString(params, "mediaContent")
        // mediaContent is itself a JSON string; "imageData" is checked before "link".
        val jsonObject = JsonUtil.parseJsonObject(mediaContent)
        val base64Data: String? = JsonUtil.getUnescapedStringOrg(jsonObject, "imageData")
        val link: String? = JsonUtil.getUnescapedStringOrg(jsonObject, "link")
        if (!TextUtils.isEmpty(base64Data)) {
            try {
                var base64 = base64Data
                // Strips a data-URL prefix, so "data:image/png;base64,AAAA" decodes only "AAAA";
                // text without a comma is decoded whole.
                val split: List<String> = base64Data!!.split(",")
                if (split.size > 1) {
                    base64 = split[1]
                }
                val decode: ByteArray = Base64.decode(base64, Base64.DEFAULT)
                // Bytes that are not an image give null here, which handleBitmap turns into an
                // error toast; bad base64 throws and is caught below.
                val decodeByteArray: Bitmap? = BitmapFactory.decodeByteArray(decode, 0, decode.size)
                handleBitmap(decodeByteArray, bridgeContext, info, params)
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.log("BxShareModule: share base64 error $e")
                LuxToast.showIconToast("生成图片异常")
            }
        } else if (!TextUtils.isEmpty(link)) {
            // Glide downloads the link to a file through the application context; success opens
            // the share platform.
            GlideApp.with(EnvironmentService.getInstance().context).download(link).into(object : SimpleTarget<File>() {
                override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                    openSharePlatform(bridgeContext, resource, info, params)
                }

                // A failed download is only logged, with no toast or callback.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    LogUtil.log("BxShareModule: Glide download image failed , url is: $link")
                }
            })
        }
    }
}
