// Stand-in for Kuaishou's KOOM heap monitor: keeps its config and uploader; no heap is watched or dumped here.
package com.kwai.koom.javaoom;

import android.app.Application;

import com.kwai.koom.javaoom.common.KConfig;
import com.kwai.koom.javaoom.report.HeapReportUploader;

public class KOOM {
    private static KOOM instance;

    private final Application application;
    private KConfig config;
    private HeapReportUploader heapReportUploader;

    private KOOM(Application application) {
        this.application = application;
    }

    public static synchronized void init(Application application) {
        if (instance == null) {
            instance = new KOOM(application);
        }
    }

    public static synchronized KOOM getInstance() {
        return instance;
    }

    public void setKConfig(KConfig config) {
        this.config = config;
    }

    public void setHeapReportUploader(HeapReportUploader uploader) {
        this.heapReportUploader = uploader;
    }
}
