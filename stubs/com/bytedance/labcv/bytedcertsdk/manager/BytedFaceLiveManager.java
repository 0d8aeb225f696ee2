// Stand-in for the BytePlus face certification SDK's BytedFaceLiveManager: an identity check that cannot run here (no verification service, no camera), so every certification ends in a failure result and nothing is ever certified.
package com.bytedance.labcv.bytedcertsdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.bytedance.labcv.bytedcertsdk.model.CertConfig;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each callback that is given is posted to the main looper rather than run inside the call. Any
 * non-empty STS token, access key and secret key count as signed, with nothing checked further.
 * After that, startFaceCert answers ERROR_SERVICE_UNAVAILABLE instead of ERROR_NOT_SIGNED, and its
 * result object holds only result=false. getSdkVersion returns the fixed text "standin".
 */
public class BytedFaceLiveManager {
    public static final int ERROR_NOT_SIGNED = -1001;
    public static final int ERROR_SERVICE_UNAVAILABLE = -1002;

    private static final BytedFaceLiveManager instance = new BytedFaceLiveManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ThemeConfig themeConfig = new ThemeConfig();
    private boolean signed;

    public interface SignCallback {
        void onResult(int code);
    }

    public interface CertCallback {
        void onResult(int code, String errorMessage, JSONObject result);
    }

    public static class ThemeConfig {
        private boolean useGuidePage;
        private List<Map<String, String>> protocolList = new ArrayList<>();

        public boolean isUseGuidePage() {
            return useGuidePage;
        }

        public void setUseGuidePage(boolean useGuidePage) {
            this.useGuidePage = useGuidePage;
        }

        public List<Map<String, String>> getProtocolList() {
            return protocolList;
        }

        public void setProtocolList(List<Map<String, String>> protocolList) {
            this.protocolList = protocolList == null ? new ArrayList<>() : new ArrayList<>(protocolList);
        }
    }

    public static BytedFaceLiveManager getInstance() {
        return instance;
    }

    public String getSdkVersion() {
        return "standin";
    }

    public ThemeConfig getThemeConfig() {
        return themeConfig;
    }

    /** Keeps whether a full set of credentials was given. */
    public void setSignAccessKeySecretAccessKey(Context context, String stsToken, String accessKey, String secretKey,
            int signType, SignCallback callback) {
        signed = stsToken != null && !stsToken.isEmpty() && accessKey != null && !accessKey.isEmpty()
                && secretKey != null && !secretKey.isEmpty();
        if (callback != null) {
            final int code = signed ? 0 : ERROR_NOT_SIGNED;
            mainHandler.post(() -> callback.onResult(code));
        }
    }

    /** Reports a failed certification: without credentials as not signed, with them as the service being unavailable. */
    public void startFaceCert(Context context, CertConfig config, String token, String certifyId, CertCallback callback) {
        if (callback == null) {
            return;
        }
        final int code = signed ? ERROR_SERVICE_UNAVAILABLE : ERROR_NOT_SIGNED;
        final String message = signed ? "face certification service unavailable" : "credentials not set";
        mainHandler.post(() -> {
            JSONObject result = new JSONObject();
            try {
                result.put("result", false);
            } catch (JSONException ignored) {
            }
            callback.onResult(code, message, result);
        });
    }
}
