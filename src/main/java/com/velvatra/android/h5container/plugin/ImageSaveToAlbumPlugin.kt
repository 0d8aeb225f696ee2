/*
 * Handles the image_saveToAlbum bridge action by saving an image in one of two ways. If the event
 * carries usable data and storage permission is granted, the data is decoded to a bitmap and
 * written to a timestamped PNG in a cache directory. If that fails, or there is no data, the link
 * is downloaded through Glide on an Rx chain and passed to the gallery helper. The outcome is
 * reported by toasts from SavePicSubscriber and SaveImageByLinkErrorHandler.
 */
package com.velvatra.android.h5container.plugin

import android.annotation.SuppressLint
import android.text.TextUtils
import com.app.imageloader.glide.GlideApp
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.amumu.cache2.CacheManager
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.util.FileUtils
import com.velvatra.android.h5container.util.ImageGalleryUtils
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.permission.YppPermission
import com.velvatra.util.base.rx.RxSchedulers
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer
import java.io.File

class ImageSaveToAlbumPlugin: H5SimplePlugin() {
    companion object{
        /**
         * Action name registered in onPrepare and matched in handleEvent; events with any other
         * action are ignored.
         */
        const val ACTION = "image_saveToAlbum"
    }

    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        AppMethodBeat.i(62093)
        h5Event?.action?.let {
                action->
            if(action == ACTION){
                val params = h5Event.params
                // Calling toString on a missing value yields the text "null", so an absent data or
                // link arrives as "null" rather than null, which is why the later checks compare
                // against that string.
                val data = params?.get("data").toString()
                val link = params?.get("link").toString()
                var quality: String? = null
                if (params?.get("quality") != null) {
                    quality = params.get("quality").toString()
                }
                val cache = CacheManager.getInstance().getCacheService(2, "BxBase","h5Container")
                // The name is the current time in milliseconds, for example <dir>/1234.png, so two
                // saves in the same millisecond get the same path.
                val cacheOrFilePath = cache.getDirPath() + java.io.File.separator + System.currentTimeMillis() + ".png"
                val file = File(cacheOrFilePath)
                bridgeContext?.context?.let {
                   context->
                   YppPermission.requestAccessWithCheck(context, "h5", true) { granted ->
                            if (granted) {
                                if (!TextUtils.isEmpty(data) && data != "null" ) {
                                    try {
                                        var bitmap = FileUtils.decodeBitmap(data)
                                        val isQualityExist = quality != null
                                        // Quality defaults to 100 when it is absent. A non-numeric
                                        // quality makes parseInt throw, which, like a failed
                                        // decode or write, falls through to the link download.
                                        FileUtils.saveBitmap(context, file.absolutePath, bitmap, if (isQualityExist) Integer.parseInt(quality) else 100)
                                    }catch (e: Exception){
                                        saveImageByLink(link)
                                        e.printStackTrace()
                                    }
                                }else{
                                    saveImageByLink(link)
                                }
                            }else{
                                LuxToast.showText("没有存储权限,保存失败")
                            }
                    }
                }
            }
        }
        AppMethodBeat.o(62093)
    }

    private fun saveImageByLink(h5Link:String?) {
        AppMethodBeat.i(62094)
        if (!TextUtils.isEmpty(h5Link) && h5Link != "null") {
            // On success the downloaded file goes to savePic, and any error shows the shared
            // failure toast. An empty or "null" link does nothing, so the user gets no feedback.
            downLoadImage(h5Link, Consumer { file -> savePic(file) }, SaveImageByLinkErrorHandler.SAVE_ERROR_HANDLER)
        }
        AppMethodBeat.o(62094)
    }

    override fun onPrepare(h5EventFilter: H5EventFilter) {
        AppMethodBeat.i(62095)
        h5EventFilter.addEvent(ACTION)
        AppMethodBeat.o(62095)
    }


    private fun savePic(file: File) {
        AppMethodBeat.i(62097)
        // The gallery save runs synchronously inside the download's onNext consumer. Its result is
        // then wrapped in a Flowable and passed through the scheduler transformer to
        // SavePicSubscriber.
        var imageResult = ImageGalleryUtils.saveImageToGallery(h5Context.activity, file)
        Flowable.just(imageResult).compose(RxSchedulers.flowableTransformer()).subscribe(SavePicSubscriber())
        AppMethodBeat.o(62097)
    }

    /**
     * 下载h5的图片
     *
     * @param url 图片地址
     */
    @SuppressLint("CheckResult")
    fun downLoadImage(url: String?, onNext: Consumer<File>, onError: Consumer<Throwable>) {
        AppMethodBeat.i(62096)
        Observable.create(ObservableOnSubscribe<File> { emitter ->
            try {
                if (!emitter.isDisposed) {
                    // Int.MIN_VALUE for both sizes keeps the original image size
                    val file: File = GlideApp.with(h5Context.activity).downloadOnly().load(url).submit(Int.MIN_VALUE, Int.MIN_VALUE).get() as File
                    emitter.onNext(file)
                    emitter.onComplete()
                }
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }).compose(RxSchedulers.observableSchedulers()).subscribe(onNext, onError)
        AppMethodBeat.o(62096)
    }
}
