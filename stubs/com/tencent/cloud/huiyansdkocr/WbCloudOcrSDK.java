// Stand-in for the Tencent OCR SDK's WbCloudOcrSDK: an ID card reader that needs a service that cannot be reached here, so logging in fails and a started scan returns an error code.
package com.tencent.cloud.huiyansdkocr;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import java.io.Serializable;

public class WbCloudOcrSDK {
    public static final String ERROR_INPUT = "-10000";
    public static final String ERROR_SERVICE_UNAVAILABLE = "-20000";

    private static final WbCloudOcrSDK instance = new WbCloudOcrSDK();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public enum WBOCRTYPEMODE {
        WBOCRSDKTypeFrontSide
    }

    public interface OcrLoginListener {
        void onLoginSuccess();

        void onLoginFailed(String errorCode, String errorMsg);
    }

    public interface IDCardScanResultListener {
        void onFinish(String resultCode, String resultMsg, Parcelable result);
    }

    public static class InputData implements Serializable {
        public final String orderNo;
        public final String openApiAppId;
        public final String openApiAppVersion;
        public final String openApiNonce;
        public final String openApiUserId;
        public final String openApiSign;

        public InputData(String orderNo, String openApiAppId, String openApiAppVersion, String openApiNonce,
                String openApiUserId, String openApiSign) {
            this.orderNo = orderNo;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
        }
    }

    public static WbCloudOcrSDK getInstance() {
        return instance;
    }

    public void init(Context context, WBOCRTYPEMODE mode, Bundle data, OcrLoginListener listener) {
        // Never calls onLoginSuccess, unlike the real SDK: an InputData under "inputData" gives
        // ERROR_SERVICE_UNAVAILABLE, anything else ERROR_INPUT.
        boolean hasInput = data != null && data.getSerializable("inputData") instanceof InputData;
        if (listener != null) {
            mainHandler.post(() -> listener.onLoginFailed(hasInput ? ERROR_SERVICE_UNAVAILABLE : ERROR_INPUT,
                    hasInput ? "OCR service unavailable" : "inputData missing"));
        }
    }

    public void startActivityForOcr(Context context, IDCardScanResultListener listener) {
        // Opens no scanning screen, unlike the real SDK; the result is null with
        // ERROR_SERVICE_UNAVAILABLE.
        if (listener != null) {
            mainHandler.post(() -> listener.onFinish(ERROR_SERVICE_UNAVAILABLE, "OCR service unavailable", null));
        }
    }
}
