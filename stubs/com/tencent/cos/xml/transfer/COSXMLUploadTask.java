// Stand-in for a Tencent COS upload: copies the source into the service's local folder on a worker thread, then reports progress and the result (with the file's MD5 as ETag and its local URL).
package com.tencent.cos.xml.transfer;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.tag.InitiateMultipartUpload;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class COSXMLUploadTask {

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();
    /** How long a finished upload waits for its caller to set the result listener. */
    private static final long LISTENER_WAIT_MS = 5000;

    public static class COSXMLUploadTaskResult extends CosXmlResult {
        public String eTag;
    }

    interface Source {
        InputStream open() throws IOException;

        /** Size in bytes, or -1 when unknown. */
        long size();
    }

    private final CosXmlSimpleService service;
    private final TransferConfig config;
    private final CosXmlRequest request;
    private final Source source;
    private final String uploadId;
    private volatile boolean cancelled;
    private CosXmlResultListener resultListener;
    private volatile CosXmlProgressListener progressListener;
    private volatile InitMultipleUploadListener initListener;

    private COSXMLUploadTask(CosXmlSimpleService service, TransferConfig config, String bucket, String cosPath, Source source, String uploadId) {
        this.service = service;
        this.config = config;
        this.request = new CosXmlRequest(bucket, cosPath);
        this.source = source;
        this.uploadId = uploadId;
    }

    static COSXMLUploadTask start(CosXmlSimpleService service, TransferConfig config, String bucket, String cosPath, Source source, String uploadId) {
        COSXMLUploadTask task = new COSXMLUploadTask(service, config, bucket, cosPath, source, uploadId);
        WORKERS.execute(task::run);
        return task;
    }

    static Source fileSource(String path) {
        final File file = path == null ? null : new File(path);
        return file == null || !file.isFile() ? null : new Source() {
            @Override
            public InputStream open() throws IOException {
                return new FileInputStream(file);
            }

            @Override
            public long size() {
                return file.length();
            }
        };
    }

    static Source uriSource(CosXmlSimpleService service, final Uri uri) {
        final ContentResolver resolver = service != null && service.getContext() != null ? service.getContext().getContentResolver() : null;
        return uri == null || resolver == null ? null : new Source() {
            @Override
            public InputStream open() throws IOException {
                InputStream in = resolver.openInputStream(uri);
                if (in == null) {
                    throw new IOException("cannot open " + uri);
                }
                return in;
            }

            @Override
            public long size() {
                try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(uri, "r")) {
                    return fd != null ? fd.getLength() : -1;
                } catch (Exception e) {
                    return -1;
                }
            }
        };
    }

    static Source bytesSource(final byte[] bytes) {
        return bytes == null ? null : new Source() {
            @Override
            public InputStream open() {
                return new ByteArrayInputStream(bytes);
            }

            @Override
            public long size() {
                return bytes.length;
            }
        };
    }

    public synchronized void setCosXmlResultListener(CosXmlResultListener listener) {
        this.resultListener = listener;
        notifyAll();
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        this.progressListener = listener;
    }

    public void setInitMultipleUploadListener(InitMultipleUploadListener listener) {
        this.initListener = listener;
    }

    /** Stops the copy; a cancelled upload reports nothing more. */
    public void cancel() {
        cancelled = true;
    }

    /**
     * The real task sends data to COS, in parts of sliceSizeForUpload once the size passes
     * divisionForUpload; this copies it whole into one local file.
     */
    private void run() {
        CosXmlResultListener listener = awaitResultListener();
        if (source == null) {
            fail(listener, new CosXmlClientException(CosXmlClientException.INVALID_ARGUMENT, "source is missing or not a file"));
            return;
        }
        try {
            if (service == null || service.getCredentialProvider() == null || service.getCredentialProvider().getCredentials() == null) {
                fail(listener, new CosXmlClientException(CosXmlClientException.CREDENTIALS_ERROR, "no credentials"));
                return;
            }
        } catch (Exception e) {
            fail(listener, new CosXmlClientException(CosXmlClientException.CREDENTIALS_ERROR, e));
            return;
        }
        long total = source.size();
        // A passed uploadId only skips this callback here, while the real task uses it to resume
        // that multipart upload.
        if (uploadId == null && total > config.divisionForUpload) {
            InitMultipleUploadListener init = initListener;
            if (init != null) {
                InitiateMultipartUpload initiate = new InitiateMultipartUpload();
                initiate.bucket = request.getBucket();
                initiate.key = request.getCosPath();
                // This id is made locally; the real one is issued by the COS server.
                initiate.uploadId = UUID.randomUUID().toString().replace("-", "");
                init.onSuccess(initiate);
            }
        }
        try {
            File target = targetFile();
            File dir = target.getParentFile();
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File part = new File(dir, target.getName() + ".part");
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            long step = Math.max(64 * 1024, config.sliceSizeForUpload);
            long written = 0;
            long reported = 0;
            byte[] buffer = new byte[64 * 1024];
            try (InputStream in = source.open(); OutputStream out = new FileOutputStream(part)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (cancelled) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    md5.update(buffer, 0, n);
                    written += n;
                    if (written - reported >= step) {
                        reported = written;
                        progress(written, total > 0 ? total : written);
                    }
                }
            }
            if (cancelled) {
                part.delete();
                return;
            }
            if (target.exists()) {
                target.delete();
            }
            if (!part.renameTo(target)) {
                throw new IOException("cannot store " + target);
            }
            progress(written, written);
            COSXMLUploadTaskResult result = new COSXMLUploadTaskResult();
            result.httpCode = 200;
            // This ETag is the MD5 of the whole content, even for large sources. COS gives
            // multipart-uploaded objects an ETag that is not that MD5.
            result.eTag = "\"" + String.format("%032x", new BigInteger(1, md5.digest())) + "\"";
            result.accessUrl = Uri.fromFile(target).toString();
            if (listener != null) {
                listener.onSuccess(request, result);
            }
        } catch (Exception e) {
            if (!cancelled) {
                fail(listener, new CosXmlClientException(CosXmlClientException.IO_ERROR, e));
            }
        }
    }

    private synchronized CosXmlResultListener awaitResultListener() {
        long end = System.currentTimeMillis() + LISTENER_WAIT_MS;
        while (resultListener == null && !cancelled) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                break;
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return resultListener;
    }

    private void progress(long complete, long target) {
        CosXmlProgressListener listener = progressListener;
        if (listener != null) {
            listener.onProgress(complete, target);
        }
    }

    private void fail(CosXmlResultListener listener, CosXmlClientException e) {
        if (listener != null && !cancelled) {
            listener.onFail(request, e, null);
        }
    }

    /** bucket/key under the service's folder; ".." parts are dropped so it stays inside. */
    private File targetFile() {
        File file = new File(service.getStorageRoot(), safe(request.getBucket(), "bucket"));
        File bucketDir = file;
        String key = request.getCosPath() != null ? request.getCosPath() : "";
        for (String part : key.split("/")) {
            if (!part.isEmpty() && !part.equals(".") && !part.equals("..")) {
                file = new File(file, part);
            }
        }
        return file.equals(bucketDir) ? new File(bucketDir, "object-" + UUID.randomUUID()) : file;
    }

    private static String safe(String name, String fallback) {
        return name == null || name.isEmpty() || name.contains("/") || name.equals("..") ? fallback : name;
    }
}
