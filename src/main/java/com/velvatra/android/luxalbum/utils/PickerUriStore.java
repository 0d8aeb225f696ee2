/*
 * Takes persistable read grants for picked Uris and reads back the granted ones.
 * grantPersistableRead requests grants one by one and logs how many succeeded or failed.
 * loadGrantedMediaUris and snapshotGrantedMediaUris walk getPersistedUriPermissions with the same
 * filter: read grant, non-null Uri, and isImageOrVideoUri. The first returns the matching Uris,
 * and the second returns a count and a combined hash that callers can compare. Failures are logged
 * and turned into empty results instead of being thrown.
 */
package com.velvatra.android.luxalbum.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.velvatra.util.log.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选图 Uri 的持久化读权限仓库：申请持久化读权限，
 * 并列出当前已授权的图片/视频 Uri 或生成其快照。
 */
public final class PickerUriStore {

    /**
     * 为一批 Uri 申请持久化读权限（{@code takePersistableUriPermission}）。
     *
     * <p>单个 Uri 申请失败只记录日志并计入失败数，不会抛出异常。</p>
     */
    public static void grantPersistableRead(@NonNull Context context, @NonNull List<Uri> uris) {
        // An empty list returns at once, without any log line.
        if (uris.isEmpty()) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            LogUtil.log("PickerUriStore", "grantPersistableRead: resolver null");
            return;
        }
        int success = 0;
        int failed = 0;
        for (Uri uri : uris) {
            // Null entries are skipped but still counted in the logged total, so success plus fail
            // can be below total.
            if (uri == null) {
                continue;
            }
            try {
                resolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                success++;
            } catch (SecurityException e) {
                failed++;
                LogUtil.log("PickerUriStore", "takePersistableUriPermission SecurityException: " + uri);
            } catch (IllegalArgumentException e) {
                failed++;
                LogUtil.log("PickerUriStore", "takePersistableUriPermission IllegalArgumentException: " + uri);
            } catch (Exception e) {
                failed++;
                LogUtil.log("PickerUriStore", "takePersistableUriPermission failed: " + uri + ", " + e.getMessage());
            }
        }
        LogUtil.log("PickerUriStore", "grantPersistableRead success=" + success
                + ", fail=" + failed + ", total=" + uris.size());
    }

    /**
     * 列出当前应用持有持久化读权限的图片/视频 Uri。
     */
    @NonNull
    public static List<Uri> loadGrantedMediaUris(@NonNull Context context) {
        try {
            ContentResolver resolver = context.getContentResolver();
            if (resolver == null) {
                LogUtil.log("PickerUriStore", "loadGrantedMediaUris: resolver null");
                return Collections.emptyList();
            }
            List<UriPermission> permissions = resolver.getPersistedUriPermissions();
            if (permissions == null || permissions.isEmpty()) {
                LogUtil.log("PickerUriStore", "loadGrantedMediaUris count=0");
                return Collections.emptyList();
            }
            List<Uri> mediaUris = new ArrayList<>();
            for (UriPermission permission : permissions) {
                // Grants without read access are skipped.
                if (permission == null || !permission.isReadPermission()) {
                    continue;
                }
                Uri uri = permission.getUri();
                if (uri == null) {
                    continue;
                }
                if (isImageOrVideoUri(context, uri)) {
                    mediaUris.add(uri);
                }
            }
            LogUtil.log("PickerUriStore", "loadGrantedMediaUris count=" + mediaUris.size());
            // The list keeps the order in which the resolver reported the grants.
            return mediaUris;
        } catch (Exception e) {
            LogUtil.log("PickerUriStore", "loadGrantedMediaUris failed: " + e.getMessage());
            return Collections.emptyList();
        }
    }

    /**
     * Any exception, or a Uri whose type is unknown, gives false.
     */
    public static boolean isImageOrVideoUri(@NonNull Context context, @NonNull Uri uri) {
        try {
            String authority = uri.getAuthority();
            // Any authority that starts with "media" counts as media without a type lookup.
            if (authority != null && authority.startsWith("media")) {
                return true;
            }
            String mimeType = context.getContentResolver().getType(uri);
            if (!TextUtils.isEmpty(mimeType)) {
                return mimeType.startsWith("image/") || mimeType.startsWith("video/");
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 已授权的图片/视频 Uri 数量，以及由这些 Uri 计算出的指纹。
     */
    public static final class GrantSnapshot {
        /**
         * The key "0:1" matches what the snapshot loop builds for zero matches (count 0, hash 1),
         * so an empty result compares equal however it was reached.
         */
        public static final GrantSnapshot EMPTY = new GrantSnapshot(0, "0:1");

        public final int count;
        @NonNull
        public final String key;

        public GrantSnapshot(int count, @NonNull String key) {
            this.count = count;
            this.key = key;
        }
    }

    /**
     * 同 {@link #loadGrantedMediaUris}，但不把 Uri 全量返回，仅返回快照（指纹）。
     */
    @NonNull
    public static GrantSnapshot snapshotGrantedMediaUris(@NonNull Context context) {
        try {
            ContentResolver resolver = context.getContentResolver();
            if (resolver == null) {
                return GrantSnapshot.EMPTY;
            }
            List<UriPermission> permissions = resolver.getPersistedUriPermissions();
            if (permissions == null || permissions.isEmpty()) {
                return GrantSnapshot.EMPTY;
            }
            int count = 0;
            // The hash starts at 1 and folds each Uri string hash as 31 * hash + h, with int
            // overflow wrapping, so the order of the grants changes the key; one Uri with hash h
            // gives "1:" followed by 31 + h.
            int hash = 1;
            for (UriPermission permission : permissions) {
                if (permission == null || !permission.isReadPermission()) {
                    continue;
                }
                Uri uri = permission.getUri();
                if (uri == null) {
                    continue;
                }
                if (!isImageOrVideoUri(context, uri)) {
                    continue;
                }
                count++;
                hash = 31 * hash + uri.toString().hashCode();
            }
            return new GrantSnapshot(count, count + ":" + hash);
        } catch (Exception e) {
            // On failure the snapshot equals EMPTY, which cannot be told apart from having no
            // grants.
            LogUtil.log("PickerUriStore", "snapshotGrantedMediaUris failed: " + e.getMessage());
            return GrantSnapshot.EMPTY;
        }
    }
}
