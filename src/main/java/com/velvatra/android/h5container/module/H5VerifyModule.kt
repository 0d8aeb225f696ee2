/*
 * Receives the outcomes of the imported verification library. Video upload, verification and OCR
 * results each arrive through their own method. The bridge context and the result may be null in
 * every case.
 */
package com.velvatra.android.h5container.module

import com.elralix.verification.VerifyResult
import com.elralix.verification.ocr.OcrResult
import com.elralix.verification.video.UploadResult
import com.velvatra.android.h5container.web.H5BridgeContext

interface H5VerifyModule {

    fun onUploadResult(
            context: H5BridgeContext?,
            uploadResult: UploadResult?
    )

    fun onVerifyResult(
            context: H5BridgeContext?,
            verifyResult: VerifyResult?
    )

    fun onOcrResult(
            context: H5BridgeContext?,
            ocrResult: OcrResult?
    )

}
