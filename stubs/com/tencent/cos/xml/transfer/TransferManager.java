// Stand-in for the Tencent COS transfer manager: starts local uploads (see COSXMLUploadTask).
package com.tencent.cos.xml.transfer;

import android.net.Uri;

import com.tencent.cos.xml.CosXmlSimpleService;

public class TransferManager {
    private final CosXmlSimpleService service;
    private final TransferConfig config;

    public TransferManager(CosXmlSimpleService service, TransferConfig config) {
        this.service = service;
        this.config = config != null ? config : new TransferConfig.Builder().build();
    }

    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        return COSXMLUploadTask.start(service, config, bucket, cosPath, COSXMLUploadTask.fileSource(srcPath), uploadId);
    }

    public COSXMLUploadTask upload(String bucket, String cosPath, Uri uri, String uploadId) {
        return COSXMLUploadTask.start(service, config, bucket, cosPath, COSXMLUploadTask.uriSource(service, uri), uploadId);
    }

    public COSXMLUploadTask upload(String bucket, String cosPath, byte[] bytes) {
        return COSXMLUploadTask.start(service, config, bucket, cosPath, COSXMLUploadTask.bytesSource(bytes), null);
    }
}
