// Stand-in for the Qiniu upload manager: no Qiniu server here, so each upload is written under java.io.tmpdir/uploads/qiniu/<key> and answered on the main thread with that key, the file's MD5 and its local URL.
package com.qiniu.android.storage;

import android.content.ContentResolver;
import android.net.Uri;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.utils.AsyncRun;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stores uploads locally instead of sending them: on a background thread each source is copied
 * into a temporary file under storageRoot, MD5-hashed chunk by chunk, then renamed to its key's
 * path, and the handler gets the key, hash, size, MIME type and a file URL on the main thread.
 * Unlike Qiniu's manager, the token is only checked for being empty, the options' params and CRC
 * flag are ignored, and a null key becomes the MD5 hex. Cancellation is polled before each 64 KB
 * chunk, and a cancelled upload deletes its partial file and reports Cancelled.
 */
public final class UploadManager {

    /** Folder that receives the uploads. */
    public static File storageRoot() {
        return new File(new File(System.getProperty("java.io.tmpdir"), "uploads"), "qiniu");
    }

    private interface Source {
        InputStream open() throws IOException;

        long size();
    }

    public UploadManager() {
    }

    public void put(final byte[] data, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        start(data == null ? null : new Source() {
            @Override
            public InputStream open() {
                return new ByteArrayInputStream(data);
            }

            @Override
            public long size() {
                return data.length;
            }
        }, key, token, handler, options);
    }

    public void put(String filePath, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        put(filePath == null ? null : new File(filePath), key, token, handler, options);
    }

    public void put(final File file, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        start(file == null || !file.isFile() ? null : new Source() {
            @Override
            public InputStream open() throws IOException {
                return new FileInputStream(file);
            }

            @Override
            public long size() {
                return file.length();
            }
        }, key, token, handler, options);
    }

    public void put(final Uri uri, final ContentResolver resolver, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        start(uri == null || resolver == null ? null : new Source() {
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
                return -1;
            }
        }, key, token, handler, options);
    }

    private void start(final Source source, final String key, final String token,
                       final UpCompletionHandler handler, final UploadOptions options) {
        AsyncRun.runInBack(() -> {
            long begin = System.currentTimeMillis();
            String finalKey = key;
            ResponseInfo info;
            JSONObject response = new JSONObject();
            if (source == null) {
                info = new ResponseInfo(ResponseInfo.InvalidFile, "file not found", null, 0, 0);
            } else if (token == null || token.isEmpty()) {
                info = new ResponseInfo(ResponseInfo.InvalidToken, "invalid token", null, 0, 0);
            } else {
                try {
                    File tmp = File.createTempFile("qiniu", ".part", ensureDir(storageRoot()));
                    MessageDigest md5 = MessageDigest.getInstance("MD5");
                    long written = copy(source, tmp, md5, key, options);
                    if (written < 0) {
                        tmp.delete();
                        info = new ResponseInfo(ResponseInfo.Cancelled, "cancelled by user", null, 0, 0);
                    } else {
                        String hash = String.format("%032x", new BigInteger(1, md5.digest()));
                        if (finalKey == null) {
                            finalKey = hash;
                        }
                        File target = targetFile(finalKey, hash);
                        ensureDir(target.getParentFile());
                        if (target.exists()) {
                            target.delete();
                        }
                        if (!tmp.renameTo(target)) {
                            throw new IOException("cannot store " + target);
                        }
                        response.put("key", finalKey);
                        response.put("hash", hash);
                        response.put("fsize", written);
                        if (options != null && options.mimeType != null) {
                            response.put("mimeType", options.mimeType);
                        }
                        response.put("url", Uri.fromFile(target).toString());
                        info = new ResponseInfo(200, null, target.getPath(), written, System.currentTimeMillis() - begin);
                    }
                } catch (IOException | JSONException | NoSuchAlgorithmException e) {
                    info = new ResponseInfo(ResponseInfo.InvalidFile, e.toString(), null, 0, 0);
                }
            }
            final String doneKey = finalKey != null ? finalKey : "";
            final ResponseInfo doneInfo = info;
            if (handler != null) {
                AsyncRun.runInMain(() -> handler.complete(doneKey, doneInfo, response));
            }
        });
    }

    /** Copies the source, reporting progress; -1 when the upload was cancelled. */
    private static long copy(Source source, File target, MessageDigest md5, String key, UploadOptions options) throws IOException {
        long total = source.size();
        long written = 0;
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = source.open(); OutputStream out = new FileOutputStream(target)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (options != null && options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
                    return -1;
                }
                out.write(buffer, 0, n);
                md5.update(buffer, 0, n);
                written += n;
                if (options != null && options.progressHandler != null && total > 0 && written < total) {
                    final double percent = (double) written / total;
                    AsyncRun.runInMain(() -> options.progressHandler.progress(key, percent));
                }
            }
        }
        if (options != null && options.progressHandler != null) {
            AsyncRun.runInMain(() -> options.progressHandler.progress(key, 1.0));
        }
        return written;
    }

    /** The key's path under the storage folder; ".." parts are dropped so it stays inside, and an empty key is stored under the hash. */
    private static File targetFile(String key, String hash) {
        File root = storageRoot();
        File file = root;
        for (String part : key.split("/")) {
            if (!part.isEmpty() && !part.equals(".") && !part.equals("..")) {
                file = new File(file, part);
            }
        }
        return file.equals(root) ? new File(root, hash) : file;
    }

    private static File ensureDir(File dir) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return dir;
    }
}
