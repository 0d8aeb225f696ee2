// Stand-in for the Tencent face verification SDK's WbCloudFaceVerifySdk: an identity check that cannot run here (no verification service), so logging in fails and a started verification never passes.
package com.tencent.cloud.huiyansdkface.facelight.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;
import java.io.Serializable;

public class WbCloudFaceVerifySdk {
    public static final String ERROR_INPUT = "11000";
    public static final String ERROR_SERVICE_UNAVAILABLE = "41000";

    private static final WbCloudFaceVerifySdk instance = new WbCloudFaceVerifySdk();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static class InputData implements Serializable {
        public final String orderNo;
        public final String userName;
        public final String agreementNo;
        public final String clientVersion;
        public final String userId;
        public final String appId;
        public final String idNo;
        public final FaceVerifyStatus.Mode verifyMode;
        public final String keyLicence;

        public InputData(String orderNo, String userName, String agreementNo, String clientVersion, String userId,
                String appId, String idNo, FaceVerifyStatus.Mode verifyMode, String keyLicence) {
            this.orderNo = orderNo;
            this.userName = userName;
            this.agreementNo = agreementNo;
            this.clientVersion = clientVersion;
            this.userId = userId;
            this.appId = appId;
            this.idNo = idNo;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }
    }

    public static WbCloudFaceVerifySdk getInstance() {
        return instance;
    }

    /** Checks the input data, then fails: there is no verification service to log in to. */
    public void initSdk(Context context, Bundle data, WbCloudFaceVerifyLoginListener listener) {
        // Never calls onLoginSuccess, unlike the real SDK: a bundle whose "inputData" is an
        // InputData fails with ERROR_SERVICE_UNAVAILABLE, any other bundle, null included, with
        // ERROR_INPUT, either way posted to the main thread.
        Object input = data == null ? null : data.getSerializable("inputData");
        final WbFaceError error = input instanceof InputData
                ? new WbFaceError(ERROR_SERVICE_UNAVAILABLE, "login failed", "face verification service unavailable")
                : new WbFaceError(ERROR_INPUT, "input error", "inputData missing");
        if (listener != null) {
            mainHandler.post(() -> listener.onLoginFailed(error));
        }
    }

    public void startWbFaceVerifySdk(Context context, WbCloudFaceVerifyResultListener listener) {
        // Reports a failed result without opening the verification screen that the real SDK shows.
        if (listener != null) {
            WbFaceError error = new WbFaceError(ERROR_SERVICE_UNAVAILABLE, "not logged in", "face verification service unavailable");
            mainHandler.post(() -> listener.onFinish(new WbFaceVerifyResult(false, error)));
        }
    }
}
