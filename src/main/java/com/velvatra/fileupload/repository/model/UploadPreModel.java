/*
 * Carries the upload destination and short-lived credentials returned by the token request: secret
 * id and key, token, a begin and expiry window, region, bucket, host, path prefix, and the
 * supplier string that selects the storage channel. The two channel checks compare supplier with
 * the string constants. Each check first hands the call to PatchDispatcher and returns that result
 * when it is supported; otherwise it runs the plain comparison.
 */
package com.velvatra.fileupload.repository.model;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;
import java.util.List;

import javax.annotation.Nullable;

public class UploadPreModel implements Serializable {

    public static final String CHANNEL_QINIU = "qiniu";

    public static final String CHANNEL_TENCENT = "tencent";

    @Nullable
    public String unifyToken;
    public long beginTime;
    public long expiredTime;
    @Nullable
    public String region;
    @Nullable
    public String bucket;
    @Nullable
    public String host;
    @Nullable
    public String prefix;
    @Nullable
    public String tmpSecretId;
    @Nullable
    public String tmpSecretKey;
    @Nullable
    public String businessType;
    public int fileType;
    @Nullable
    public String supplier;
    @Nullable
    public String tokenJson;
    @Nullable
    public List<FileInfo> fileInfo;

    /**
     * A null supplier gives false, since TextUtils.equals only matches null against null and the
     * constant is never null.
     */
    public boolean isQiniu() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 17008, 0);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        AppMethodBeat.i(31861);
        boolean equals = TextUtils.equals(supplier, CHANNEL_QINIU);
        AppMethodBeat.o(31861);
        return equals;
    }

    /**
     * Same rule as isQiniu, compared against CHANNEL_TENCENT.
     */
    public boolean isTencent() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 17008, 1);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        AppMethodBeat.i(31863);
        boolean equals = TextUtils.equals(supplier, CHANNEL_TENCENT);
        AppMethodBeat.o(31863);
        return equals;
    }

}
