// Stand-in for the Tencent COS service: no COS server here, so objects are stored in a local folder, <cache dir>/uploads/cos/<region>/<bucket>/<key>.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

import java.io.File;

public class CosXmlSimpleService {
    private final Context context;
    private final CosXmlServiceConfig config;
    private final QCloudCredentialProvider credentialProvider;

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.context = context != null ? context.getApplicationContext() : null;
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    public Context getContext() {
        return context;
    }

    public CosXmlServiceConfig getConfig() {
        return config;
    }

    public QCloudCredentialProvider getCredentialProvider() {
        return credentialProvider;
    }

    /** Folder that holds this service's buckets. */
    public File getStorageRoot() {
        // The real service has no such folder; without a cache folder, objects land under the JVM
        // temp folder.
        File base = context != null && context.getCacheDir() != null
                ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        String region = config != null && config.getRegion() != null ? config.getRegion() : "default";
        return new File(new File(new File(base, "uploads"), "cos"), region);
    }
}
