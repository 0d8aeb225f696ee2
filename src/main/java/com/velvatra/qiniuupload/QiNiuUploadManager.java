/*
 * Uploads files to Qiniu storage through one shared UploadManager and names each object by a
 * media-type prefix, a random UUID and the file's extension. Callers set the type with
 * setUploadType and then call upload, which builds the key and passes file, key, token and handler
 * to UploadManager.put. The type and the last key are fields of the single instance, so callers
 * that upload different types at the same time share them.
 */
package com.velvatra.qiniuupload;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.UUID;

public class QiNiuUploadManager {
    public static final String IMAGE_PREFIX = "image/";
    public static final String AUDIO_PREFIX = "audio/";
    public static final String VIDEO_PREFIX = "video/";
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_VIDEO = 3;
    private UploadManager uploadManager;
    private String key;
    private int uploadType;

    private QiNiuUploadManager() {
        AppMethodBeat.i(33417);
        // 0 means no type is chosen, and upload refuses to run until a positive type is set.
        this.uploadType = 0;
        this.uploadManager = new UploadManager();
        AppMethodBeat.o(33417);
    }

    public static QiNiuUploadManager getInstance() {
        AppMethodBeat.i(33418);
        QiNiuUploadManager instance = QiNiuUploadManager.Singleton.INSTANCE;
        AppMethodBeat.o(33418);
        return instance;
    }

    /**
     * Returns this so the call can be chained into upload; the type stays set for later uploads.
     */
    public QiNiuUploadManager setUploadType(int type) {
        this.uploadType = type;
        return this;
    }

    public void upload(File file, String token, @NonNull UpCompletionHandler handler, UploadOptions options) {
        AppMethodBeat.i(33419);
        // A null file or an empty token returns quietly, and the handler is never called.
        if (file != null && !TextUtils.isEmpty(token)) {
            if (this.uploadType <= 0) {
                NullPointerException e = new NullPointerException("pls set upload type first!");
                AppMethodBeat.o(33419);
                throw e;
            } else {
                // buildKey must run before put, because put reads the key field that buildKey
                // writes.
                this.buildKey(file);
                this.uploadManager.put(file, this.key, token, handler, options);
                AppMethodBeat.o(33419);
            }
        } else {
            AppMethodBeat.o(33419);
        }
    }

    private void buildKey(File file) {
        AppMethodBeat.i(33420);
        // For example, type 2 with voice.amr gives audio/<uuid>.amr; a type above 3 leaves the key
        // from the previous upload, or null if there was none.
        switch(this.uploadType) {
            case 1:
                this.key = "image/" + this.createUniqueName(file);
                break;
            case 2:
                this.key = "audio/" + this.createUniqueName(file);
                break;
            case 3:
                this.key = "video/" + this.createUniqueName(file);
                break;
            default:
                break;
        }

        AppMethodBeat.o(33420);
    }

    private String createUniqueName(File file) {
        AppMethodBeat.i(33421);
        String name = UUID.randomUUID().toString() + this.getFileExtension(file);
        AppMethodBeat.o(33421);
        return name;
    }

    private String getFileExtension(File file) {
        AppMethodBeat.i(33421);
        if (file == null) {
            AppMethodBeat.o(33421);
            return "";
        } else {
            String name = file.getName();
            if (TextUtils.isEmpty(name)) {
                AppMethodBeat.o(33421);
                return "";
            } else {
                // The extension runs from the last dot, dot included: a.tar.gz gives .gz, .bashrc
                // gives the whole name, and README gives an empty string.
                int index = name.lastIndexOf(".");
                if (index <= -1) {
                    AppMethodBeat.o(33421);
                    return "";
                } else {
                    String substring = name.substring(index);
                    AppMethodBeat.o(33421);
                    return substring;
                }
            }
        }
    }

    /**
     * Holder class: INSTANCE is created when getInstance first touches it, and class
     * initialization makes that happen only once across threads.
     */
    private static class Singleton {
        private static final QiNiuUploadManager INSTANCE;

        private Singleton() {
            AppMethodBeat.i(33416);
            AppMethodBeat.o(33416);
        }

        static {
            AppMethodBeat.i(33416);
            INSTANCE = new QiNiuUploadManager();
            AppMethodBeat.o(33416);
        }
    }
}
