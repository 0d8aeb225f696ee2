/*
 * Receives verification results from the H5 container and forwards a successful verify result to
 * the app's business callback listeners. Upload and OCR results are accepted and ignored.
 */
package com.ixrovio.h5container.module

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.network.BusinessCallBackManager
import com.elralix.verification.VerifyResult
import com.elralix.verification.ocr.OcrResult
import com.elralix.verification.video.UploadResult
import com.velvatra.android.h5container.module.H5VerifyModule
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.avenger.base.PatchDispatcher

class XxqH5VerifyModule : H5VerifyModule {
    override fun onUploadResult(context: H5BridgeContext?, uploadResult: UploadResult?) {

    }

    override fun onOcrResult(context: H5BridgeContext?, ocrResult: OcrResult?) {

    }


    /**
     * A null result, or one with success false, does nothing. On success, every listener in
     * BusinessCallBackManager.callbackListeners receives onBusinessError with the code "9013", in
     * the collection's iteration order.
     */
    override fun onVerifyResult(context: H5BridgeContext?, verifyResult: VerifyResult?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(context, verifyResult), this, false, 311, 0).isSupported) {
            return
        }
        AppMethodBeat.i(39223)
        //notify business listeners of successful verification
        if (verifyResult != null) {
            if (verifyResult.success) {
                for (callback in BusinessCallBackManager.callbackListeners) {
                    callback.onBusinessError("9013")
                }
            }
        }

        AppMethodBeat.o(39223)
    }
}
