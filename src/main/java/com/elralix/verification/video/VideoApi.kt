/*
 * Uploads a local file to Qiniu storage in two stages: requestUploadToken fetches an upload token
 * and key prefix from the backend, then qiniuUpload stores the file under that prefix. uploadVideo
 * chains both inside one Flowable and reports each outcome as an emitted UploadResult rather than
 * an error, with the stored key on success and code -1 or -2 on failure. Both stages show loading
 * through context.loading().
 */
package com.elralix.verification.video

import android.annotation.SuppressLint
import android.content.Context
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.elralix.net.lift.RxSchedulers
import com.elralix.verification.loading
import com.velvatra.util.log.LogUtil
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.functions.Consumer
import java.io.File
import java.util.UUID

object VideoApi {

    /**
     * Created on the first upload, then shared by every later upload in the process.
     */
    private val uploadManagerDelegate = lazy {
        UploadManager()
    }

    /**
     * 上传文件到七牛
     */
    @SuppressLint("CheckResult")
    fun uploadVideo(context: Context, requestKey: String?, path: String): Flowable<UploadResult> =
        Flowable.create<UploadResult>({ emitter ->
            // 请求token
            emitter.setDisposable(requestUploadToken(requestKey)
                    .compose(context.loading())
                    .subscribeWith(object : ResultSubscriber<UnifyTokenMo?>(true) {
                        // A successful request is not enough: the payload still needs non-blank
                        // unifyToken and prefix, or it is reported like a failed request with code
                        // -1.
                        override fun onSuccess(mo: UnifyTokenMo?) {
                            super.onSuccess(mo)
                            // Builds the pair as token first and prefix second; for example,
                            // unifyToken "abc" with a blank prefix gives null.
                            val token = mo?.let {
                                if (it.unifyToken.isNullOrBlank() || it.prefix.isNullOrBlank()) {
                                    null
                                } else {
                                    mo.unifyToken!! to mo.prefix!!
                                }
                            }
                            if (token == null) {
                                LogUtil.e("VideoVerifyService", "请求token失败: $mo")
                                emitter.onNext(UploadResult(false, -1, null))
                            } else {
                                val fileUrl = File(path)
                                // Passes the prefix (second) and then the token (first), matching
                                // qiniuUpload's parameter order; registering the subscription lets
                                // a cancel of the outer Flowable reach the upload.
                                emitter.setDisposable(qiniuUpload(fileUrl, token.second, token.first)
                                        .compose(RxSchedulers.ioToMain())
                                        .compose(context.loading())
                                        .subscribe(Consumer<UploadResult> {
                                            emitter.onNext(it)
                                        }, Consumer<Throwable> {
                                            // Code -2 marks an exception in the upload stream,
                                            // distinct from the -1 used for token failures or a
                                            // non-OK upload.
                                            emitter.onNext(UploadResult(false, -2, null))
                                        })
                                )
                            }
                        }

                        // Turns a non-successful server response into a -1 result so the
                        // subscriber still gets a value.
                        override fun onFailure(responseResult: ResponseResult<UnifyTokenMo?>?) {
                            super.onFailure(responseResult)
                            emitter.onNext(UploadResult(false, -1, null))
                            LogUtil.e("VideoVerifyService", "请求token失败: $responseResult")
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            LogUtil.e("VideoVerifyService", "请求token失败: ${e.message}")
                            emitter.onNext(UploadResult(false, -1, null))
                        }
                    }))
        }, BackpressureStrategy.LATEST)

    /**
     * Emits one UploadResult when the SDK completion callback fires; the last UploadOptions lambda
     * lets the SDK stop once the subscriber has cancelled.
     */
    private fun qiniuUpload(file: File, prefix: String, token: String): Flowable<UploadResult> =
            Flowable.create<UploadResult>({ emitter ->
                val key = prefix + UUID.randomUUID().toString() + file.fileExtension

                // The random UUID gives each upload of the same file a distinct key, for example
                // prefix "v/" followed by the UUID and then file.fileExtension.
                getQiNiuUploadManager().put(file, key, token,
                        { _key, info, response ->
                            LogUtil.i("VideoVerifyService", "info: $info, response: $response")
                            // On success, code 1 carries the key reported by the SDK; a null or
                            // non-OK info gives -1.
                            if (info != null && info.isOK) emitter.onNext(UploadResult(true, 1, _key))
                            else emitter.onNext(UploadResult(false, -1, null))
                        }, UploadOptions(null, null, false, { _key, percent ->
                    }, { emitter.isCancelled })
                )
            }, BackpressureStrategy.LATEST)

    /**
     * Sends requestKey, which may be null, with the constant 2.
     */
    fun requestUploadToken(requestKey: String?): Flowable<ResponseResult<UnifyTokenMo?>> {
        val service = ApiServiceManager.getInstance().obtainService(VideoUpdateService::class.java)
        return service.getToken(TokenRequest(requestKey, 2)).compose(RxSchedulers.ioToMain())
    }

    private fun getQiNiuUploadManager(): UploadManager {
        return uploadManagerDelegate.value
    }
}
