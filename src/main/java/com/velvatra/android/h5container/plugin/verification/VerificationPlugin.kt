/*
 * Connects three web-page actions to native identity checks: ID verification, ID-card OCR and
 * video verification. onPrepare registers the action names on the event filter, and handleEvent
 * routes each event by action to the matching service. Each result goes first to H5Manager's
 * verify module, when one exists, and then back to the page through the bridge context. Results
 * are passed on only while the activity exists and is not finishing. onInitialize also registers
 * an app-module plugin whose payload is forwarded to EventManager.
 */
package com.velvatra.android.h5container.plugin.verification

import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.Gson
import com.elralix.verification.VerifyExtra
import com.elralix.verification.VerifyResult
import com.elralix.verification.VerifyService
import com.elralix.verification.ocr.OcrResult
import com.elralix.verification.ocr.OcrService
import com.elralix.verification.video.UploadResult
import com.elralix.verification.video.VideoParam
import com.elralix.verification.video.VideoVerifyService
import com.velvatra.android.h5container.H5Manager
import com.velvatra.android.h5container.core.H5Context
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.module.H5AppModule
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.event.EventManager
import com.velvatra.util.log.LogUtil

import io.reactivex.subscribers.DisposableSubscriber

class VerificationPlugin : H5SimplePlugin() {
    override fun handleEvent(bridgeContext: H5BridgeContext, h5Event: H5Event) {
        // When the dispatcher reports the call as supported, the method returns at once and
        // nothing below runs; every method and callback here opens with this check.
        if (PatchDispatcher.dispatch(arrayOf(bridgeContext, h5Event), this, false, 14234, 1).isSupported) {
            return
        }
        // AppMethodBeat.i and AppMethodBeat.o run in pairs with the same number, so each later
        // return in this method calls o(64294) first.
        AppMethodBeat.i(64294);
        when (h5Event.action) {
            ACTION_VERIFY_ID -> {
                val scene = h5Event?.params?.getInteger("scene")
                val verifyType = h5Event?.params?.getInteger("verifyType")
                val extraStr = h5Event?.params?.getString("extra")

                var extra: VerifyExtra? = null

                var map: MutableMap<String?, String?>? = null;

                // The same extra string is parsed twice, into VerifyExtra and into a plain string
                // map; a null string gives null from both, and malformed JSON leaves any value not
                // yet assigned at null.
                try {
                    extra = Gson().fromJson(extraStr, VerifyExtra::class.java)
                    map = Gson().fromJson(extraStr, HandleEventTypeToken().type)
                } catch (e: Exception) {
                    // unparsable extra: the map stays null
                }

                val traceId = extra?.traceId

                if (extra != null) {
                    // Every top-level key of the JSON is attached to extra.extra as a map, so
                    // {"k":"v"} becomes {k=v}; if the map parse failed, this sets extra.extra to
                    // null.
                    extra.extra = map as Map<String, String>?
                }

                // verify may return null, and then nothing is subscribed and the page gets no
                // reply.
                VerifyService.verify(bridgeContext.h5Context.activity, scene, verifyType, traceId, extra)?.apply {
                    this.subscribeWith(object : DisposableSubscriber<Any>() {
                        private fun onVerifyResult(t: VerifyResult?) {
                            if (PatchDispatcher.dispatch(arrayOf(t), this, false, 14231, 0).isSupported) {
                                return
                            }
                            AppMethodBeat.i(64283);
                            // Results that arrive after the activity is gone or finishing are
                            // dropped, so neither the verify module nor the page sees them.
                            if (h5Context.activity != null && !h5Context.activity.isFinishing) {
                                H5Manager.getVerifyModule()?.onVerifyResult(bridgeContext, t);
                                try {
                                    // If the send throws, it runs once more with the same
                                    // arguments; a second failure is not caught here.
                                    bridgeContext.sendBridgeResultWithoutWrapper(h5Event, t)
                                } catch (e1: Throwable) {
                                    bridgeContext.sendBridgeResultWithoutWrapper(h5Event, t)
                                }
                            }
                            AppMethodBeat.o(64283);
                        }

                        // Completion and errors send nothing to the page; only onNext produces a
                        // reply.
                        override fun onComplete() {}

                        override fun onError(t: Throwable?) {}

                        override fun onNext(o: Any?) {
                            AppMethodBeat.i(64284);
                            // Each emitted item is cast to VerifyResult, so an item of any other
                            // type throws ClassCastException here.
                            onVerifyResult(o as VerifyResult?)
                            AppMethodBeat.o(64284);
                        }
                    })
                }
            }

            ACTION_OPEN_ID_OCR -> {
                // OCR takes no parameters from the event, and each emitted item is delivered as an
                // OcrResult the same way as verification results.
                OcrService.startOcr(bridgeContext.h5Context.activity).subscribeWith(object : DisposableSubscriber<Any>() {
                    private fun deliverOcrResult(t: OcrResult?) {
                        if (PatchDispatcher.dispatch(arrayOf(t), this, false, 14229, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(64281);
                        if (h5Context.activity != null && !h5Context.activity.isFinishing) {
                            H5Manager.getVerifyModule()?.onOcrResult(bridgeContext, t);
                            try {
                                bridgeContext.sendBridgeResultWithoutWrapper(h5Event, t)
                            } catch (t1: Throwable) {
                                bridgeContext.sendBridgeResultWithoutWrapper(h5Event, t)
                            }
                        }
                        AppMethodBeat.o(64281);
                    }

                    override fun onComplete() {}
                    override fun onError(t: Throwable?) {}
                    override fun onNext(o: Any?) {
                        AppMethodBeat.i(64282);
                        deliverOcrResult(o as OcrResult?)
                        AppMethodBeat.o(64282);
                    }
                })
            }

            ACTION_VIDEO_VERIFY -> {
                var videoParam: VideoParam? = null
                try {
                    // The event params are converted into VideoParam; a conversion exception is
                    // logged and treated as missing parameters.
                    videoParam = h5Event.params?.toJavaObject(VideoParam::class.java)
                    LogUtil.info("VideoVerify", "Start video verify videoParam: $videoParam");
                } catch (e: Exception) {
                    LogUtil.e("VideoVerify", "Start video verify: null");
                }

                // Without parameters, video verification is not started and the page gets no
                // reply.
                if (videoParam == null) {
                    AppMethodBeat.o(64294);
                    return
                }

                // The page gets a reply only when the activity is alive and the upload result has
                // a non-blank videoKey.
                VideoVerifyService.startVideoVerify(bridgeContext.h5Context.activity, videoParam, object : (UploadResult) -> Unit {
                    override fun invoke(t: UploadResult) {
                        if (PatchDispatcher.dispatch(arrayOf(t), this, false, 14232, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(64288);
                        if (h5Context.activity == null || h5Context.activity.isFinishing) {
                            AppMethodBeat.o(64288);
                            return
                        }

                        if (t.videoKey.isNullOrBlank()) {
                            AppMethodBeat.o(64288);
                            return
                        }

                        H5Manager.getVerifyModule()?.onUploadResult(bridgeContext, t);
                        try {
                            bridgeContext.sendBridgeResultWithoutWrapper(h5Event, t)
                        } catch (e: Throwable) {
                            bridgeContext.sendBridgeResultWithoutWrapper(h5Event, t)
                        }
                        AppMethodBeat.o(64288);
                    }
                })
            }
        }
        AppMethodBeat.o(64294);
    }

    /**
     * Once the base class has initialised, the identityCardTail plugin is registered, and its
     * payload string is posted unchanged as VERIFY_ID_TRAIL_EVENT.
     */
    override fun onInitialize(h5Context: H5Context?) {
        if (PatchDispatcher.dispatch(arrayOf(h5Context), this, false, 14234, 0).isSupported) {
            return
        }
        AppMethodBeat.i(64293);
        super.onInitialize(h5Context)
        H5AppModule.registerPlugin("identityCardTail", object : H5AppModule.EventPlugin {
            override fun onEvent(payLoad: String) {
                if (PatchDispatcher.dispatch(arrayOf(payLoad), this, false, 14233, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(64290);
                EventManager.postEvent("VERIFY_ID_TRAIL_EVENT", payLoad)
                AppMethodBeat.o(64290);
            }
        })
        AppMethodBeat.o(64293);
    }

    /**
     * handleEvent receives only the actions added here, so a new action needs both a filter entry
     * and a branch in handleEvent.
     */
    override fun onPrepare(h5EventFilter: H5EventFilter) {
        if (PatchDispatcher.dispatch(arrayOf(h5EventFilter), this, false, 14234, 2).isSupported) {
            return
        }
        AppMethodBeat.i(64296);
        h5EventFilter.addEvent(ACTION_OPEN_ID_OCR)
        h5EventFilter.addEvent(ACTION_VERIFY_ID)
        h5EventFilter.addEvent(ACTION_VIDEO_VERIFY)
        AppMethodBeat.o(64296);
    }

    companion object {

        /**
         * These are the action names the page uses to call this plugin, and they must match the
         * branches of handleEvent.
         */
        const val ACTION_OPEN_ID_OCR = "app_openIdentityOCR"

        const val ACTION_VERIFY_ID = "app_verifyIdentity"

        const val ACTION_VIDEO_VERIFY = "app_videoVerifyIdentity"
    }
}
