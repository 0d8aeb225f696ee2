package com.velvatra.android.doricdownload.reporter;

import com.bx.soraka.Soraka;

/**
 * Reports how a component download ended to the monitoring service: status "0" for a verified
 * file, "1" for a file that failed its check; reportDefault for a download that did not arrive.
 */
public class Reporter {
    private static final String SCENE = "YppDoricDownloadManager";

    public void reportTypedStatus(String componentKey, String version, String status) {
        String reason = "componentKey=" + componentKey + ", version=" + version + ", status=" + status;
        if ("0".equals(status)) {
            Soraka.instance.reportInfoWithExt(SCENE, "DownloadComponent", reason);
        } else {
            Soraka.instance.reportWarning(SCENE, "DownloadComponent", reason);
        }
    }

    public void reportDefault(String componentKey, String version) {
        Soraka.instance.reportWarning(SCENE, "DownloadComponent",
                "componentKey=" + componentKey + ", version=" + version + ", download failed");
    }
}
